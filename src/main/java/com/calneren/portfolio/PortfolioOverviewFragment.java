/*
 * Shows the saved portfolios in a RecyclerView and lets the user pick several of them to delete,
 * copy or export, or import new ones from a file. The fragment owns a Realm instance from
 * onCreateView to onDestroyView, and every click handler and dialog callback runs against that
 * instance. Selection lives in the adapter's selectedIds list. Each handler that changes the list
 * then calls updateToolbarVisibility, which shows the selection toolbar only while at least one id
 * is selected. Importing parses a file, then rebuilds each portfolio with fresh ids inside one
 * transaction on a separate Realm instance.
 */
package com.calneren.portfolio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.ActivityRealm;
import com.calneren.R;
import com.calneren.dialogs.DialogConfirmDelete;
import com.calneren.dialogs.DialogExportPortfolios;
import com.calneren.dialogs.DialogImportPortfolios;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Holdings;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmHelper;

import io.realm.Realm;

import java.util.ArrayList;

public class PortfolioOverviewFragment extends Fragment {

    /**
     * Shared with the click handlers, which read and replace its selectedIds directly.
     */
    public PortfolioOverviewAdapter adapter;
    /**
     * Opened in onCreateView and closed in onDestroyView, so it must not be used by callbacks that
     * fire after the view is gone.
     */
    private Realm realm;

    @BindView(R.id.fragment_portfolio_overview_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.fragment_portfolio_overview_select_all_cb) CheckBox selectAllCheckBox;
    @BindView(R.id.fragment_portfolio_overview_selection_toolbar) LinearLayout selectionToolbar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_portfolio_overview, container, false);
        ButterKnife.bind(this, rootView);

        // Starts as a two-column grid; clickToggleLayout swaps between this and a single-column
        // list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A zero change duration makes notifyItemChanged redraw a row at once instead of
        // cross-fading, so selection toggles look instant.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        realm = Realm.getDefaultInstance();
        adapter = new PortfolioOverviewAdapter(getContext(), gridLayoutManager, null);
        recyclerView.setAdapter(adapter);
        // Tapping a portfolio makes it the active one and then replaces this screen; the cast
        // requires the hosting activity to be an ActivityRealm.
        adapter.setItemClickListener(id -> {
            RealmHelper.setActivePortfolio(realm, id);
            ((ActivityRealm)getActivity()).showFragment(PortfolioFragment.class, 0, 0);
        });

        // The passed value is ignored; visibility is recomputed from selectedIds.
        adapter.setSelectionListener(value -> {
            updateToolbarVisibility();
        });

        // Hidden at start, shown only once something is selected.
        selectionToolbar.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return, for example after leaving the PortfolioFragment screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes a second call harmless, since the field is cleared after closing.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * The checkbox state is read after the click has toggled it. Checked replaces selectedIds with
     * every id from adapter.getData(); unchecked clears the existing list in place.
     */
    @OnClick(R.id.fragment_portfolio_overview_select_all_cb) void clickSelectAll(View view) {
        if(((CheckBox)view).isChecked()) {
            //Select all
            ArrayList<Long> ids = new ArrayList<>();
            for (Portfolio portfolio : adapter.getData()) {
                ids.add(portfolio.realmGet$id());
            }
            adapter.selectedIds = ids;
            adapter.notifyDataSetChanged();
        } else {
            // Clear selection
            adapter.selectedIds.clear();
            adapter.notifyDataSetChanged();
        }
        updateToolbarVisibility();
    }

    /**
     * Builds the complement of the selection, for example ids [1, 2, 3] with [2] selected becomes
     * [1, 3].
     */
    @OnClick(R.id.fragment_portfolio_overview_invert_selection_cb) void clickInvertSelection(View view) {
        //Build a list of all ids
        ArrayList<Long> ids = new ArrayList<>();
        for (Portfolio portfolio : adapter.getData()) {
            ids.add(portfolio.realmGet$id());
        }

        //Remove all selected ids
        for(long id : adapter.selectedIds) {
            // Long.valueOf forces remove(Object); a bare long would call remove(int) and drop by
            // index instead of by value.
            ids.remove(Long.valueOf(id));
        }

        adapter.selectedIds = ids;
        adapter.notifyDataSetChanged();
        updateToolbarVisibility();
    }

    @OnClick(R.id.fragment_portfolio_overview_add_button) void clickAddPortfolio() {
        // Creation is delegated to RealmHelper using the fragment's Realm instance.
        RealmHelper.createNewPortfolio(realm);
    }

    @OnClick(R.id.fragment_portfolio_overview_toggle_layout_button) void clickToggleLayout() {
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(verticalLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    @OnClick(R.id.fragment_portfolio_overview_delete_selection_button) void clickDeletePortfolios() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DialogConfirmDelete dialogConfirmDelete = new DialogConfirmDelete();
        Bundle args = new Bundle();

        int numberOfPorfolios = adapter.selectedIds.size();
        // Produces, for example, "Delete 1 portfolio?" or "Delete 3 portfolio's?".
        args.putString("title", "Delete " + numberOfPorfolios + " portfolio" + (numberOfPorfolios != 1 ? "'s" : "") + "?");

        dialogConfirmDelete.setArguments(args);
        dialogConfirmDelete.setListener(result -> {
            if(result) {
                // Each id gets its own transaction; ids no longer in Realm return null and are
                // skipped.
                for (long id : adapter.selectedIds) {
                    realm.executeTransaction(transactionRealm -> {
                        Portfolio portfolio = transactionRealm.where(Portfolio.class).equalTo("id", id).findFirst();
                        if (portfolio != null) {
                            portfolio.deleteFromRealm();
                        }
                    });
                }
                // Clears the selection only after the user confirmed, leaving it intact on cancel.
                clearSelectionAndRefresh();
            }
        });
        dialogConfirmDelete.show(fm, "Confirm Delete");
    }

    @OnClick(R.id.fragment_portfolio_overview_copy_selection_button) void clickCopyPortfolios() {
        for (long id : adapter.selectedIds) {
            // Each selected id is looked up in the fragment's Realm and handed to RealmHelper for
            // duplication.
            Portfolio portfolio = realm.where(Portfolio.class).equalTo("id", id).findFirst();
            RealmHelper.duplicatePortfolio(realm, portfolio);
        }
        clearSelectionAndRefresh();
    }

    @OnClick(R.id.fragment_portfolio_overview_import_button) void clickImportPortfolios() {
        FragmentManager fm = getFragmentManager();
        DialogImportPortfolios dialogImportPortfolios = new DialogImportPortfolios();
        // The dialog hands back a local file path, which is imported straight away.
        dialogImportPortfolios.setImportListener(localFile -> {
            importPortfolios(localFile);
        });
        dialogImportPortfolios.show(fm, "Export");
    }

    @OnClick(R.id.fragment_portfolio_overview_export_button) void clickExportPortfolios() {
        FragmentManager fm = getFragmentManager();
        DialogExportPortfolios dialogExportPortfolios = new DialogExportPortfolios();
        Bundle args = new Bundle();

        // Bundle.putLongArray needs a primitive array, so the boxed ids are copied over in
        // selection order; the dialog reads them under the key "ids".
        long[] ids = new long[adapter.selectedIds.size()];
        for (int i = 0; i < adapter.selectedIds.size(); i++) {
            ids[i] = adapter.selectedIds.get(i);
        }

        args.putLongArray("ids", ids);
        dialogExportPortfolios.setArguments(args);
        dialogExportPortfolios.show(fm, "Export");
    }

    private void clearSelectionAndRefresh() {
        // The ids are copied before clearing so the rows that need redrawing are still known. For
        // example, with ids 4 and 7 selected at positions 0 and 3, only those two rows are
        // rebound.
        ArrayList<Long> idsToDeselect = new ArrayList<>();
        idsToDeselect.addAll(adapter.selectedIds);
        adapter.selectedIds.clear();
        for(int i = 0; i < adapter.getItemCount(); i++) {
            if(idsToDeselect.contains(adapter.getItem(i).realmGet$id())) {
                adapter.notifyItemChanged(i);
            }
        }
        // Unchecks select-all so its state matches the now empty selection.
        selectAllCheckBox.setChecked(false);
        updateToolbarVisibility();
    }

    private void updateToolbarVisibility() {
        if(adapter.selectedIds.size() == 0) {
            selectionToolbar.setVisibility(View.GONE);
        } else {
            selectionToolbar.setVisibility(View.VISIBLE);
        }
    }

    public void importPortfolios(String localFile) {

        // Every write below uses these parsed objects only as sources; fresh records are built or
        // renumbered in Realm.
        ArrayList<Portfolio> portfolios = PortfolioJsonParser.parsePortfolios(localFile);

        /*
        Parse the portfolios

        Change the id and create a new record.
        Create coins if they do not exist
        Create portfolio coins and link up coins
        Create holdings with new ids
         */
        Realm realmTransaction = Realm.getDefaultInstance();
        // One transaction covers all portfolios, so the import commits as a whole. Its instance is
        // closed right after.
        realmTransaction.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                for (Portfolio portfolio : portfolios) {
                    //Create a portfolio
                    Number portfolioId = transactionRealm.where(Portfolio.class).max("id");
                    // The next id is the current maximum plus one, for example 5 becomes 6, or 1
                    // when the table is empty and max returns null.
                    long newId = portfolioId == null ? 1 : portfolioId.intValue() + 1;

                    Portfolio newPortfolio = new Portfolio();
                    newPortfolio.realmSet$id(newId);
                    newPortfolio.realmSet$baseCurrencyIsFiat(portfolio.realmGet$baseCurrencyIsFiat());
                    newPortfolio.realmSet$baseCurrencySid(portfolio.realmGet$baseCurrencySid());
                    newPortfolio.realmSet$investment(portfolio.realmGet$investment());
                    newPortfolio.realmSet$investmentBaseCurrencyIsFiat(portfolio.realmGet$investmentBaseCurrencyIsFiat());
                    newPortfolio.realmSet$investmentBaseCurrencySid(portfolio.realmGet$investmentBaseCurrencySid());
                    newPortfolio.realmSet$title(portfolio.realmGet$title());
                    newPortfolio.realmSet$percentageAsProfitOrLoss(portfolio.realmGet$percentageAsProfitOrLoss());
                    newPortfolio.realmSet$sortOrderAscending(portfolio.realmGet$sortOrderAscending());
                    newPortfolio.realmSet$sortBy(portfolio.realmGet$sortBy());
                    newPortfolio.realmSet$collapseHeader(portfolio.realmGet$collapseHeader());
                    newPortfolio.realmSet$hideHeader(portfolio.realmGet$hideHeader());
                    newPortfolio.realmSet$showDonutPercentOfHoldings(portfolio.realmGet$showDonutPercentOfHoldings());
                    newPortfolio.realmSet$showDonutSymbols(portfolio.realmGet$showDonutSymbols());
                    newPortfolio.realmSet$showDonutProfitLoss(portfolio.realmGet$showDonutProfitLoss());

                    // Re-querying by newId gives the managed copy, so coins added to its list are
                    // written to Realm.
                    transactionRealm.copyToRealm(newPortfolio);

                    //Retrieve it again from realm
                    newPortfolio = transactionRealm.where(Portfolio.class).equalTo("id", newId).findFirst();

                    //Loop through portfolio coins
                    for (PortfolioCoin portfolioCoin : portfolio.realmGet$portfolioCoins()) {

                        PortfolioCoin newPortfolioCoin = new PortfolioCoin();
                        // Coins are matched by sid. A sid not yet stored gets a placeholder coin
                        // whose name and symbol are also set to the sid.
                        CoinNew newCoin = transactionRealm.where(CoinNew.class).equalTo("sid", portfolioCoin.realmGet$coinNew().realmGet$sid()).findFirst();
                        if(newCoin == null) {
                            newCoin = new CoinNew();
                            newCoin.realmSet$sid(portfolioCoin.realmGet$coinNew().realmGet$sid());
                            newCoin.realmSet$name(portfolioCoin.realmGet$coinNew().realmGet$sid());
                            newCoin.realmSet$symbol(portfolioCoin.realmGet$coinNew().realmGet$sid());
                            transactionRealm.copyToRealm(newCoin);
                        }

                        // Re-querying gives the managed coin, whether it was found or just
                        // created.
                        newCoin = transactionRealm.where(CoinNew.class).equalTo("sid", portfolioCoin.realmGet$coinNew().realmGet$sid()).findFirst();
                        newPortfolioCoin.realmSet$coinNew(newCoin);
                        newPortfolioCoin.realmSet$notes(portfolioCoin.realmGet$notes());
                        // Adding an unmanaged object to a managed RealmList copies it into Realm.
                        // The next line fetches that managed copy by coin sid, taking the first
                        // match, so holdings attach to it.
                        newPortfolio.realmGet$portfolioCoins().add(newPortfolioCoin);

                        newPortfolioCoin = newPortfolio.realmGet$portfolioCoins().where().equalTo("coinNew.sid", portfolioCoin.realmGet$coinNew().realmGet$sid()).findFirst();

                        //Loop through holdings
                        for (Holdings oldHolding : portfolioCoin.realmGet$holdings()) {
                            Holdings newHolding = oldHolding;
                            // The id is recomputed for every holding, because each add below
                            // stores the holding and raises the maximum seen by the next query.
                            Number holdingId = transactionRealm.where(Holdings.class).max("id");
                            newId = holdingId == null ? 1 : holdingId.intValue() + 1;
                            newHolding.realmSet$id(newId);
                            newPortfolioCoin.realmGet$holdings().add(newHolding);
                        }
                    }
                }
            }
        });
        realmTransaction.close();

        // Produces, for example, "Added 1 portfolio" or "Added 2 portfolio's".
        String plural = portfolios.size() == 1 ? "" : "'s";
        Toast.makeText(getContext(), "Added " + portfolios.size() + " portfolio" + plural, Toast.LENGTH_SHORT).show();
    }
}
