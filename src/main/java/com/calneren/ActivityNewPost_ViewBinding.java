/*
 * Connects ActivityNewPost's annotated fields and click handlers to the views under a given root.
 * The constructor looks up each view by id, casts it to the field's type and assigns it to the
 * target. For clickable views it also installs a debouncing listener that calls the matching
 * handler method, and keeps the view in a field. unbind clears the target, removes each stored
 * listener and drops the views, and it may be run only once.
 */
package com.calneren;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityNewPost_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private ActivityNewPost target;

  /**
   * The view fields below exist only so unbind can remove the listeners that the constructor
   * installs.
   */
  private View viewGeneralRadioButton;

  private View viewCoinRadioButton;

  private View viewSelectCoinButton;

  private View viewArticleRadioButton;

  private View viewLinkRadioButton;

  private View viewPollRadioButton;

  private View viewPollCustomOptionsRadioButton;

  private View viewPollCoinlistRadioButton;

  private View viewPostButton;

  private View viewRulesButton;

  private View viewAddRowButton;

  private View viewCancel;

  public ActivityNewPost_ViewBinding(final ActivityNewPost target, View source) {
    this.target = target;

    View view;
    // Views with no click handler are found and cast in one step; the description string names the
    // field in the error raised when the id is missing or the type does not match.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.activity_new_post_title_tv, "field 'titleTV'", TextView.class);
    target.editModeNoLongerAllowedLL = Utils.findRequiredViewAsType(source, R.id.activity_new_post_edit_mode_no_longer_allowed_ll, "field 'editModeNoLongerAllowedLL'", LinearLayout.class);
    // Views that need both a field and a listener are found first and then cast, so the same view
    // can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.activity_new_post_general_radiobutton, "field 'radioButtonGeneralSection' and method 'radioButtonClicked'");
    target.radioButtonGeneralSection = Utils.castView(view, R.id.activity_new_post_general_radiobutton, "field 'radioButtonGeneralSection'", RadioButton.class);
    viewGeneralRadioButton = view;
    // The debouncing listener drops further clicks that come in quick succession before calling
    // the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radioButtonClicked();
      }
    });
    // Both section radios call radioButtonClicked, which reads the checked state rather than the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.activity_new_post_coin_radiobutton, "field 'radioButtonCoinSelection' and method 'radioButtonClicked'");
    target.radioButtonCoinSelection = Utils.castView(view, R.id.activity_new_post_coin_radiobutton, "field 'radioButtonCoinSelection'", RadioButton.class);
    viewCoinRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radioButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_post_select_coin_button, "field 'selectCoinCategoryButton' and method 'selectCoinClick'");
    target.selectCoinCategoryButton = Utils.castView(view, R.id.activity_new_post_select_coin_button, "field 'selectCoinCategoryButton'", LinearLayout.class);
    viewSelectCoinButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCoinClick();
      }
    });
    // The icon, name, text inputs and boxes take no clicks, so only the fields are assigned.
    target.selectCategoryCoinIcon = Utils.findRequiredViewAsType(source, R.id.activity_new_post_coin_icon, "field 'selectCategoryCoinIcon'", ImageView.class);
    target.selectCategoryCoinName = Utils.findRequiredViewAsType(source, R.id.activity_new_post_coin_name, "field 'selectCategoryCoinName'", TextView.class);
    target.editTextTitleArticle = Utils.findRequiredViewAsType(source, R.id.activity_new_post_edittext_title_article, "field 'editTextTitleArticle'", EditText.class);
    target.editTextContentArticle = Utils.findRequiredViewAsType(source, R.id.activity_new_post_edittext_content_article, "field 'editTextContentArticle'", EditText.class);
    target.editTextTitleLink = Utils.findRequiredViewAsType(source, R.id.activity_new_post_edittext_title_link, "field 'editTextTitleLink'", EditText.class);
    target.editTextUrlLink = Utils.findRequiredViewAsType(source, R.id.activity_new_post_edittext_url_link, "field 'editTextUrlLink'", EditText.class);
    target.editTextTitlePoll = Utils.findRequiredViewAsType(source, R.id.activity_new_post_edittext_title_poll, "field 'editTextTitlePoll'", EditText.class);
    // The three format radios all go to onClick with the clicked view.
    view = Utils.findRequiredView(source, R.id.activity_new_post_article_radiobutton, "field 'radioButtonArticle' and method 'onClick'");
    target.radioButtonArticle = Utils.castView(view, R.id.activity_new_post_article_radiobutton, "field 'radioButtonArticle'", RadioButton.class);
    viewArticleRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_post_link_radiobutton, "field 'radioButtonLink' and method 'onClick'");
    target.radioButtonLink = Utils.castView(view, R.id.activity_new_post_link_radiobutton, "field 'radioButtonLink'", RadioButton.class);
    viewLinkRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_post_poll_radiobutton, "field 'radioButtonPoll' and method 'onClick'");
    target.radioButtonPoll = Utils.castView(view, R.id.activity_new_post_poll_radiobutton, "field 'radioButtonPoll'", RadioButton.class);
    viewPollRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both poll option radios call pollOptionRadioButtonClicked, which shows the custom option
    // rows only when the custom radio is checked.
    view = Utils.findRequiredView(source, R.id.activity_new_post_poll_custom_options_radiobutton, "field 'radioButtonPollCustomOptions' and method 'pollOptionRadioButtonClicked'");
    target.radioButtonPollCustomOptions = Utils.castView(view, R.id.activity_new_post_poll_custom_options_radiobutton, "field 'radioButtonPollCustomOptions'", RadioButton.class);
    viewPollCustomOptionsRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pollOptionRadioButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_post_poll_coinlist_radiobutton, "field 'radioButtonPollOptionCoinlist' and method 'pollOptionRadioButtonClicked'");
    target.radioButtonPollOptionCoinlist = Utils.castView(view, R.id.activity_new_post_poll_coinlist_radiobutton, "field 'radioButtonPollOptionCoinlist'", RadioButton.class);
    viewPollCoinlistRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pollOptionRadioButtonClicked();
      }
    });
    // The boxes are toggled by the activity's visibility logic, so they need no listener.
    target.articleBox = Utils.findRequiredViewAsType(source, R.id.activity_new_post_article_box, "field 'articleBox'", LinearLayout.class);
    target.linkBox = Utils.findRequiredViewAsType(source, R.id.activity_new_post_link_box, "field 'linkBox'", LinearLayout.class);
    target.pollBox = Utils.findRequiredViewAsType(source, R.id.activity_new_post_poll_box, "field 'pollBox'", LinearLayout.class);
    target.customPollOptionsLayout = Utils.findRequiredViewAsType(source, R.id.activity_new_post_poll_custom_options_ll, "field 'customPollOptionsLayout'", LinearLayout.class);
    // The post button runs the validation and submission flow through postArticleClicked.
    view = Utils.findRequiredView(source, R.id.activity_new_post_post_button, "field 'postButton' and method 'postArticleClicked'");
    target.postButton = Utils.castView(view, R.id.activity_new_post_post_button, "field 'postButton'", Button.class);
    viewPostButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.postArticleClicked();
      }
    });
    // The rules, add-row and cancel views are not fields of the activity, so only the view is
    // kept, for unbind.
    view = Utils.findRequiredView(source, R.id.activity_new_post_rules_button, "method 'onRulesClicked'");
    viewRulesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRulesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_post_poll_add_row_button, "method 'addPollRowClicked'");
    viewAddRowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPollRowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_new_post_cancel, "method 'cancelButtonClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its view reference is dropped, so no view keeps a callback
    // into the activity.
    viewGeneralRadioButton.setOnClickListener(null);
    viewGeneralRadioButton = null;
    viewCoinRadioButton.setOnClickListener(null);
    viewCoinRadioButton = null;
    viewSelectCoinButton.setOnClickListener(null);
    viewSelectCoinButton = null;
    viewArticleRadioButton.setOnClickListener(null);
    viewArticleRadioButton = null;
    viewLinkRadioButton.setOnClickListener(null);
    viewLinkRadioButton = null;
    viewPollRadioButton.setOnClickListener(null);
    viewPollRadioButton = null;
    viewPollCustomOptionsRadioButton.setOnClickListener(null);
    viewPollCustomOptionsRadioButton = null;
    viewPollCoinlistRadioButton.setOnClickListener(null);
    viewPollCoinlistRadioButton = null;
    viewPostButton.setOnClickListener(null);
    viewPostButton = null;
    viewRulesButton.setOnClickListener(null);
    viewRulesButton = null;
    viewAddRowButton.setOnClickListener(null);
    viewAddRowButton = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
