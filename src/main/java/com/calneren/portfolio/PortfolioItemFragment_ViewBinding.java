/*
 * Connects a PortfolioItemFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's field and wires click handlers to the fragment's
 * methods, and unbind reverses all of it. Clickable views are also kept in this object's own
 * fields, so unbind can still detach their listeners after the fragment's fields are cleared. The
 * all-view, base-currency and percentage views have no fragment field and are held here only to
 * carry a listener. Construction needs a layout holding every listed id, and unbind may run only
 * once.
 */
package com.calneren.portfolio;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;
import com.calneren.views.DonutView;

public class PortfolioItemFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Nulling it marks the binding as cleared.
   */
  private PortfolioItemFragment target;

  /**
   * Keep the clickable views so unbind can remove their listeners, because the fragment's own
   * fields are nulled first in unbind.
   */
  private View chartMoreView;
  private View balanceVisibilityView;
  private View shellButtonView;
  private View investmentView;
  private View investmentBaseCurrencyView;
  private View sortView;
  private View sortOrderView;
  private View moreView;
  private View allViewView;
  private View baseCurrencyView;
  private View percentageView;

  public PortfolioItemFragment_ViewBinding(final PortfolioItemFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails here with an error naming the quoted field.
    target.idTv = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_item_id_tv, "field 'idTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_item_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.totalValueTV = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_total_value_tv, "field 'totalValueTV'", TextView.class);
    target.totalValueCurrencyTV = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_total_value_currency_tv, "field 'totalValueCurrencyTV'", TextView.class);
    target.donutView = Utils.findRequiredViewAsType(source, R.id.header_profile_donutview, "field 'donutView'", DonutView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_title_tv, "field 'titleTV'", TextView.class);
    // Scratch variable reused for each clickable view: found once, cast into the fragment field,
    // saved for unbind, then given a listener.
    View view;
    // Looked up untyped first because the plain View is what gets stored and listened to. castView
    // then checks the type for the field.
    view = Utils.findRequiredView(source, R.id.inflate_portfolio_item_chart_more, "field 'chartMoreButton' and method 'onChartMoreButtonClicked'");
    target.chartMoreButton = Utils.castView(view, R.id.inflate_portfolio_item_chart_more, "field 'chartMoreButton'", ImageView.class);
    chartMoreView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the current one
    // has been dispatched, so a quick double tap calls onChartMoreButtonClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartMoreButtonClicked();
      }
    });
    // Same find, cast, store and listen sequence; taps reach onClickBalanceVisibility.
    view = Utils.findRequiredView(source, R.id.inflate_portfolio_item_balance_visibility_button, "field 'balanceVisibilityButton' and method 'onClickBalanceVisibility'");
    target.balanceVisibilityButton = Utils.castView(view, R.id.inflate_portfolio_item_balance_visibility_button, "field 'balanceVisibilityButton'", ImageView.class);
    balanceVisibilityView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBalanceVisibility();
      }
    });
    view = Utils.findRequiredView(source, R.id.inflate_portfolio_item_shell_icon, "field 'portfolioShellButton' and method 'onPortfolioShellButtonClicked'");
    target.portfolioShellButton = Utils.castView(view, R.id.inflate_portfolio_item_shell_icon, "field 'portfolioShellButton'", ImageView.class);
    shellButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPortfolioShellButtonClicked();
      }
    });
    // The two investment buttons each get their own fragment handler, and the handler names must
    // match the fragment's methods exactly.
    view = Utils.findRequiredView(source, R.id.inflate_portfolio_investment_button, "field 'investmentButton' and method 'setinvestmentClicked'");
    target.investmentButton = Utils.castView(view, R.id.inflate_portfolio_investment_button, "field 'investmentButton'", Button.class);
    investmentView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setinvestmentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.inflate_portfolio_investment_base_currency_button, "field 'investmentBaseCurrencyButton' and method 'setinvestmentBaseCurrencyClicked'");
    target.investmentBaseCurrencyButton = Utils.castView(view, R.id.inflate_portfolio_investment_base_currency_button, "field 'investmentBaseCurrencyButton'", Button.class);
    investmentBaseCurrencyView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setinvestmentBaseCurrencyClicked();
      }
    });
    // Display-only text views are bound as fields with no listener.
    target.profitLossTV = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_profit_loss_tv, "field 'profitLossTV'", TextView.class);
    target.baseCurrencyText = Utils.findRequiredViewAsType(source, R.id.portfolio_fragment_base_currency_text, "field 'baseCurrencyText'", TextView.class);
    // The sort and sort-order controls are LinearLayouts, not Buttons, so the whole row is the tap
    // target.
    view = Utils.findRequiredView(source, R.id.portfolio_fragment_toolbar_sort, "field 'sortButton' and method 'setSortByCondition'");
    target.sortButton = Utils.castView(view, R.id.portfolio_fragment_toolbar_sort, "field 'sortButton'", LinearLayout.class);
    sortView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSortByCondition();
      }
    });
    view = Utils.findRequiredView(source, R.id.portfolio_fragment_sort_order, "field 'sortOrderButton' and method 'toggleSortOrder'");
    target.sortOrderButton = Utils.castView(view, R.id.portfolio_fragment_sort_order, "field 'sortOrderButton'", LinearLayout.class);
    sortOrderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSortOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.portfolio_fragment_toolbar_more, "field 'moreButton' and method 'onClickMore'");
    target.moreButton = Utils.castView(view, R.id.portfolio_fragment_toolbar_more, "field 'moreButton'", LinearLayout.class);
    moreView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
    // The toolbars and the refresh layout are bound as fields only; this class sets no listener on
    // them.
    target.upperToolbar = Utils.findRequiredViewAsType(source, R.id.portfolio_fragment_toolbar, "field 'upperToolbar'", LinearLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.inflate_portfolio_item_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // From here on the views have a method binding but no field, so they are reachable only
    // through this class's own references.
    view = Utils.findRequiredView(source, R.id.portfolio_fragment_all_view_button, "method 'clickAllViewButton'");
    allViewView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllViewButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.portfolio_fragment_base_currency_button, "method 'selectBaseCurrency'");
    baseCurrencyView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBaseCurrency();
      }
    });
    view = Utils.findRequiredView(source, R.id.portfolio_fragment_toolbar_percentage, "method 'onClickPercentage'");
    percentageView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPercentage();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field so the rest of unbind can still clear it.
    // A second call finds null and throws.
    PortfolioItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the fragment holds no views after unbinding.
    target.idTv = null;
    target.recyclerView = null;
    target.totalValueTV = null;
    target.totalValueCurrencyTV = null;
    target.donutView = null;
    target.titleTV = null;
    target.chartMoreButton = null;
    target.balanceVisibilityButton = null;
    target.portfolioShellButton = null;
    target.investmentButton = null;
    target.investmentBaseCurrencyButton = null;
    target.profitLossTV = null;
    target.baseCurrencyText = null;
    target.sortButton = null;
    target.sortOrderButton = null;
    target.moreButton = null;
    target.upperToolbar = null;
    target.collapsingToolbar = null;
    target.swipeRefreshLayout = null;

    // Each listener is detached before its reference is dropped, so the views stop calling into
    // the fragment.
    chartMoreView.setOnClickListener(null);
    chartMoreView = null;
    balanceVisibilityView.setOnClickListener(null);
    balanceVisibilityView = null;
    shellButtonView.setOnClickListener(null);
    shellButtonView = null;
    investmentView.setOnClickListener(null);
    investmentView = null;
    investmentBaseCurrencyView.setOnClickListener(null);
    investmentBaseCurrencyView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    sortOrderView.setOnClickListener(null);
    sortOrderView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    allViewView.setOnClickListener(null);
    allViewView = null;
    baseCurrencyView.setOnClickListener(null);
    baseCurrencyView = null;
    percentageView.setOnClickListener(null);
    percentageView = null;
  }
}
