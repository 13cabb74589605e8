/*
 * Shows a full-screen coin picker backed by Realm. The list of CoinNew records can be narrowed by
 * exchange, ordered by one of several fields in either direction, or searched by symbol and name,
 * and the tapped symbol goes to coinSelectedListener before the dialog dismisses. onCreateView
 * binds views, opens the Realm and fills the list. Every later control funnels back into
 * reloadCoins, which rebuilds the query from the shared state selectedExchanges, sortMode and
 * sortAscending. Typed search is the exception: it runs its own query until the text is emptied.
 */
package com.calneren.dialogs;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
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

import com.calneren.R;
import com.calneren.adapters.RealmSimpleCoinListAdapter;
import com.calneren.listeners.IndexListener;
import com.calneren.listeners.StringListener;
import com.calneren.realm.CoinNew;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DialogSelectCoin extends DialogFragment {

    /**
     * Open from onCreateView until onDestroy; reloadCoins and the search query both read through
     * it, so neither may run outside that window.
     */
    private Realm realm;

    @BindView(R.id.dialog_selectcoin_title_tv)
    TextView titleTV;

    @BindView(R.id.dialog_selectcoin_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_realm_coinlist_clear_search_button)
    ImageView clearSearchButton;

    @BindView(R.id.fragment_realm_coinlist_search_et)
    EditText searchBar;

    @BindView(R.id.fragment_realm_coinlist_toolbar_filter)
    LinearLayout filterButton;

    @BindView(R.id.fragment_realm_coinlist_toolbar_sort_order)
    LinearLayout sortOrderButton;

    @BindView(R.id.fragment_realm_coinlist_toolbar_sort)
    LinearLayout sortButton;

    /**
     * Created with null data in initRecyclerView; it receives fresh RealmResults through
     * updateData on each reload or search.
     */
    RealmSimpleCoinListAdapter adapter;

    /**
     * With sortMode on market cap and sortAscending false, the first list is ordered by marketcap,
     * largest first.
     */
    private int sortMode = DialogSortCoinlist.SORT_MARKETCAP;
    /**
     * Holds exchange keys or the marker "all". Empty or "all" both mean no exchange filter,
     * because reloadCoins tests only its five exchange keys and "all" is not one of them.
     */
    Set<String> selectedExchanges = new HashSet<>();
    private boolean sortAscending = false;

    StringListener coinSelectedListener;


    public DialogSelectCoin() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here. Fields must be bound and realm opened before initRecyclerView, whose
        // reloadCoins queries realm and fills recyclerView. The Realm opened here is closed in
        // onDestroy().
        View rootView = inflater.inflate(R.layout.dialog_selectcoin, container, false);
        ButterKnife.bind(this, rootView);
        realm = Realm.getDefaultInstance();
        getDialog().setTitle("Select A Coin");
        initRecyclerView(rootView);
        // The dialog opens with the search bar already expanded and the soft keyboard requested,
        // so the toolbar buttons start hidden.
        expandSearchBar();
        return rootView;
    }




    @Override
    public void onStart()
    {
        super.onStart();

        // getDialog() is null when the fragment is not shown as a dialog, hence the check;
        // otherwise the window is stretched to fill the screen both ways.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Rebuilds the list from current state: an OR of exchange conditions, then a sort on the field
     * that sortMode selects, in the direction that sortAscending gives. Called after every filter,
     * sort-mode or sort-order change, and when the search text becomes empty.
     */
    private void reloadCoins() {
        RealmQuery coinQuery = realm.where(CoinNew.class);

        boolean alreadyFiltered = false;
        List<String> exchanges = new ArrayList<>();
        exchanges.add("bittrex");
        exchanges.add("binance");
        exchanges.add("poloniex");
        exchanges.add("hitbtc");
        exchanges.add("shapeshift");
        // Each selected key adds isNotEmpty on the CoinNew field of the same name, with or()
        // between terms. With two keys selected, the query is first field not empty OR second
        // field not empty, in list order. With none selected, or only "all", no condition is added
        // and every coin is returned.
        for (String exchange : exchanges
                ) {
            if (selectedExchanges.contains(exchange)) {
                if (alreadyFiltered) {
                    coinQuery.or();
                }
                coinQuery.isNotEmpty(exchange);
                alreadyFiltered = true;
            }
        }

        // Unknown sort modes fall back to the 24h change
        String sortField = "change24Hr";
        // Example: sortMode 4 (SORT_VOLUME) picks "volumeUSD", while 6 matches no branch and keeps
        // "change24Hr".
        if (sortMode == DialogSortCoinlist.SORT_MARKETCAP)  sortField = "marketcap";
        else if (sortMode == DialogSortCoinlist.SORT_PRICE)  sortField = "price_btc";
        else if (sortMode == DialogSortCoinlist.SORT_CHANGE)  sortField = "change24Hr";
        else if (sortMode == DialogSortCoinlist.SORT_AGE)  sortField = "age";
        else if (sortMode == DialogSortCoinlist.SORT_VOLUME)  sortField = "volumeUSD";
        else if (sortMode == DialogSortCoinlist.SORT_AVAILABLE_SUPPLY)  sortField = "availableSupply";

        // sortAscending false gives Sort.DESCENDING, so by default the highest value comes first.
        RealmResults<CoinNew> coins = coinQuery.sort(sortField, sortAscending?Sort.ASCENDING:Sort.DESCENDING).findAll();
        adapter.updateData(coins);
    }

    /**
     * The adapter starts empty and gets its first results from the reloadCoins call at the end.
     * setCoinSelectedListener must have been called before a row is tapped, since the row listener
     * calls it without a check.
     */
    private void initRecyclerView(View rootView) {
        adapter = new RealmSimpleCoinListAdapter(getContext(), null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A zero change duration stops rows from cross-fading each time updateData swaps in new
        // results.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A tapped row's symbol is passed to coinSelectedListener, and then the picker dismisses.
        adapter.setListener(new StringListener() {
            @Override
            public void onStringSelected(String symbol) {
                coinSelectedListener.onStringSelected(symbol);
                dismiss();
            }
        });
        reloadCoins();
    }



    /**
     * Shows the exchange menu anchored on filterButton, with one item checked for each key already
     * in selectedExchanges. Each tap edits the set and reloads the list.
     */
    @OnClick void openFilterDialog() {
        final PopupMenu popup = new PopupMenu(getContext(), filterButton);
        popup.getMenuInflater().inflate(R.menu.menu_coinlist_exchanges, popup.getMenu());
        if (selectedExchanges.contains("all")) {
            popup.getMenu().findItem(R.id.menu_coinlist_exchanges_all).setChecked(true);
        }
        if (selectedExchanges.contains("bittrex")) {
            popup.getMenu().findItem(R.id.menu_coinlist_exchanges_bittrex).setChecked(true);
        }
        if (selectedExchanges.contains("binance")) {
            popup.getMenu().findItem(R.id.menu_coinlist_exchanges_binance).setChecked(true);
        }
        if (selectedExchanges.contains("poloniex")) {
            popup.getMenu().findItem(R.id.menu_coinlist_exchanges_poloniex).setChecked(true);
        }
        if (selectedExchanges.contains("hitbtc")) {
            popup.getMenu().findItem(R.id.menu_coinlist_exchanges_hitbtc).setChecked(true);
        }
        if (selectedExchanges.contains("shapeshift")) {
            popup.getMenu().findItem(R.id.menu_coinlist_exchanges_shapeshift).setChecked(true);
        }


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Choosing "all" empties the set before adding the marker, which clears every
                    // exchange filter, and unchecks every item. The toggle after the switch then
                    // checks the "all" item again.
                    case R.id.menu_coinlist_exchanges_all:
                        selectedExchanges.clear();
                        selectedExchanges.add("all");
                        popup.getMenu().findItem(R.id.menu_coinlist_exchanges_all).setChecked(false);
                        popup.getMenu().findItem(R.id.menu_coinlist_exchanges_bittrex).setChecked(false);
                        popup.getMenu().findItem(R.id.menu_coinlist_exchanges_binance).setChecked(false);
                        popup.getMenu().findItem(R.id.menu_coinlist_exchanges_poloniex).setChecked(false);
                        popup.getMenu().findItem(R.id.menu_coinlist_exchanges_hitbtc).setChecked(false);
                        popup.getMenu().findItem(R.id.menu_coinlist_exchanges_shapeshift).setChecked(false);
                        break;

                    // toggleExchange flips the membership of one key and drops "all".
                    case R.id.menu_coinlist_exchanges_bittrex:
                        toggleExchange("bittrex", popup);
                        break;

                    case R.id.menu_coinlist_exchanges_binance:
                        toggleExchange("binance", popup);
                        break;

                    case R.id.menu_coinlist_exchanges_poloniex:
                        toggleExchange("poloniex", popup);
                        break;

                    case R.id.menu_coinlist_exchanges_hitbtc:
                        toggleExchange("hitbtc", popup);
                        break;

                    case R.id.menu_coinlist_exchanges_shapeshift:
                        toggleExchange("shapeshift", popup);
                        break;
                }
                // Runs after the switch for every item, flipping the tapped item's check mark to
                // match the change just made to the set.
                item.setChecked(!item.isChecked());
                // Keeps the popup open after an item is toggled
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                item.setActionView(new View(getContext()));
                MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                        return false;
                    }
                });
                // The list reloads on each tap, so a filter takes effect while the menu is still
                // showing.
                reloadCoins();
                return false;
            }
        });
        popup.show();
    }


    /**
     * Picking any one exchange leaves "all" mode: the marker is removed from the set and the "all"
     * menu item is unchecked. Tapping the same exchange twice removes it again, and if that
     * empties the set, reloadCoins applies no filter.
     */
    private void toggleExchange(String exchange, PopupMenu popup) {
        if (selectedExchanges.contains("all")) {
            selectedExchanges.remove("all");
        }
        if (selectedExchanges.contains(exchange)) {
            selectedExchanges.remove(exchange);
        } else {
            selectedExchanges.add(exchange);
        }
        popup.getMenu().findItem(R.id.menu_coinlist_exchanges_all).setChecked(false);
    }


    /**
     * Flips sortAscending and rotates sortOrderButton about its X axis, from its current angle to
     * 180 degrees for ascending or back to 0 for descending, over 300 ms at a constant rate. The
     * flag changes before reloadCoins, so the query uses the new direction.
     */
    @OnClick void toggleSortOrder() {
        ObjectAnimator animation;
        if (sortAscending) {
            sortAscending = false;
            float rotation = sortOrderButton.getRotationX();
            animation = ObjectAnimator.ofFloat(sortOrderButton, "rotationX",
                    rotation, 0);
        }
        else {
            sortAscending = true;
            float rotation = sortOrderButton.getRotationX();
            animation = ObjectAnimator.ofFloat(sortOrderButton, "rotationX",
                    rotation, 180);
        }

        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
        reloadCoins();
    }


    /**
     * Shows DialogSortCoinlist. The index it reports becomes sortMode and the list reloads, with
     * the direction left as sortAscending has it.
     */
    @OnClick void openSortDialog() {
        FragmentManager FM = getFragmentManager();
        DialogSortCoinlist dialogSortCoinlist = new DialogSortCoinlist();
        dialogSortCoinlist.setSortListener(new IndexListener() {
            @Override
            public void onIndexSelected(int index) {
                sortMode = index;
                reloadCoins();
            }
        });
        dialogSortCoinlist.show(FM, "Sort");


    }

    /**
     * Enters search mode: hides the filter, sort-order and sort buttons, shows the search field
     * and its clear button, focuses the field and asks the input method to show the keyboard.
     */
    @OnClick void expandSearchBar() {
        filterButton.setVisibility(View.GONE);
        sortOrderButton.setVisibility(View.GONE);
        sortButton.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
        clearSearchButton.setVisibility(View.VISIBLE);
        searchBar.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes in two steps. With text present, a tap only clears it, which fires afterTextChanged
     * with empty text and restores the filtered, sorted list. A tap on an empty field leaves
     * search mode, swaps the toolbar buttons back and hides the keyboard.
     */
    @OnClick void clearOrCloseSearchbar() {
        if (searchBar.getText().length() > 0) {
            searchBar.getText().clear();
        } else {
            searchBar.clearFocus();
            searchBar.setVisibility(View.GONE);
            clearSearchButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.VISIBLE);
            sortOrderButton.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.VISIBLE);

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        }
    }

    /**
     * Non-empty text runs its own query: coins whose symbol or name contains the text in any case,
     * sorted by symbol A to Z, with no exchange filter or sort setting applied. Typing "ab"
     * matches symbol "XAB" or any name containing "Ab".
     */
    @OnTextChanged(R.id.fragment_realm_coinlist_search_et) void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            RealmResults<CoinNew> coins =
                    realm.where(CoinNew.class).contains("symbol", s.toString(), Case.INSENSITIVE).or()
                            .contains("name", s.toString(), Case.INSENSITIVE).sort("symbol", Sort.ASCENDING).findAll();
            adapter.updateData(coins);
        } else {
            // Empty text, for instance after clearOrCloseSearchbar clears the field, falls back to
            // reloadCoins with the current filter and sort.
            reloadCoins();
        }
    }


    /**
     * Must be set before the list is used, because the row listener in initRecyclerView calls it
     * unconditionally.
     */
    public void setCoinSelectedListener(StringListener coinSelectedListener) {
        this.coinSelectedListener = coinSelectedListener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance() in onCreateView. The results held by the adapter come
        // from this Realm.
        realm.close();
    }

}
