package com.calneren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.calneren.R;

public class OrderbookAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderbookAdapter.ViewHolder target;

  public OrderbookAdapter$ViewHolder_ViewBinding(OrderbookAdapter.ViewHolder target, View source) {
    this.target = target;

    target.price = b.a(source, R.id.inflate_orderbook_item_price, "field 'price'", TextView.class);
    target.amount = b.a(source, R.id.inflate_orderbook_item_amount, "field 'amount'", TextView.class);
  }
}
