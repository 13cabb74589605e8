/*
 * Connects the extra views of a portfolio coin row to the fields of
 * RealmPortfolioAdapter.ExtendedCoinHolder, finding each view by id in the inflated row. The
 * CoinViewHolder binding assigns the remaining fields. unbind reverses this, clearing this
 * holder's fields before the base binding clears its own.
 */
package com.calneren.portfolio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calneren.R;
import com.calneren.coinlist.CoinViewHolder_ViewBinding;

public class RealmPortfolioAdapter$ExtendedCoinHolder_ViewBinding extends CoinViewHolder_ViewBinding {
  private RealmPortfolioAdapter.ExtendedCoinHolder target;

  public RealmPortfolioAdapter$ExtendedCoinHolder_ViewBinding(RealmPortfolioAdapter.ExtendedCoinHolder target, View source) {
    // The base binding runs first, so the inherited views are set before this class adds its own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type.
    // The quoted field name appears in that error.
    target.priceBox2 = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_price_box_2_center_ll, "field 'priceBox2'", LinearLayout.class);
    target.holdings = Utils.findRequiredViewAsType(source, R.id.inflate_realm_portfolio_coinlist_item_holdings_tv, "field 'holdings'", TextView.class);
    target.tradeCountTV = Utils.findRequiredViewAsType(source, R.id.inflate_realm_portfolio_coinlist_item_trades_count_tv, "field 'tradeCountTV'", TextView.class);
    target.holdingsButton = Utils.findRequiredViewAsType(source, R.id.inflate_realm_portfolio_coinlist_item_holdings_button, "field 'holdingsButton'", RelativeLayout.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.inflate_realm_portfolio_coinlist_item_value_tv, "field 'value'", TextView.class);
    target.valueButton = Utils.findRequiredViewAsType(source, R.id.inflate_realm_portfolio_coinlist_item_value_button, "field 'valueButton'", RelativeLayout.class);
    target.holdingsBar = Utils.findRequiredViewAsType(source, R.id.inflate_realm_portfolio_holdings_bar, "field 'holdingsBar'", LinearLayout.class);
    target.notesLL = Utils.findRequiredViewAsType(source, R.id.inflate_realm_portfolio_coinlist_item_notes_ll, "field 'notesLL'", LinearLayout.class);
    target.notesTV = Utils.findRequiredViewAsType(source, R.id.inflate_realm_portfolio_coinlist_item_notes_tv, "field 'notesTV'", TextView.class);
  }

  @Override
  public void unbind() {
    RealmPortfolioAdapter.ExtendedCoinHolder target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceBox2 = null;
    target.holdings = null;
    target.tradeCountTV = null;
    target.holdingsButton = null;
    target.value = null;
    target.valueButton = null;
    target.holdingsBar = null;
    target.notesLL = null;
    target.notesTV = null;

    super.unbind();
  }
}
