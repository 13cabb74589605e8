/*
 * ButterKnife binding for RealmCoinlist. The constructor finds each required view in source by id,
 * stores it in the matching field of target, and attaches debounced click listeners and a text
 * watcher that call target's methods. It keeps its own reference to every view that got a
 * listener, so that unbind can detach them later. unbind works once: it clears target's fields,
 * removes the listeners and drops its own references.
 */
package com.calneren.coinlist;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class RealmCoinlist_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private RealmCoinlist target;

  /**
   * The fields that hold views are kept only so that unbind can remove the listeners set on them.
   */
  private View moreButtonView;

  private View sortButtonView;

  private View searchToolbarView;

  private View clearSearchButtonView;

  private View eyeButtonView;

  private View filterButtonView;

  private View headerMoreButtonView;

  private View menuFabView;

  private View sortOrderButtonView;

  private View searchBarView;

  /**
   * Kept so that unbind can remove exactly this watcher instance from the search field.
   */
  private TextWatcher searchBarTextWatcher;

  /**
   * Each findRequiredView call fails when the id is missing from source; the quoted description
   * goes into that error message. A view is cast to the field's type only when target keeps it in
   * a field.
   */
  public RealmCoinlist_ViewBinding(RealmCoinlist target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_realm_coinlist_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_clear_search_button, "field 'clearSearchButton' and method 'clearOrCloseSearchbar'");
    target.clearSearchButton = Utils.castView(view, R.id.fragment_realm_coinlist_clear_search_button, "field 'clearSearchButton'", ImageView.class);
    clearSearchButtonView = view;
    // The debouncing listener drops a second tap that lands before the first has been handled, so
    // a fast double tap calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearOrCloseSearchbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_search_et, "field 'searchBar' and method 'afterTextChanged'");
    target.searchBar = Utils.castView(view, R.id.fragment_realm_coinlist_search_et, "field 'searchBar'", EditText.class);
    searchBarView = view;
    // Only afterTextChanged is passed on to target; the other two callbacks are left empty.
    searchBarTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(searchBarTextWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_eye, "field 'eyeButton' and method 'clickEye'");
    target.eyeButton = Utils.castView(view, R.id.fragment_realm_coinlist_toolbar_eye, "field 'eyeButton'", LinearLayout.class);
    eyeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_filter, "field 'filterButton' and method 'openFilterDialog'");
    target.filterButton = Utils.castView(view, R.id.fragment_realm_coinlist_toolbar_filter, "field 'filterButton'", LinearLayout.class);
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openFilterDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_sort_order, "field 'sortOrderButton' and method 'toggleSortOrder'");
    target.sortOrderButton = Utils.castView(view, R.id.fragment_realm_coinlist_toolbar_sort_order, "field 'sortOrderButton'", LinearLayout.class);
    sortOrderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleSortOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_sort, "field 'sortButton' and method 'openSortDialog'");
    target.sortButton = Utils.castView(view, R.id.fragment_realm_coinlist_toolbar_sort, "field 'sortButton'", LinearLayout.class);
    sortButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSortDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_more, "field 'moreButton' and method 'clickMoreButton'");
    target.moreButton = Utils.castView(view, R.id.fragment_realm_coinlist_toolbar_more, "field 'moreButton'", LinearLayout.class);
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMoreButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_header_more, "field 'headerMoreButton' and method 'clickHeaderMoreButton'");
    target.headerMoreButton = Utils.castView(view, R.id.fragment_realm_coinlist_header_more, "field 'headerMoreButton'", LinearLayout.class);
    headerMoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHeaderMoreButton();
      }
    });
    // These views only fill fields and get no listener, so no reference is kept for unbind.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_realm_coinlist_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.totalMarketcapUSD = Utils.findRequiredViewAsType(source, R.id.fragment_realm_coinlist_total_marketcap_tv, "field 'totalMarketcapUSD'", TextView.class);
    target.total24hVolumeUSD = Utils.findRequiredViewAsType(source, R.id.fragment_realm_coinlist_24_hour_volume_tv, "field 'total24hVolumeUSD'", TextView.class);
    target.bitcoinPercentageOfMarketCap = Utils.findRequiredViewAsType(source, R.id.fragment_realm_coinlist_bitcoin_dominance_tv, "field 'bitcoinPercentageOfMarketCap'", TextView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    // The menu FAB and the search toolbar button get only a click handler; target keeps no field
    // for them.
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_menu_fab, "method 'fabOpenNavigationDrawer'");
    menuFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fabOpenNavigationDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_search, "method 'expandSearchBar'");
    searchToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandSearchBar();
      }
    });
  }

  /**
   * Must be called at most once: clearing target first makes a second call throw instead of
   * running on null views.
   */
  @Override
  public void unbind() {
    RealmCoinlist target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing target's fields lets the views be released while the fragment object lives on.
    target.recyclerView = null;
    target.clearSearchButton = null;
    target.searchBar = null;
    target.eyeButton = null;
    target.filterButton = null;
    target.sortOrderButton = null;
    target.sortButton = null;
    target.moreButton = null;
    target.headerMoreButton = null;
    target.swipeRefreshLayout = null;
    target.appBarLayout = null;
    target.totalMarketcapUSD = null;
    target.total24hVolumeUSD = null;
    target.bitcoinPercentageOfMarketCap = null;
    target.collapsingToolbar = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into target.
    clearSearchButtonView.setOnClickListener(null);
    clearSearchButtonView = null;
    ((TextView) searchBarView).removeTextChangedListener(searchBarTextWatcher);
    searchBarTextWatcher = null;
    searchBarView = null;
    eyeButtonView.setOnClickListener(null);
    eyeButtonView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    sortOrderButtonView.setOnClickListener(null);
    sortOrderButtonView = null;
    sortButtonView.setOnClickListener(null);
    sortButtonView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
    headerMoreButtonView.setOnClickListener(null);
    headerMoreButtonView = null;
    menuFabView.setOnClickListener(null);
    menuFabView = null;
    searchToolbarView.setOnClickListener(null);
    searchToolbarView = null;
  }
}
