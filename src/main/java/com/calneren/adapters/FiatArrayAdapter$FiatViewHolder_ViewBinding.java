/*
 * Looks up the symbol, name and rate TextViews of a fiat row by id and writes them into a
 * FiatArrayAdapter.FiatViewHolder. Each lookup throws if the layout lacks the id. unbind nulls the
 * three fields and throws on a repeated call.
 */
package com.calneren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class FiatArrayAdapter$FiatViewHolder_ViewBinding implements Unbinder {
  private FiatArrayAdapter.FiatViewHolder target;

  public FiatArrayAdapter$FiatViewHolder_ViewBinding(FiatArrayAdapter.FiatViewHolder target,
      View source) {
    this.target = target;

    target.symbol = Utils.findRequiredViewAsType(source, R.id.inflate_fiat_item_symbol, "field 'symbol'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.inflate_fiat_item_name, "field 'name'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.inflate_fiat_item_rate, "field 'rate'", TextView.class);
  }

  @Override
  public void unbind() {
    FiatArrayAdapter.FiatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symbol = null;
    target.name = null;
    target.rate = null;
  }
}
