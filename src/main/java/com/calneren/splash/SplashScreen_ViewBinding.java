/*
 * Wires SplashScreen's views and click handlers to an inflated view tree. The constructor finds
 * the four fields by id and attaches listeners that call onClickAgree and onClickSplashSettings.
 * The settings button gets only a listener, with no field set. unbind reverses this, nulling the
 * target's fields and detaching both listeners.
 */
package com.calneren.splash;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  private View agreeButtonView;

  private View settingsButtonView;

  /**
   * The Required lookups throw when an id is absent or the view has the wrong type, naming the
   * field or method in the message.
   */
  public SplashScreen_ViewBinding(final SplashScreen target, View source) {
    this.target = target;

    View view;
    target.termsAndConditionsLL = Utils.findRequiredViewAsType(source, R.id.splash_screen_terms_and_condition_ll, "field 'termsAndConditionsLL'", LinearLayout.class);
    target.termsAndConditionsTV = Utils.findRequiredViewAsType(source, R.id.splash_screen_terms_and_condition_tv, "field 'termsAndConditionsTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.splash_screen_agree_button, "field 'agreeButton' and method 'onClickAgree'");
    target.agreeButton = Utils.castView(view, R.id.splash_screen_agree_button, "field 'agreeButton'", Button.class);
    agreeButtonView = view;
    // The debouncing listener drops further clicks until it is re-enabled on a later main-thread
    // pass, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgree();
      }
    });
    target.loadingSpinnerView = Utils.findRequiredView(source, R.id.splash_screen_loading_spinner_view, "field 'loadingSpinnerView'");
    view = Utils.findRequiredView(source, R.id.splash_screen_settings_button, "method 'onClickSplashSettings'");
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSplashSettings();
      }
    });
  }

  @Override
  public void unbind() {
    SplashScreen target = this.target;
    // target is nulled just below, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsAndConditionsLL = null;
    target.termsAndConditionsTV = null;
    target.agreeButton = null;
    target.loadingSpinnerView = null;

    // The views themselves are kept in this class so their listeners can still be detached after
    // the target's fields are cleared.
    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
  }
}
