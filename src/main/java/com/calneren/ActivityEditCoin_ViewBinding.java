/*
 * Connects ActivityEditCoin to its layout: the constructor assigns the five annotated view fields
 * and forwards push-button clicks to clickPushButton, and unbind removes that listener. The source
 * view must contain every listed id.
 */
package com.calneren;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityEditCoin_ViewBinding implements Unbinder {
  private ActivityEditCoin target;

  private View pushButtonView;

  public ActivityEditCoin_ViewBinding(final ActivityEditCoin target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has a
    // different type; the quoted text names the field in that error message.
    target.sidTV = Utils.findRequiredViewAsType(source, R.id.activity_edit_coin_sid_tv, "field 'sidTV'", TextView.class);
    target.website = Utils.findRequiredViewAsType(source, R.id.activity_edit_coin_website, "field 'website'", EditText.class);
    target.twitter = Utils.findRequiredViewAsType(source, R.id.activity_edit_coin_twitter, "field 'twitter'", EditText.class);
    target.reddit = Utils.findRequiredViewAsType(source, R.id.activity_edit_coin_reddit, "field 'reddit'", EditText.class);
    target.btcTalk = Utils.findRequiredViewAsType(source, R.id.activity_edit_coin_btcTalk, "field 'btcTalk'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_edit_coin_push_button, "method 'clickPushButton'");
    pushButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap sends one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPushButton();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    pushButtonView.setOnClickListener(null);
    pushButtonView = null;
  }
}
