/*
 * Connects DialogPortfolioPercentage to its inflated layout. The constructor looks up two radio
 * buttons and stores them in the dialog's fields, then wires the cancel and update buttons to
 * dismissClicked and updateClicked. unbind() reverses this once: it nulls the dialog's fields and
 * detaches both click listeners, and a second call throws IllegalStateException because target is
 * already null.
 */
package com.calneren.dialogs;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogPortfolioPercentage_ViewBinding implements Unbinder {
  private DialogPortfolioPercentage target;

  private View cancelButtonView;

  private View updateButtonView;

  /**
   * Every lookup is required, so a layout missing any of the four ids fails here rather than
   * leaving a null field or an unwired button.
   */
  public DialogPortfolioPercentage_ViewBinding(final DialogPortfolioPercentage target,
      View source) {
    this.target = target;

    View view;
    target.radioButtonProfitLoss = Utils.findRequiredViewAsType(source, R.id.dialog_portfolio_percentage_profitloss_radiobutton, "field 'radioButtonProfitLoss'", RadioButton.class);
    target.radioButtonPriceChange = Utils.findRequiredViewAsType(source, R.id.dialog_portfolio_percentage_pricechange_radiobutton, "field 'radioButtonPriceChange'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.dialog_portfolio_percentage_cancel_button, "method 'dismissClicked'");
    cancelButtonView = view;
    // DebouncingOnClickListener sends the click through doClick and debounces rapid repeat taps,
    // so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_portfolio_percentage_update_button, "method 'updateClicked'");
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
    // Copying target to a local and nulling the field before anything else makes unbind
    // single-use.
    DialogPortfolioPercentage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButtonProfitLoss = null;
    target.radioButtonPriceChange = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
