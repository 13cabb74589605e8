/*
 * Connects a TradesAdapter.HoldingsViewHolder to the views of one inflated trade row, and
 * disconnects it later. The constructor looks up each view id under source and stores the view in
 * the matching holder field. unbind drops the holder reference and nulls those same fields. It
 * works once per instance: a second call finds target null and throws.
 */
package com.calneren.trades;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class TradesAdapter$HoldingsViewHolder_ViewBinding implements Unbinder {

    private TradesAdapter.HoldingsViewHolder target;

    public TradesAdapter$HoldingsViewHolder_ViewBinding(TradesAdapter.HoldingsViewHolder target,
                                                        View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not the given class.
        // The quoted text names the field in that error.
        target.exactDateTV = Utils.findRequiredViewAsType(source, R.id.inflate_trades_exact_date_tv, "field 'exactDateTV'", TextView.class);
        target.buyOrSellTV = Utils.findRequiredViewAsType(source, R.id.inflate_trades_buy_sell_tv, "field 'buyOrSellTV'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.inflate_holdings_amount, "field 'amount'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.inflate_holdings_price, "field 'price'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.inflate_holdings_delete_button, "field 'delete'", ToggleButton.class);
        target.percentChange = Utils.findRequiredViewAsType(source, R.id.inflate_holdings_percent_change, "field 'percentChange'", TextView.class);
        target.baseCurrency = Utils.findRequiredViewAsType(source, R.id.inflate_holdings_base_currency, "field 'baseCurrency'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.inflate_holdings_progressbar, "field 'progressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TradesAdapter.HoldingsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call fails the null check above instead
        // of clearing twice.
        this.target = null;

        target.exactDateTV = null;
        target.buyOrSellTV = null;
        target.amount = null;
        target.price = null;
        target.delete = null;
        target.percentChange = null;
        target.baseCurrency = null;
        target.progressBar = null;
    }
}
