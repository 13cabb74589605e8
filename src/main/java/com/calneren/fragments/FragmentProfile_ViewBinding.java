/*
 * Connects FragmentProfile's annotated fields and click handlers to views under the given root,
 * and undoes that in unbind. The constructor looks up each view by id, stores it in the fragment's
 * field and installs debounced click listeners. unbind nulls those fields and removes the
 * listeners, and it can run only once.
 */
package com.calneren.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentProfile_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where setting it to null marks the bindings as cleared.
   */
  private FragmentProfile target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View changePasswordView;

  private View setProfileImageView;

  public FragmentProfile_ViewBinding(final FragmentProfile target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent
    // from the layout. The description string is used only in that message.
    target.premiumLL = Utils.findRequiredViewAsType(source, R.id.fragment_profile_premium_ll, "field 'premiumLL'", LinearLayout.class);
    target.platinumLL = Utils.findRequiredViewAsType(source, R.id.fragment_profile_platinum_ll, "field 'platinumLL'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.fragment_profile_icon, "field 'icon'", ImageView.class);
    target.usernameTV = Utils.findRequiredViewAsType(source, R.id.fragment_profile_username, "field 'usernameTV'", TextView.class);
    target.rankLL = Utils.findRequiredViewAsType(source, R.id.fragment_profile_rank_ll, "field 'rankLL'", LinearLayout.class);
    target.rankTV = Utils.findRequiredViewAsType(source, R.id.fragment_profile_rank_tv, "field 'rankTV'", TextView.class);
    target.memberSinceTV = Utils.findRequiredViewAsType(source, R.id.fragment_profile_member_since_tv, "field 'memberSinceTV'", TextView.class);
    target.authorCreditsTV = Utils.findRequiredViewAsType(source, R.id.fragment_profile_author_credits_tv, "field 'authorCreditsTV'", TextView.class);
    target.commentCreditsTV = Utils.findRequiredViewAsType(source, R.id.fragment_profile_comment_credits_tv, "field 'commentCreditsTV'", TextView.class);
    // One lookup serves both the field and the click method, so the view is found first and then
    // cast.
    view = Utils.findRequiredView(source, R.id.fragment_profile_change_password_button, "field 'changePasswordButton' and method 'clickChangePassword'");
    target.changePasswordButton = Utils.castView(view, R.id.fragment_profile_change_password_button, "field 'changePasswordButton'", Button.class);
    changePasswordView = view;
    // Debouncing drops a second click that arrives before the first has been released, so a quick
    // double tap calls clickChangePassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangePassword();
      }
    });
    // This button has no field and is wired only to clickSetProfileImage.
    view = Utils.findRequiredView(source, R.id.fragment_profile_set_profile_image_button, "method 'clickSetProfileImage'");
    setProfileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetProfileImage();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentProfile target = this.target;
    // A second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.premiumLL = null;
    target.platinumLL = null;
    target.icon = null;
    target.usernameTV = null;
    target.rankLL = null;
    target.rankTV = null;
    target.memberSinceTV = null;
    target.authorCreditsTV = null;
    target.commentCreditsTV = null;
    target.changePasswordButton = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    setProfileImageView.setOnClickListener(null);
    setProfileImageView = null;
  }
}
