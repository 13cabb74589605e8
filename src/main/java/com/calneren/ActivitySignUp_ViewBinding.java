/*
 * Connects ActivitySignUp's view fields and click handlers to the views of its layout. The
 * constructor looks up each view by id, stores four of them in the activity's fields, and wires
 * three clickable views to the activity's handler methods. It keeps those three views so that
 * unbind can detach their listeners. unbind clears both the fields and the listeners, and it may
 * run only once per binding.
 */
package com.calneren;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivitySignUp_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ActivitySignUp target;

  private View signInView;

  private View finishButton;

  private View createButton;

  public ActivitySignUp_ViewBinding(final ActivitySignUp target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.usernameET = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_username, "field 'usernameET'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_email, "field 'emailET'", EditText.class);
    target.mainScreen = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_main_screen, "field 'mainScreen'", LinearLayout.class);
    target.checkMailScreen = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_check_mail_screen, "field 'checkMailScreen'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_sign_up_sign_in_tv, "method 'onSignInClicked'");
    signInView = view;
    // The debouncing listener filters rapid repeated clicks, so one quick double tap does not
    // start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_sign_up_finish_button, "method 'onFinishClicked'");
    finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_sign_up_create_button, "method 'onSignUpClicked'");
    createButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivitySignUp target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameET = null;
    target.emailET = null;
    target.mainScreen = null;
    target.checkMailScreen = null;

    // Removing the listeners means the views no longer reference the activity through the
    // anonymous listener classes.
    signInView.setOnClickListener(null);
    signInView = null;
    finishButton.setOnClickListener(null);
    finishButton = null;
    createButton.setOnClickListener(null);
    createButton = null;
  }
}
