package com.calneren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.calneren.R;

public class FiatArrayAdapter$FiatViewHolder_ViewBinding implements Unbinder {
  private FiatArrayAdapter.FiatViewHolder target;

  public FiatArrayAdapter$FiatViewHolder_ViewBinding(FiatArrayAdapter.FiatViewHolder target,
      View source) {
    this.target = target;

    target.symbol = b.a(source, R.id.inflate_fiat_item_symbol, "field 'symbol'", TextView.class);
    target.name = b.a(source, R.id.inflate_fiat_item_name, "field 'name'", TextView.class);
    target.rate = b.a(source, R.id.inflate_fiat_item_rate, "field 'rate'", TextView.class);
  }
}
