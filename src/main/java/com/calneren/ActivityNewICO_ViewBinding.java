/*
 * Connects ActivityNewICO to its layout. The constructor assigns every annotated view field. For
 * each clickable view it stores the view in a private field and installs a debouncing listener
 * that calls the activity's handler. unbind clears the target, removes those seven listeners and
 * drops the stored views. The four date buttons share one handler, which receives the clicked
 * view, while post, rules and cancel call handlers without arguments.
 */
package com.calneren;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityNewICO_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private ActivityNewICO target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View whitelistStartView;

  private View whitelistEndView;

  private View icoStartView;

  private View icoEndView;

  private View postView;

  private View rulesView;

  private View cancelView;

  public ActivityNewICO_ViewBinding(final ActivityNewICO target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing from source or the view has
    // another type, so a layout mismatch fails during construction.
    target.idTV = Utils.findRequiredViewAsType(source, R.id.activity_new_ico_id_tv, "field 'idTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.activity_new_post_title_tv, "field 'titleTV'", TextView.class);
    target.editModeNoLongerAllowedLL = Utils.findRequiredViewAsType(source, R.id.activity_new_post_edit_mode_no_longer_allowed_ll, "field 'editModeNoLongerAllowedLL'", LinearLayout.class);
    target.titleET = Utils.findRequiredViewAsType(source, R.id.activity_new_ico_title_et, "field 'titleET'", EditText.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.activity_new_ico_description_et, "field 'descriptionET'", EditText.class);
    target.urlET = Utils.findRequiredViewAsType(source, R.id.activity_new_ico_url_et, "field 'urlET'", EditText.class);
    target.hardcapET = Utils.findRequiredViewAsType(source, R.id.activity_new_ico_hardcap_et, "field 'hardcapET'", EditText.class);
    target.softcapET = Utils.findRequiredViewAsType(source, R.id.activity_new_ico_softcap_et, "field 'softcapET'", EditText.class);
    target.telegramET = Utils.findRequiredViewAsType(source, R.id.activity_new_ico_telegram_et, "field 'telegramET'", EditText.class);
    // Views that are both a field and a click target are found once, then castView checks the type
    // and reports any mismatch under the field's name.
    view = Utils.findRequiredView(source, R.id.activity_new_ico_whitelist_starts_button, "field 'whitelistStartButton' and method 'onWhitelistStartsClicked'");
    target.whitelistStartButton = Utils.castView(view, R.id.activity_new_ico_whitelist_starts_button, "field 'whitelistStartButton'", Button.class);
    whitelistStartView = view;
    // Debouncing ignores rapid repeat clicks, so a double tap opens one picker; v is passed on so
    // the handler knows which button to update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhitelistStartsClicked(v);
      }
    });
    // Same pattern as the whitelist start button; all four date buttons end up in
    // onWhitelistStartsClicked.
    view = Utils.findRequiredView(source, R.id.activity_new_ico_whitelist_ends_button, "field 'whitelistEndButton' and method 'onWhitelistStartsClicked'");
    target.whitelistEndButton = Utils.castView(view, R.id.activity_new_ico_whitelist_ends_button, "field 'whitelistEndButton'", Button.class);
    whitelistEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhitelistStartsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_ico_ico_starts_button, "field 'icoStartsButton' and method 'onWhitelistStartsClicked'");
    target.icoStartsButton = Utils.castView(view, R.id.activity_new_ico_ico_starts_button, "field 'icoStartsButton'", Button.class);
    icoStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhitelistStartsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_ico_ico_ends_button, "field 'icoEndsButton' and method 'onWhitelistStartsClicked'");
    target.icoEndsButton = Utils.castView(view, R.id.activity_new_ico_ico_ends_button, "field 'icoEndsButton'", Button.class);
    icoEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhitelistStartsClicked(v);
      }
    });
    // The post button is stored as a field, which edit mode uses to change its text and
    // visibility, and is also bound to postArticleClicked.
    view = Utils.findRequiredView(source, R.id.activity_new_ico_post_button, "field 'postButton' and method 'postArticleClicked'");
    target.postButton = Utils.castView(view, R.id.activity_new_ico_post_button, "field 'postButton'", Button.class);
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.postArticleClicked();
      }
    });
    // The rules and cancel buttons are click targets only, so they get no field in the activity.
    view = Utils.findRequiredView(source, R.id.activity_new_post_rules_button, "method 'onRulesClicked'");
    rulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRulesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_ico_cancel_button, "method 'cancelButtonClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops these views from calling back into the activity after unbind.
    whitelistStartView.setOnClickListener(null);
    whitelistStartView = null;
    whitelistEndView.setOnClickListener(null);
    whitelistEndView = null;
    icoStartView.setOnClickListener(null);
    icoStartView = null;
    icoEndView.setOnClickListener(null);
    icoEndView = null;
    postView.setOnClickListener(null);
    postView = null;
    rulesView.setOnClickListener(null);
    rulesView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
