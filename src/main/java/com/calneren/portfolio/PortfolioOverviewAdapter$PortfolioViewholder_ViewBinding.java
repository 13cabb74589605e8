/*
 * Binds the seven views of one overview list row to the matching fields of a
 * PortfolioOverviewAdapter.PortfolioViewholder, and clears them in unbind. Every lookup is
 * required and typed. A row layout missing any of these ids, or holding a view of another type
 * under one, fails at binding time with a message naming the field. No click listeners are set
 * here; the view holder sets its own in its constructor. unbind nulls the target reference first,
 * so a second call throws instead of clearing the fields twice.
 */
package com.calneren.portfolio;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;
import com.calneren.views.DonutView;

public class PortfolioOverviewAdapter$PortfolioViewholder_ViewBinding implements Unbinder {
  private PortfolioOverviewAdapter.PortfolioViewholder target;

  public PortfolioOverviewAdapter$PortfolioViewholder_ViewBinding(PortfolioOverviewAdapter.PortfolioViewholder target,
      View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_overview_item_frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_overview_item_title_tv, "field 'title'", TextView.class);
    target.coinCount = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_overview_item_coin_count_tv, "field 'coinCount'", TextView.class);
    target.totalValueCurrencyTV = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_overview_item_total_value_currency_tv, "field 'totalValueCurrencyTV'", TextView.class);
    target.totalValueTV = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_overview_item_total_value_tv, "field 'totalValueTV'", TextView.class);
    target.donutView = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_overview_item_donutview, "field 'donutView'", DonutView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_overview_item_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PortfolioOverviewAdapter.PortfolioViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.title = null;
    target.coinCount = null;
    target.totalValueCurrencyTV = null;
    target.totalValueTV = null;
    target.donutView = null;
    target.checkBox = null;
  }
}
