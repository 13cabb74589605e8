/*
 * Wires the symbol TextView, icon ImageView and VerticalProgressBar of a coin strip item into a
 * SimpleCoinViewHolder by id. The constructor must run before the holder's bind or click code
 * touches those fields. unbind clears all three and throws if it is called twice.
 */
package com.calneren.aaamazing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;
import com.calneren.views.VerticalProgressBar;

public class HorizontalCoinlistAdapter$SimpleCoinViewHolder_ViewBinding implements Unbinder {
  private HorizontalCoinlistAdapter.SimpleCoinViewHolder target;

  public HorizontalCoinlistAdapter$SimpleCoinViewHolder_ViewBinding(HorizontalCoinlistAdapter.SimpleCoinViewHolder target,
      View source) {
    this.target = target;

    target.symbol = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_symbol, "field 'symbol'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_icon, "field 'icon'", ImageView.class);
    // The lookup checks the view's type, so the layout must declare a VerticalProgressBar under
    // this id.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_progressbar, "field 'progressbar'", VerticalProgressBar.class);
  }

  @Override
  public void unbind() {
    HorizontalCoinlistAdapter.SimpleCoinViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symbol = null;
    target.icon = null;
    target.progressbar = null;
  }
}
