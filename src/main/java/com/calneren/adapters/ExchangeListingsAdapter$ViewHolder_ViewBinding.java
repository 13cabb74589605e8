package com.calneren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.calneren.R;

public class ExchangeListingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExchangeListingsAdapter.ViewHolder target;

  public ExchangeListingsAdapter$ViewHolder_ViewBinding(ExchangeListingsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.date = b.a(source, R.id.inflate_exchange_listing_date, "field 'date'", TextView.class);
    target.exchange = b.a(source, R.id.inflate_exchange_listing_exchange, "field 'exchange'", TextView.class);
    target.message = b.a(source, R.id.inflate_exchange_listing_message, "field 'message'", TextView.class);
  }
}
