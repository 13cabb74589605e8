/*
 * Wires the ten child views of a coin list row into a RealmSimpleCoinListAdapter.CoinViewHolder.
 * The constructor resolves each id in the source view with a type check and stores the view in the
 * holder field of the same name, among them a TimelineView for the price chart. unbind nulls the
 * holder reference first and then every field, so the holder stops referencing the views; a second
 * unbind therefore throws IllegalStateException.
 */
package com.calneren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;
import com.calneren.views.TimelineView;

public class RealmSimpleCoinListAdapter$CoinViewHolder_ViewBinding implements Unbinder {
  private RealmSimpleCoinListAdapter.CoinViewHolder holder;

  public RealmSimpleCoinListAdapter$CoinViewHolder_ViewBinding(
      RealmSimpleCoinListAdapter.CoinViewHolder holder, View source) {
    this.holder = holder;

    // The string argument names the field in the exception thrown when the view is missing or of
    // the wrong type.
    holder.rank = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_rank, "field 'rank'", TextView.class);
    holder.symbol = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_symbol, "field 'symbol'", TextView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_coinname, "field 'name'", TextView.class);
    holder.icon = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_icon, "field 'icon'", ImageView.class);
    holder.price = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_price, "field 'price'", TextView.class);
    holder.volume = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_volumeUSD, "field 'volume'", TextView.class);
    holder.marketCap = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_marketcap, "field 'marketCap'", TextView.class);
    holder.progressbar = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_progressbar, "field 'progressbar'", ProgressBar.class);
    holder.timeline = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_timeline, "field 'timeline'", TimelineView.class);
    holder.change = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_percentchange, "field 'change'", TextView.class);
  }

  @Override
  public void unbind() {
    RealmSimpleCoinListAdapter.CoinViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // From here on the binding no longer references the holder, and the lines below drop the
    // holder's view references.
    this.holder = null;

    holder.rank = null;
    holder.symbol = null;
    holder.name = null;
    holder.icon = null;
    holder.price = null;
    holder.volume = null;
    holder.marketCap = null;
    holder.progressbar = null;
    holder.timeline = null;
    holder.change = null;
  }
}
