/*
 * Wires the day, night and black buttons of DialogTheme's layout to onClickDay, onClickNight and
 * onClickBlack; the dialog has no bound fields. Each view is kept so unbind() can detach its
 * listener, and unbind() can run only once.
 */
package com.calneren.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogTheme_ViewBinding implements Unbinder {
  private DialogTheme target;

  private View dayButtonView;

  private View nightButtonView;

  private View blackButtonView;

  /**
   * Required lookups: a layout without any one of the three button ids fails when the dialog
   * binds.
   */
  public DialogTheme_ViewBinding(final DialogTheme target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_theme_day_button, "method 'onClickDay'");
    dayButtonView = view;
    // The debouncing listener debounces rapid repeat taps before calling the handler, so one tap
    // leads to one restartWithTheme call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_theme_night_button, "method 'onClickNight'");
    nightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNight();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_theme_black_button, "method 'onClickBlack'");
    blackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBlack();
      }
    });
  }

  @Override
  public void unbind() {
    DialogTheme target = this.target;
    // A second unbind() throws, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    dayButtonView.setOnClickListener(null);
    dayButtonView = null;
    nightButtonView.setOnClickListener(null);
    nightButtonView = null;
    blackButtonView.setOnClickListener(null);
    blackButtonView = null;
  }
}
