/*
 * Connects a DialogChangePassword to its inflated layout. The constructor looks up the three
 * password fields and the two buttons by id, stores the fields on the dialog and points each
 * button at its click method. unbind reverses this and may be called once; a second call throws.
 */
package com.calneren.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogChangePassword_ViewBinding implements Unbinder {
  private DialogChangePassword target;

  /**
   * Both button views are kept so that unbind can detach their listeners.
   */
  private View cancelButtonView;

  private View updateButtonView;

  public DialogChangePassword_ViewBinding(final DialogChangePassword target, View source) {
    this.target = target;

    View view;
    // If an id is missing from the layout, these lookups fail, and the quoted description names
    // the field or method in that error.
    target.newPasswordET = Utils.findRequiredViewAsType(source, R.id.dialog_change_password_new_password_et, "field 'newPasswordET'", EditText.class);
    target.newPasswordConfirmET = Utils.findRequiredViewAsType(source, R.id.dialog_change_password_new_password_confirm_et, "field 'newPasswordConfirmET'", EditText.class);
    target.currentPasswordET = Utils.findRequiredViewAsType(source, R.id.dialog_change_password_current_password_et, "field 'currentPasswordET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_change_password_cancel_button, "method 'cancelClicked'");
    cancelButtonView = view;
    // ButterKnife's debouncing listener collapses taps that arrive together before passing the
    // click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_change_password_update_button, "method 'updateClicked'");
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DialogChangePassword target = this.target;
    // target is cleared first, so this check turns a second unbind into an IllegalStateException
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPasswordET = null;
    target.newPasswordConfirmET = null;
    target.currentPasswordET = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
