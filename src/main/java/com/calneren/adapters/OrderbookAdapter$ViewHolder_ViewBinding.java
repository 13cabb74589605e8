/*
 * Looks up the price and amount TextViews of an order book row by id and writes them into an
 * OrderbookAdapter.ViewHolder. unbind nulls both fields and throws if it is called again.
 */
package com.calneren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class OrderbookAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderbookAdapter.ViewHolder target;

  public OrderbookAdapter$ViewHolder_ViewBinding(OrderbookAdapter.ViewHolder target, View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.inflate_orderbook_item_price, "field 'price'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.inflate_orderbook_item_amount, "field 'amount'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderbookAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.amount = null;
  }
}
