/*
 * Looks up the date, exchange and message TextViews of an exchange listing row by id and writes
 * them into an ExchangeListingsAdapter.ViewHolder. A missing id or a view of another type makes
 * the constructor throw. unbind nulls all three fields and throws when it is called a second time.
 */
package com.calneren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class ExchangeListingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExchangeListingsAdapter.ViewHolder target;

  public ExchangeListingsAdapter$ViewHolder_ViewBinding(ExchangeListingsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.inflate_exchange_listing_date, "field 'date'", TextView.class);
    target.exchange = Utils.findRequiredViewAsType(source, R.id.inflate_exchange_listing_exchange, "field 'exchange'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.inflate_exchange_listing_message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeListingsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.exchange = null;
    target.message = null;
  }
}
