/*
 * Shows the coin list: a fragment reads coins from Realm, narrows them by the exchanges chosen in
 * shared preferences, sorts them by the stored sort field and direction, and hands the results to
 * a CoinListAdapter. Each toolbar popup (filter, sort, sort order, appearance, header options)
 * writes its choice to preferences or Realm and then calls reloadCoins or updateCollapsingToolbar,
 * so preferences are the shared state that every reload reads afresh. The search bar bypasses that
 * path with its own name or symbol query. A Realm instance is opened in onCreateView and closed in
 * onDestroyView. The sync-order change listener and the market summary subscription are attached
 * in onResume and released in onPause.
 */
package com.calneren.coinlist;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calneren.ActivityEditCoin;
import com.calneren.ActivityRealm;
import com.calneren.R;
import com.calneren.chatroom.ChatroomCalneren;
import com.calneren.dialogs.DialogCustomiseCoinView;
import com.calneren.dialogs.DialogSortCoinlist;
import com.calneren.exchange.ExchangeHelper;
import com.calneren.fragments.FragmentCoinMain;
import com.calneren.listeners.StringListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.CoinViewAppearance;
import com.calneren.realm.RealmHelper;
import com.calneren.realm.StringBooleanPair;
import com.calneren.retrofit.CoinmarketcapClient;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;

import io.reactivex.disposables.Disposable;
import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashSet;
import java.util.Set;

public class RealmCoinlist extends Fragment {
    @BindView(R.id.appbar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;

    // Coinlist data header
    @BindView(R.id.total24h_volume_usd) TextView total24hVolumeUSD;
    @BindView(R.id.total_marketcap_usd) TextView totalMarketcapUSD;
    @BindView(R.id.bitcoin_percentage_of_market_cap) TextView bitcoinPercentageOfMarketCap;
    @BindView(R.id.header_more_button) LinearLayout headerMoreButton;

    // Coin list
    @BindView(R.id.coinlist) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.filter_button) LinearLayout filterButton;

    // Search bar
    @BindView(R.id.eye_button) LinearLayout eyeButton;
    @BindView(R.id.search_bar) EditText searchBar;
    @BindView(R.id.clear_search_icon) ImageView clearSearchButton;
    @BindView(R.id.sort_order_button) LinearLayout sortOrderButton;
    @BindView(R.id.sort_button) LinearLayout sortButton;
    @BindView(R.id.more_button) LinearLayout moreButton;

    /**
     * Opened in onCreateView and closed in onDestroyView; every query and transaction in this
     * fragment runs on this one instance.
     */
    private Realm realm;
    /**
     * Holds the market summary request started in each onResume, so that onPause can cancel it
     * before the views it writes to are gone.
     */
    private Disposable globalInfoDisposable;
    /**
     * Created with null data; reloadCoins and the search handler supply result sets through
     * updateData.
     */
    public CoinListAdapter coinlistAdapter;
    /**
     * A live Realm list; the change listener added in onResume calls reloadCoins whenever this
     * list is modified.
     */
    RealmList<StringBooleanPair> syncOrderList; // reloads the coin list when the exchange sync order changes
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realm_coinlist, container, false);
        ButterKnife.bind(this, view);
        // The header starts collapsed each time the view is created.
        appBarLayout.setExpanded(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // A change duration of zero stops the item animator from cross-fading rows when they are
        // refreshed in place.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // This instance must be closed in onDestroyView, because onCreateView runs again whenever
        // the view is rebuilt and opens a new one each time.
        realm = Realm.getDefaultInstance();
        // watch when sync order changes
        syncOrderList = RealmHelper.getRealmGlobals(realm).realmGet$exchangeSyncOrderList();

        // The layout manager is passed in as well as being set on the RecyclerView, so the adapter
        // works with the same instance.
        coinlistAdapter = new CoinListAdapter(getContext(), layoutManager, null);
        recyclerView.setAdapter(coinlistAdapter);

        // flip the sort order button
        SharedPreferences prefs = getContext().getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);
        // Defaults to descending; at 180 degrees of rotation the button shows ascending, matching
        // what toggleSortOrder animates to.
        Boolean sortAscending = prefs.getBoolean(PrefsStore.coinlistSortOrderAscending, false);
        if(sortAscending) {
            sortOrderButton.setRotationX(180);
        } else {
            sortOrderButton.setRotationX(0);
        }

        // refresh all prices with SWR
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cached charts are cleared before the price fetch. reloadCoins then rebuilds the
                // query from the current preferences.
                RealmHelper.clearAllCharts(realm);
                ((ActivityRealm)getActivity()).fetchAllPrices();
                reloadCoins();
                // The spinner is stopped right after the calls return, without waiting on any
                // result.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Go to FragmentCoinMain when a coin item is clicked
        coinlistAdapter.setOnItemClickListener(new StringListener() {
            @Override
            public void onStringSelected(String sid) {
                // The context is cast to AppCompatActivity, so this fragment has to be hosted by
                // one.
                FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
                Fragment fragment = new FragmentCoinMain();
                Bundle args = new Bundle();
                // FragmentCoinMain reads the selected coin from this "sid" argument.
                args.putString("sid", sid);
                fragment.setArguments(args);
                fragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.page_backward_and_in, R.anim.page_backward_and_out,
                        R.anim.page_forward_and_in, R.anim.page_forward_and_out)
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack((String) null).commit();
            }
        });

        // Rank 1000 users can long-click a coin to edit its properties
        int rank = PrefsStore.getUserRank(getContext());
        // Long-click editing is wired only when the stored rank is exactly 1000; without it the
        // adapter has no long-click listener at all.
        if(rank == 1000) {
            coinlistAdapter.setOnItemLongClickListener(new StringListener() {
                @Override
                public void onStringSelected(String sid) {
                    Intent intent = new Intent(getContext(), ActivityEditCoin.class);
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                }
            });


        }



        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the listener here pairs with the one added in onResume, so listeners do not
        // pile up across pause and resume cycles.
        syncOrderList.removeAllChangeListeners();
        // Null before the first onResume has subscribed.
        if(globalInfoDisposable != null) {
            globalInfoDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Display settings are re-read on every resume, so changes made on other screens take
        // effect when the user returns.
        coinlistAdapter.showTimeline = PrefsStore.getLiveMiniCharts(getContext());
        coinlistAdapter.forceEightDigits = PrefsStore.getPriceForce8Digits(getContext());
        updateCollapsingToolbar(getContext());
        // Registered on each resume and removed in onPause; any change to the exchange sync order
        // rebuilds the list.
        syncOrderList.addChangeListener(syncOrders -> {
            reloadCoins();
        });
        // The request runs on the io scheduler, and results are delivered on the main thread
        // because the handler writes to TextViews.
        globalInfoDisposable = CoinmarketcapClient.getInstance().getGlobalInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(global -> {
                    totalMarketcapUSD.setText("$ " + ValueFormatter.formatCompactNumber(getContext(), global.total_market_cap_usd));
                    total24hVolumeUSD.setText("$ " + ValueFormatter.formatCompactNumber(getContext(), global.total_24h_volume_usd));
                    bitcoinPercentageOfMarketCap.setText(NumberFormatter.formatPercent(global.bitcoin_percentage_of_market_cap));

                }, error -> {
                    // A failed request is only logged, and the header keeps whatever text it
                    // already had.
                    error.printStackTrace();
                });
        // The list is rebuilt on every resume, so preference changes made while paused are
        // applied.
        reloadCoins();

    }


    /**
     * Applies the two header preferences: whether the collapsing toolbar is shown at all, and
     * whether it scrolls away with the list.
     */
    private void updateCollapsingToolbar(Context context) {
        if(PrefsStore.getCoinlistShowHeader(context)) {
            collapsingToolbar.setVisibility(View.VISIBLE);
        } else {
            collapsingToolbar.setVisibility(View.GONE);
        }

        // If collapse user preference is true, allow the toolbar to collapse on scroll, otherwise it remains expanded
        if(PrefsStore.getCoinlistHeaderCollapseOnScroll(getContext())) {
            // SCROLL_FLAG_SCROLL lets the header scroll off with the list, while a flag value of 0
            // pins it. The params must be set again for the change to take effect.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            collapsingToolbar.setLayoutParams(params);
        } else {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            params.setScrollFlags(0);
            collapsingToolbar.setLayoutParams(params);
        }
    }
    /**
     * Rebuilds the coin query from preferences on each call, covering the exchange filter, the
     * sort field and the direction, then replaces the adapter data. Every filter, sort and
     * sync-order change ends up here.
     */
    private void reloadCoins() {
        SharedPreferences prefs = getContext().getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);
        // Filter results by exchange
        RealmQuery coins = realm.where(CoinNew.class);
        // An empty or missing set adds no conditions, so every coin is listed.
        Set<String> exchanges = prefs.getStringSet(PrefsStore.coinlistExchangeSet, new HashSet<String>());
        boolean beginGroup = false;
        for(String name : exchanges) {
            String apiName = ExchangeHelper.toApiName(name);
            // Every exchange after the first is joined with or(). For a set {A, B} the query
            // becomes isNotEmpty(apiName(A)) or isNotEmpty(apiName(B)), so it keeps coins with a
            // non-empty value in either exchange's field.
            if(beginGroup == true) {
                coins.or();
            }
            coins.isNotEmpty(apiName);
            beginGroup = true;
        }

        // Sort Results by sorting option
        int sort = prefs.getInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_MARKETCAP);
        // Maps the stored sort constant to a CoinNew field name. Arbitrage maps to
        // "arbitrage_ratio" only for platinum users and otherwise to "change24Hr"; unknown values
        // also fall back to "change24Hr".
        String sortBy = sort == DialogSortCoinlist.SORT_MARKETCAP ? "marketcap" :
                sort == DialogSortCoinlist.SORT_PRICE ? "price_btc" :
                        sort == DialogSortCoinlist.SORT_CHANGE ? "change24Hr" :
                                sort == DialogSortCoinlist.SORT_AGE ? "age" :
                                        sort == DialogSortCoinlist.SORT_VOLUME ? "volumeUSD" :
                                                sort == DialogSortCoinlist.SORT_AVAILABLE_SUPPLY ? "availableSupply" :
                                                        sort == DialogSortCoinlist.SORT_VOL_MCAP_RATIO ? "volMcapRatio" :
                                                                sort == DialogSortCoinlist.SORT_ARBITRAGE ? PrefsStore.getPlatinumUser(getContext()) ? "arbitrage_ratio" : "change24Hr" :
                                                                        "change24Hr";

        if(sort == DialogSortCoinlist.SORT_ARBITRAGE) {
            coinlistAdapter.arbitrageMode = true;
        } else {
            coinlistAdapter.arbitrageMode = false;
        }

        // Sort Order
        boolean sortAscending = prefs.getBoolean(PrefsStore.coinlistSortOrderAscending, false);
        // Descending is the default when the preference has never been set.
        Sort sortDirection = sortAscending ? Sort.ASCENDING : Sort.DESCENDING;


        // The RealmResults are live, so the adapter's data follows later writes to matching coins
        // without another query.
        RealmResults results = coins.sort(sortBy, sortDirection).findAll();
        coinlistAdapter.updateData(results);
    }

    /**
     * Asks the hosting ActivityRealm to open its navigation drawer, so this only works inside that
     * activity.
     */
    @OnClick(R.id.fragment_realm_coinlist_menu_fab) void fabOpenNavigationDrawer() {
        ((ActivityRealm)getActivity()).openDrawer();
    }
    /**
     * Builds a checkable exchange filter menu. Group 0 holds the single "Select All" item, and
     * group 1 holds one item per exchange whose id is its index in exchangeNames.
     */
    @OnClick(R.id.fragment_realm_coinlist_toolbar_filter) void openFilterDialog(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        // The "Select All" item has group 0 and id 0, which the click handler uses to tell it
        // apart from the exchange items.
        popup.getMenu().add(0, 0, 0, "Select All");
        Set<String> selected = PrefsStore.getCoinlistExchangeSet(getContext());

        for(int i = 0; i < ExchangeHelper.exchangeNames.size(); i++) {
            String coinName = ExchangeHelper.exchangeNames.get(i);
            // Using the list index as the item id lets the click handler map the item straight
            // back to the exchange name.
            MenuItem item = popup.getMenu().add(1, i, i, coinName);
            if(selected.contains(coinName)) {
                item.setChecked(true);
            }
        }

        // Group 1 is made checkable but not exclusive, so several exchanges can be ticked at once.
        popup.getMenu().setGroupCheckable(1, true, false);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Exchange items toggle a single name in the stored set.
                if(item.getGroupId() == 1) {
                    String coinName = ExchangeHelper.exchangeNames.get(item.getItemId());
                    toggleCoinFilter(coinName);
                } else if(item.getGroupId() == 0) {
                    // Check or uncheck all
                    if(PrefsStore.getCoinlistExchangeSet(getContext()).size() == ExchangeHelper.exchangeNames.size()) {
                        // Uncheck all
                        for(int i = 0; i < popup.getMenu().size(); i++) {
                            popup.getMenu().getItem(i).setChecked(false);
                        }
                        // Everything is cleared only when the stored set has exactly as many
                        // entries as there are exchanges; any smaller set selects all.
                        PrefsStore.setCoinlistExchangeSet(getContext(), new HashSet<>());
                    } else {
                        // Check All
                        for(int i = 0; i < popup.getMenu().size(); i++) {
                            popup.getMenu().getItem(i).setChecked(true);
                        }
                        PrefsStore.setCoinlistExchangeSet(getContext(), new HashSet<>(ExchangeHelper.exchangeNames));

                    }
                }
                // Flips the tick on the item that was clicked after the preference has been
                // stored.
                item.setChecked(!item.isChecked());
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                item.setActionView(new View(getContext()));
                MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return false;
                    }
                });
                // The list is requeried after every click, so each toggle shows at once.
                reloadCoins();
                return false;
            }
        });
        popup.show();
    }
    /**
     * Reads the stored exchange set, adds the name if it is missing or removes it if present, then
     * writes the set back.
     */
    private void toggleCoinFilter(String coinName) {
        Set<String> selectedCoins = PrefsStore.getCoinlistExchangeSet(getContext());
        if(selectedCoins.contains(coinName)) {
            // is checked so remove
            selectedCoins.remove(coinName);
        } else {
            selectedCoins.add(coinName);
        }

        // The whole set is written back, so the stored set becomes the toggled one.
        PrefsStore.setCoinlistExchangeSet(getContext(), selectedCoins);
    }
    /**
     * Opens the appearance dialog and saves the edited appearance back to Realm.
     */
    @OnClick(R.id.fragment_realm_coinlist_toolbar_eye) void clickEye() {
        FragmentManager fragmentManager = getFragmentManager();
        DialogCustomiseCoinView dialog = new DialogCustomiseCoinView();
        // copyFromRealm gives the dialog a detached copy, so its edits do not touch the stored
        // object until the listener writes them back.
        dialog.appearance = realm.copyFromRealm(RealmHelper.getCoinViewAppearance(realm));
        dialog.setListener(newAppearance -> {
            // Inside the transaction each of the six appearance fields is copied one by one onto
            // the stored CoinViewAppearance.
            realm.executeTransaction(realm -> {
                CoinViewAppearance appearance = RealmHelper.getCoinViewAppearance(realm);
                appearance.realmSet$price_source(newAppearance.realmGet$price_source());
                appearance.realmSet$secondary_price(newAppearance.realmGet$secondary_price());
                appearance.realmSet$market_cap(newAppearance.realmGet$market_cap());
                appearance.realmSet$volume(newAppearance.realmGet$volume());
                appearance.realmSet$volume_mcap(newAppearance.realmGet$volume_mcap());
                appearance.realmSet$change(newAppearance.realmGet$change());
            });

            // The adapter takes the dialog's copy, and the chart preferences are read again before
            // a full rebind.
            coinlistAdapter.viewAppearance = newAppearance;
            coinlistAdapter.showTimeline = PrefsStore.getLiveMiniCharts(getContext());
            coinlistAdapter.timelinePeriod = PrefsStore.getCoinlistChartTimePeriod(getContext());
            coinlistAdapter.notifyDataSetChanged();
        });
        dialog.show(fragmentManager, null);
    }
    /**
     * Flips the stored sort direction, rotates the button to match, and reloads.
     */
    @OnClick(R.id.fragment_realm_coinlist_toolbar_sort_order) void toggleSortOrder() {
        SharedPreferences prefs = getContext().getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);
        ObjectAnimator animator;
        SharedPreferences.Editor prefsEditor = prefs.edit();
        if(prefs.getBoolean(PrefsStore.coinlistSortOrderAscending, false)) {
            // Order is ascending, flip to descending
            prefsEditor.putBoolean(PrefsStore.coinlistSortOrderAscending, false);
            // The animation starts from the button's current angle, so a tap during an unfinished
            // flip continues from where it is instead of jumping.
            animator = ObjectAnimator.ofFloat(sortOrderButton, "rotationX", sortOrderButton.getRotationX(), 0);
        } else {
            prefsEditor.putBoolean(PrefsStore.coinlistSortOrderAscending, true);
            animator = ObjectAnimator.ofFloat(sortOrderButton, "rotationX", sortOrderButton.getRotationX(), 180);
        }
        // commit writes synchronously, so reloadCoins just below reads the new direction.
        prefsEditor.commit();
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        reloadCoins();
    }
    /**
     * Shows the sort menu with the stored option ticked. The arbitrage entry is visible only to
     * platinum users.
     */
    @OnClick(R.id.fragment_realm_coinlist_toolbar_sort) void openSortDialog(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.getMenuInflater().inflate(R.menu.menu_sort_coinlist, popup.getMenu());
        if(PrefsStore.getPlatinumUser(getContext())) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_arbitrage).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_arbitrage).setVisible(false);
        }

        SharedPreferences prefs = getContext().getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);
        int sort = prefs.getInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_MARKETCAP);
        // A stored value that matches no option ticks "change", in line with reloadCoins, which
        // sorts by "change24Hr" for such values.
        if(sort == DialogSortCoinlist.SORT_MARKETCAP) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_marketcap).setChecked(true);
        } else if(sort == DialogSortCoinlist.SORT_PRICE) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_price).setChecked(true);
        } else if(sort == DialogSortCoinlist.SORT_CHANGE) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_change).setChecked(true);
        } else if(sort == DialogSortCoinlist.SORT_AGE) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_age).setChecked(true);
        } else if(sort == DialogSortCoinlist.SORT_VOLUME) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_volume).setChecked(true);
        } else if(sort == DialogSortCoinlist.SORT_AVAILABLE_SUPPLY) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_available_supply).setChecked(true);
        } else if(sort == DialogSortCoinlist.SORT_VOL_MCAP_RATIO) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_vol_mcap_ratio).setChecked(true);
        } else if(sort == DialogSortCoinlist.SORT_ARBITRAGE) {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_arbitrage).setChecked(true);
        } else {
            popup.getMenu().findItem(R.id.menu_sort_coinlist_change).setChecked(true);
        }


        // Each menu id is mapped to its sort constant. Ids not listed do nothing.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_sort_coinlist_marketcap:
                        setSortType(DialogSortCoinlist.SORT_MARKETCAP);
                        break;
                    case R.id.menu_sort_coinlist_price:
                        setSortType(DialogSortCoinlist.SORT_PRICE);
                        break;
                    case R.id.menu_sort_coinlist_change:
                        setSortType(DialogSortCoinlist.SORT_CHANGE);
                        break;
                    case R.id.menu_sort_coinlist_age:
                        setSortType(DialogSortCoinlist.SORT_AGE);
                        break;
                    case R.id.menu_sort_coinlist_volume:
                        setSortType(DialogSortCoinlist.SORT_VOLUME);
                        break;
                    case R.id.menu_sort_coinlist_available_supply:
                        setSortType(DialogSortCoinlist.SORT_AVAILABLE_SUPPLY);
                        break;
                    case R.id.menu_sort_coinlist_vol_mcap_ratio:
                        setSortType(DialogSortCoinlist.SORT_VOL_MCAP_RATIO);
                        break;
                    case R.id.menu_sort_coinlist_arbitrage:
                        setSortType(DialogSortCoinlist.SORT_ARBITRAGE);
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Stores the sort constant and reloads. A value matching none of the known constants leaves
     * the preference unchanged, but the list is still reloaded.
     */
    private void setSortType(int type) {
        SharedPreferences.Editor prefsEditor = getContext().getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).edit();
        if (type == DialogSortCoinlist.SORT_MARKETCAP) {
            prefsEditor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_MARKETCAP);
        } else if (type == DialogSortCoinlist.SORT_PRICE) {
            prefsEditor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_PRICE);
        } else if (type == DialogSortCoinlist.SORT_CHANGE) {
            prefsEditor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_CHANGE);
        } else if (type == DialogSortCoinlist.SORT_AGE) {
            prefsEditor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_AGE);
        } else if (type == DialogSortCoinlist.SORT_VOLUME) {
            prefsEditor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_VOLUME);
        } else if (type == DialogSortCoinlist.SORT_AVAILABLE_SUPPLY) {
            prefsEditor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_AVAILABLE_SUPPLY);
        } else if (type == DialogSortCoinlist.SORT_VOL_MCAP_RATIO) {
            prefsEditor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_VOL_MCAP_RATIO);
        } else if (type == DialogSortCoinlist.SORT_ARBITRAGE) {
            prefsEditor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_ARBITRAGE);
        }
        // commit rather than apply, so reloadCoins reads the new value straight away.
        prefsEditor.commit();
        reloadCoins();
    }
    /**
     * Hides the toolbar buttons, shows the search field with its clear icon, focuses the field and
     * asks for the soft keyboard.
     */
    @OnClick(R.id.fragment_realm_coinlist_toolbar_search) void expandSearchBar() {
        eyeButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        sortOrderButton.setVisibility(View.GONE);
        sortButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
        clearSearchButton.setVisibility(View.VISIBLE);
        // Focus is requested before showSoftInput, which needs a focused view to attach the
        // keyboard to.
        searchBar.requestFocus();

        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * The same button has two steps: with text present it only clears it, and with an empty field
     * it closes search and restores the toolbar buttons.
     */
    @OnClick(R.id.fragment_realm_coinlist_clear_search_button) void clearOrCloseSearchbar() {
        if(searchBar.getText().length() > 0) {
            // Clearing the text fires afterTextChanged with an empty value, which restores the
            // filtered list through reloadCoins.
            searchBar.getText().clear();
        } else {
            searchBar.clearFocus();
            searchBar.setVisibility(View.GONE);
            clearSearchButton.setVisibility(View.GONE);
            eyeButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            sortOrderButton.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        }
    }
    /**
     * Shows the overflow menu with the header toggle, help and, for rank 1000 or higher, copy
     * symbols.
     */
    @OnClick(R.id.fragment_realm_coinlist_toolbar_more) void clickMoreButton() {
        android.support.v7.view.ContextThemeWrapper contextThemeWrapper = new android.support.v7.view.ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, moreButton);
        popup.inflate(R.menu.menu_coinlist_more);
        popup.getMenu().findItem(R.id.menu_coinlist_more_show_header).setChecked(PrefsStore.getCoinlistShowHeader(getContext()));
        if(PrefsStore.getUserRank(getContext()) >= 1000) {
            popup.getMenu().findItem(R.id.menu_coinlist_more_copy_symbols).setVisible(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_coinlist_more_show_header:
                        boolean show = PrefsStore.getCoinlistShowHeader(getContext());
                        if (show) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        // Stores the opposite of the current preference, then reapplies the
                        // header's visibility and scroll flags.
                        PrefsStore.setCoinlistShowHeader(getContext(), show ? false : true);
                        updateCollapsingToolbar(getContext());
                        break;
                    case R.id.menu_coinlist_more_help:
                        Intent coinlistHelpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/help/android/coinlist/index.php"));
                        startActivity(coinlistHelpIntent);
                        break;
                    case R.id.menu_coinlist_more_copy_symbols:
                        try {
                            // Uses the coins the adapter shows right now, including any search
                            // results.
                            OrderedRealmCollection<CoinNew> coins = coinlistAdapter.getData();
                            // Reaches into the chatroom fragment hosted by ActivityRealm to get
                            // its text field; any failure on this path lands in the catch below.
                            EditText editText = ((ChatroomCalneren)((ActivityRealm)getActivity()).rightChatroomFragment.getChildFragmentManager().findFragmentById(R.id.fragment_chatroom_fragment_frame)).editText;
                            String content = editText.getText().toString();

                            for(CoinNew coin : coins) {
                                content += "$" + coin.realmGet$symbol() + " ";

                                // The check comes after each append, so the text can end a little
                                // over 280 characters: at 278 characters, adding "$ABC " gives 283
                                // and then the loop stops.
                                if(content.length() > 280) {
                                    break;
                                }
                            }
                            editText.setText(content);
                        } catch(Exception e) {
                            // Any exception here is only logged, and the chat text is left as it
                            // was.
                            e.printStackTrace();
                        }
                        break;
                }
                return true;
            }
        });
        popup.show();
    }
    /**
     * Shows the header menu, whose only item toggles collapse on scroll.
     */
    @OnClick(R.id.fragment_realm_coinlist_header_more) void clickHeaderMoreButton() {
        android.support.v7.view.ContextThemeWrapper contextThemeWrapper = new android.support.v7.view.ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, headerMoreButton);
        popup.inflate(R.menu.menu_coinlist_header_more);
        popup.getMenu().findItem(R.id.menu_coinlist_header_more_collapse_on_scroll).setChecked(PrefsStore.getCoinlistHeaderCollapseOnScroll(getContext()));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_coinlist_header_more_collapse_on_scroll:
                        boolean shouldCollapseOnScroll = PrefsStore.getCoinlistHeaderCollapseOnScroll(getContext());
                        if (shouldCollapseOnScroll) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        // Stores the negated preference, then updateCollapsingToolbar applies the
                        // matching scroll flags.
                        PrefsStore.setCoinlistHeaderCollapseOnScroll(getContext(), shouldCollapseOnScroll ? false : true);
                        updateCollapsingToolbar(getContext());
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Runs after every edit of the search field.
     */
    @OnTextChanged(value = R.id.fragment_realm_coinlist_search_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterTextChanged(Editable text) {
        if(text.length() > 0) {
            // Search ignores the exchange filter and the stored sort. It matches symbol or name,
            // case-insensitively, and always orders by market cap descending.
            RealmResults results = realm.where(CoinNew.class)
                    .contains("symbol", text.toString(), Case.INSENSITIVE)
                    .or()
                    .contains("name", text.toString(), Case.INSENSITIVE)
                    .sort("marketcap", Sort.DESCENDING).findAll();
            coinlistAdapter.updateData(results);
        } else {
            // An empty field returns to the filtered, sorted list.
            reloadCoins();
        }
    }

    /**
     * Closes the Realm opened in onCreateView. After this, the live results held by the adapter
     * can no longer be read.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
}
