/*
 * Shows one stored portfolio from the Realm database: a header with total value, investment and
 * profit or loss, a donut chart, and a sortable list of the portfolio's coins. onCreateView opens
 * a Realm instance and picks the portfolio from the "id" argument, or the active one if that
 * fails. It then builds the list adapter and wires its row callbacks. onResume recomputes each
 * coin's BTC value and attaches a change listener that refreshes the totals and the donut; onPause
 * removes it. Toolbar and menu handlers change a field of the managed Portfolio inside
 * executeTransaction, then push the new value to the views through updateSortOrder, updateTotals,
 * updateCollapsingToolbar or a donut redraw. importPortfolio copies parsed JSON portfolios into
 * new records with fresh ids.
 */
package com.calneren.portfolio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.ActivityRealm;
import com.calneren.R;
import com.calneren.coinlist.RealmCoinlist;
import com.calneren.util.PrefsStore;
import com.calneren.dialogs.DialogConfirmDelete;
import com.calneren.dialogs.DialogExportImportPortfolio;
import com.calneren.dialogs.DialogFiat;
import com.calneren.dialogs.DialogHoldings;
import com.calneren.dialogs.DialogInputText;
import com.calneren.dialogs.DialogPortfolioPercentage;
import com.calneren.dialogs.InvestmentDialog;
import com.calneren.listeners.AmountListener;
import com.calneren.listeners.NamedToggleListener;
import com.calneren.listeners.StringListener;
import com.calneren.listeners.ToggleListener;
import com.calneren.fragments.FragmentCoinMain;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Holdings;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmHelper;
import com.calneren.trades.TradesFragment;
import com.calneren.views.DonutView;

import io.realm.Realm;
import io.realm.Sort;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Most methods below read portfolio, realm and portfolioAdapter directly, so they expect
 * onCreateView to have found a portfolio and not yet to have been followed by onDestroyView.
 */
public class PortfolioItemFragment extends Fragment {
    /**
     * Created only when a portfolio was found. updateSortOrder feeds it sorted results, and the
     * header toggles push display flags into it.
     */
    public RealmPortfolioAdapter portfolioAdapter;
    /**
     * A managed Realm object, so its getters return whatever was last committed, including writes
     * made inside this fragment's transactions.
     */
    Portfolio portfolio;
    /**
     * Owned by this fragment: opened in onCreateView, closed in onDestroyView, and used by every
     * transaction and query in the handlers.
     */
    private Realm realm;
    /**
     * ButterKnife.bind in onCreateView fills these views; they stay valid until the view is
     * destroyed.
     */
    @BindView(R.id.toolbar) LinearLayout upperToolbar;
    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.PortfolioIdTextView) TextView idTv;
    @BindView(R.id.BaseCurrencyButton) TextView baseCurrencyText;
    @BindView(R.id.TotalValueTV) TextView totalValueTV;
    @BindView(R.id.TotalValueCurrencyTV) TextView totalValueCurrencyTV;
    @BindView(R.id.InvestmentAmountButton) Button investmentButton;
    @BindView(R.id.PortfolioTitleTextView) TextView titleTV;
    @BindView(R.id.profitLoss) TextView profitLossTV;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.donut_view) DonutView donutView;
    @BindView(R.id.investmentBaseCurrencySelect) Button investmentBaseCurrencyButton;
    @BindView(R.id.toolbar_sort_order) LinearLayout sortOrderButton;
    @BindView(R.id.toolbar_sort) LinearLayout sortButton;
    @BindView(R.id.toolbar_visibility) ImageView balanceVisibilityButton;
    @BindView(R.id.toolbar_more) LinearLayout moreButton;
    @BindView(R.id.chart_more) ImageView chartMoreButton;
    @BindView(R.id.portfolio_shell) ImageView portfolioShellButton;
    /**
     * Resolved from the theme attributes colorGreenProfit and colorRedLoss in onCreateView;
     * updateTotals uses them to tint the profit or loss text by sign.
     */
    int greenProfitColor;
    int redLossColor;

    /**
     * Only the id goes into the arguments, under the key "id", which onCreateView reads to look up
     * the Portfolio record.
     */
    public static PortfolioItemFragment newInstance(int page, long id) {
        PortfolioItemFragment portfolioItemFragment = new PortfolioItemFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        portfolioItemFragment.setArguments(args);
        return portfolioItemFragment;
    }


    /**
     * Removes every change listener on the coin list, including the one added in onResume. Without
     * this, each pause and resume cycle would stack another listener, and views would update while
     * the fragment is paused.
     */
    @Override public void onPause() {
        super.onPause();
        if (portfolio != null) {
            portfolio.realmGet$portfolioCoins().removeAllChangeListeners();
        }
    }

    /**
     * Every step runs only when a portfolio was found, because portfolioAdapter exists only in
     * that case.
     */
    @Override public void onResume() {
        super.onResume();

        if (portfolio != null) {
            // Recomputes totalValueBTC for each coin in a single write so that the "totalValueBTC"
            // sort key and the donut use current prices. A failing write is swallowed so the rest
            // of resume still runs.
            try {
                realm.executeTransaction((Realm realm) -> {
                    for(PortfolioCoin pc : portfolio.realmGet$portfolioCoins()) {
                        pc.updateTotalValueBTC();
                    }
                });
            } catch (Exception ignored) {

            }

            // Display preferences are read again on every resume, so changes made while this
            // screen was paused take effect when it returns.
            portfolioAdapter.showTimeline = PrefsStore.getLiveMiniCharts(getContext());
            portfolioAdapter.showAbbreviations = PrefsStore.getPriceForce8Digits(getContext());

            // Fires after committed changes to the coin list. It recomputes the header totals and
            // schedules a donut redraw; onPause removes it again.
            portfolio.realmGet$portfolioCoins().addChangeListener((pcs) -> {
                updateTotals();
                donutView.invalidate();
            });

            // Reapplies the stored base currency label, sort arrow angle, adapter preferences and
            // header visibility, in case any of them changed while paused.
            refreshHeader();
            updateCollapsingToolbar(getContext());

            // Rebinds every row so the preference flags set above show up.
            portfolioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Visibility follows hideHeader. With collapseHeader set, SCROLL_FLAG_SCROLL lets the header
     * scroll away with the list; flag 0 pins it in place. The params are written back with
     * setLayoutParams so the AppBarLayout picks up the change.
     */
    public void updateCollapsingToolbar(Context context) {

        if (portfolio.realmGet$hideHeader() == true) {
            collapsingToolbar.setVisibility(View.GONE);
        } else {
            collapsingToolbar.setVisibility(View.VISIBLE);
        }
        if (portfolio.realmGet$collapseHeader() == true) {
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
     * Order matters here: bind views, open the realm, resolve the portfolio, and only then create
     * the adapter and wire listeners that capture portfolio and realm.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inflate_portfolio_item, container, false);
        ButterKnife.bind(this, view);
        // This instance is closed in onDestroyView; every query and transaction in this fragment
        // runs on it.
        realm = Realm.getDefaultInstance();

        Bundle arguments = getArguments();
        // Looks up the record whose id matches the argument. With no argument, or no match,
        // findFirst leaves portfolio null, and the next step falls back to the active portfolio.
        if (arguments != null && arguments.containsKey("id")) {
            portfolio = realm.where(Portfolio.class).equalTo("id", arguments.getLong("id")).findFirst();
        }
        if (portfolio == null) {
            portfolio = RealmHelper.getActivePortfolio(realm);
        }

        // If no portfolio exists at all, the inflated view is returned with nothing wired and no
        // adapter created.
        if (portfolio != null) {
            idTv.setText("id: " + portfolio.realmGet$id());

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // A change duration of 0 stops the default cross-fade when rows are rebound after
            // price or value updates.
            recyclerView.getItemAnimator().setChangeDuration(0L);

            // One TypedValue is reused for both attributes; each colour is copied out of data
            // right after its resolveAttribute call, before the second call overwrites it.
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
            greenProfitColor = typedValue.data;
            getContext().getTheme().resolveAttribute(R.attr.colorRedLoss, typedValue, true);
            redLossColor = typedValue.data;

            // The adapter starts with no data; updateSortOrder supplies the sorted results. It
            // must run after setAdapter, because it calls updateData on portfolioAdapter.
            portfolioAdapter = new RealmPortfolioAdapter(getContext(), null);
            recyclerView.setAdapter(portfolioAdapter);
            portfolioAdapter.setDonutView(donutView);
            updateSortOrder();

            // The adapter converts row values into the portfolio's base currency and shows
            // percentages as either profit or loss, or share of holdings, according to the stored
            // flag.
            portfolioAdapter.setConversionCurrency(portfolio.realmGet$baseCurrencySid(), portfolio.realmGet$baseCurrencyIsFiat());
            portfolioAdapter.setProfitLossMode(portfolio.realmGet$percentageAsProfitOrLoss());
            donutView.setPortfolio(portfolio);

            // TextUtils.isEmpty is true for both null and "", so an unset title hides the view
            // rather than showing blank space.
            if (!TextUtils.isEmpty(portfolio.realmGet$title())) {
                titleTV.setText(portfolio.realmGet$title());
                titleTV.setVisibility(View.VISIBLE);
            } else {
                titleTV.setVisibility(View.GONE);
            }

            // Activated means balances are visible; it is the inverse of hideBalances.
            if (portfolio.realmGet$hideBalances()) {
                balanceVisibilityButton.setActivated(false);
            } else {
                balanceVisibilityButton.setActivated(true);
            }

            // Star tap on a row: asks for confirmation and deletes the coin with that sid only
            // when the user pressed yes. If the fragment is resumed, the coin list change listener
            // then refreshes the totals.
            portfolioAdapter.setStarListener(new StringListener() {
                @Override public void onStringSelected(final String sid) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    DialogConfirmDelete dialogConfirmDelete = new DialogConfirmDelete();
                    dialogConfirmDelete.setListener((userPressedYes) -> {
                        if (userPressedYes == true) {
                            try {
                                RealmHelper.deleteCoinFromPortfolio(realm, sid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialogConfirmDelete.show(fm, "Confirm Delete");
                }
            });

            // Opens the trades screen for this coin and this portfolio id. The new fragment
            // replaces content_frame and is added to the back stack, so back returns here.
            portfolioAdapter.setHoldingsListener(new StringListener() {
                @Override public void onStringSelected(final String sid) {
                    FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
                    Fragment fragment = new TradesFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("sid", sid);
                    arguments.putLong("id", portfolio.realmGet$id());
                    fragment.setArguments(arguments);

                    fragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.page_backward_and_in,
                            R.anim.page_backward_and_out,
                            R.anim.page_forward_and_in,
                            R.anim.page_forward_and_out
                    ).replace(R.id.content_frame, fragment)
                     .addToBackStack(null)
                     .commit();
                }
            });

            // Same navigation as the holdings tap, but with goToNotes set to true in the
            // arguments.
            portfolioAdapter.setNotesListener(new StringListener() {
                @Override
                public void onStringSelected(String sid) {
                    FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
                    Fragment fragment = new TradesFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("sid", sid);
                    arguments.putLong("id", portfolio.realmGet$id());
                    arguments.putBoolean("goToNotes", true);
                    fragment.setArguments(arguments);

                    fragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.page_backward_and_in,
                            R.anim.page_backward_and_out,
                            R.anim.page_forward_and_in,
                            R.anim.page_forward_and_out
                    ).replace(R.id.content_frame, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });

            // Opens the holdings dialog for the tapped coin, passing both its sid and this
            // portfolio's id.
            portfolioAdapter.setValueListener(new StringListener() {

                @Override public void onStringSelected(String sid) {
                    FragmentManager fm = getFragmentManager();
                    DialogHoldings dialogFragment = new DialogHoldings();
                    Bundle arguments = new Bundle();
                    arguments.putString("sid", sid);
                    arguments.putLong("id", portfolio.realmGet$id());
                    dialogFragment.setArguments(arguments);
                    dialogFragment.show(fm, "Edit holdings");
                }
            });

            // Opens the coin detail screen with only the coin's sid; the portfolio id is not
            // passed.
            portfolioAdapter.setCoinClickListener(new StringListener() {
                @Override public void onStringSelected(String sid) {
                    FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
                    Fragment fragment = new FragmentCoinMain();
                    Bundle arguments = new Bundle();
                    arguments.putString("sid", sid);
                    fragment.setArguments(arguments);

                    fragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.page_backward_and_in,
                            R.anim.page_backward_and_out,
                            R.anim.page_forward_and_in,
                            R.anim.page_forward_and_out
                    ).replace(R.id.content_frame, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });

            // Sends the user to the coin list through the hosting activity, which must be an
            // ActivityRealm for the cast to succeed; the toggled value is not read.
            portfolioAdapter.setAddCoinListener((ToggleListener) toggled -> {
                ActivityRealm activity = (ActivityRealm) getActivity();
                activity.showFragment(RealmCoinlist.class, 0, 0);
            });

            // Pull to refresh: clears stored charts, asks the activity to fetch all prices, and
            // re-sorts. The spinner is turned off as soon as fetchAllPrices returns.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override public void onRefresh() {
                    RealmHelper.clearAllCharts(realm);
                    ActivityRealm activity = (ActivityRealm) getActivity();
                    activity.fetchAllPrices();
                    updateSortOrder();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // Fills the header values once at creation; later updates come from the change
            // listener and the handlers.
            updateTotals();
        }

        return view;
    }

    /**
     * sortBy holds a Realm field path used directly as the sort key. For example, sortBy
     * "coinNew.marketcap" with sortOrderAscending false sorts coins by their linked coin's market
     * cap, largest first. If the stored path is rejected and sort throws, the list falls back to
     * sorting by totalValueBTC in the same direction.
     */
    public void updateSortOrder() {
        Sort sortOrder = portfolio.realmGet$sortOrderAscending() ? Sort.ASCENDING : Sort.DESCENDING;
        try {
            portfolioAdapter.updateData(portfolio.realmGet$portfolioCoins().sort(portfolio.realmGet$sortBy(), sortOrder));
        } catch (Exception e) {
            portfolioAdapter.updateData(portfolio.realmGet$portfolioCoins().sort("totalValueBTC", sortOrder));
            e.printStackTrace();
        }

        // The adapter's hideDetails follows hideBalances on every re-sort, so the masking stays in
        // step with the stored flag.
        portfolioAdapter.hideDetails = portfolio.realmGet$hideBalances();
    }

    /**
     * Flips showDonutShell. invalidate only schedules a redraw, so the donut draws after the
     * transaction has committed.
     */
    @OnClick(R.id.inflate_portfolio_item_shell_icon) void onPortfolioShellButtonClicked() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override public void execute(Realm realm) {
                portfolio.realmSet$showDonutShell(!portfolio.realmGet$showDonutShell());
                donutView.invalidate();
            }
        });
    }

    /**
     * The popup's check marks are preset from the stored flags, so they show the current state
     * each time the menu opens.
     */
    @OnClick(R.id.inflate_portfolio_item_chart_more) void onChartMoreButtonClicked()
    {
        PopupMenu popup = new PopupMenu(getContext(), chartMoreButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_portfolio_chart_more, popup.getMenu());

        popup.getMenu().findItem(R.id.menu_portfolio_chart_more_collapse_chart).setChecked(portfolio.realmGet$collapseHeader());
        popup.getMenu().findItem(R.id.menu_portfolio_chart_more_show_percent_of_holdings).setChecked(portfolio.realmGet$showDonutPercentOfHoldings());
        popup.getMenu().findItem(R.id.menu_portfolio_chart_more_show_symbols).setChecked(portfolio.realmGet$showDonutSymbols());
        popup.getMenu().findItem(R.id.menu_portfolio_chart_more_show_profit_loss).setChecked(portfolio.realmGet$showDonutProfitLoss());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_portfolio_chart_more_show_symbols: {
                        // The check mark is set from the old value just before the toggle, so it
                        // ends up matching the new stored value.
                        if (portfolio.realmGet$showDonutSymbols()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override public void execute(Realm realm) {
                                portfolio.realmSet$showDonutSymbols(!portfolio.realmGet$showDonutSymbols());
                            }
                        });
                        donutView.invalidate();
                        break;
                    }
                    // Percent of holdings and profit or loss on the donut exclude each other.
                    // Turning one on clears the other, and turning one off leaves both off. For
                    // example, with profit or loss on, choosing percent gives percent true and
                    // profit or loss false.
                    case R.id.menu_portfolio_chart_more_show_percent_of_holdings: {
                        if (portfolio.realmGet$showDonutPercentOfHoldings()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override public void execute(Realm realm) {
                                portfolio.realmSet$showDonutPercentOfHoldings(!portfolio.realmGet$showDonutPercentOfHoldings());
                                if (portfolio.realmGet$showDonutPercentOfHoldings()) {
                                    portfolio.realmSet$showDonutProfitLoss(false);
                                }
                            }
                        });
                        donutView.invalidate();
                        break;
                    }
                    case R.id.menu_portfolio_chart_more_show_profit_loss: {
                        if (portfolio.realmGet$showDonutProfitLoss()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override public void execute(Realm realm) {
                                portfolio.realmSet$showDonutProfitLoss(!portfolio.realmGet$showDonutProfitLoss());
                                if (portfolio.realmGet$showDonutProfitLoss()) {
                                    portfolio.realmSet$showDonutPercentOfHoldings(false);
                                }
                            }
                        });
                        donutView.invalidate();
                        break;
                    }
                    // After the flag flips, updateCollapsingToolbar applies the matching scroll
                    // flag to the header.
                    case R.id.menu_portfolio_chart_more_collapse_chart: {

                        if (portfolio.realmGet$collapseHeader()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                portfolio.realmSet$collapseHeader(!portfolio.realmGet$collapseHeader());
                            }
                        });
                        updateCollapsingToolbar(getContext());
                        break;
                    }
                    default:
                        break;
                }
                // Returns true for every item, marking each click as handled.
                return true;
            }
        });

        popup.show();
    }

    /**
     * The hosting activity must be an ActivityRealm; it swaps in the overview of all portfolios.
     */
    @OnClick(R.id.portfolio_fragment_all_view_button) void clickAllViewButton() {
        ActivityRealm activity = (ActivityRealm) getActivity();
        activity.showFragment(PortfolioOverviewFragment.class, 0, 0);
    }

    /**
     * Stores the currency the investment amount is given in. updateTotals then converts the
     * investment into the base currency again, so profit or loss follows the new choice.
     */
    @OnClick(R.id.inflate_portfolio_investment_base_currency_button) void setinvestmentBaseCurrencyClicked() {
        FragmentManager fm = getFragmentManager();
        DialogFiat dialogFragment = new DialogFiat();
        dialogFragment.setFiatSelectedListener(new NamedToggleListener() {
            @Override public void onNamedToggled(final String sid, final boolean isFiat) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override public void execute(Realm realm) {
                        portfolio.realmSet$investmentBaseCurrencyIsFiat(isFiat);
                        portfolio.realmSet$investmentBaseCurrencySid(sid);
                    }
                });
                updateTotals();
            }
        });
        dialogFragment.show(fm, "Select Currency");
    }

    /**
     * The dialog receives this portfolio's id. The amount it returns is stored as the investment,
     * and the header is recomputed.
     */
    @OnClick(R.id.inflate_portfolio_investment_button) void setinvestmentClicked() {
        FragmentManager fm = getFragmentManager();
        InvestmentDialog dialogFragment = new InvestmentDialog();
        Bundle arguments = new Bundle();
        arguments.putLong("id", portfolio.realmGet$id());
        dialogFragment.setArguments(arguments);
        dialogFragment.setAmountListener(new AmountListener() {
            @Override public void onAmountSet(final Double amount) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override public void execute(Realm realm) {
                        portfolio.realmSet$investment(amount);
                    }
                });
                updateTotals();
            }
        });
        dialogFragment.show(fm, "Set Investment");
    }

    /**
     * Total value is the sum over coins of holdings amount times the coin's BTC price, converted
     * to the base currency. Profit or loss is that total minus the investment converted into the
     * same currency. Any exception, such as a base currency sid with no CoinNew record, is printed
     * and stops the rest of the update, so the later views keep their old text.
     */
    public void updateTotals() {
        try {
            double totalBtc = 0;
            for (PortfolioCoin pc : portfolio.realmGet$portfolioCoins()) {
                // A coin's amount is the sum of the "amount" field over all its holdings records.
                // For example, holdings of 2 and 0.5 at price_btc 0.05 add 2.5 × 0.05 = 0.125 BTC
                // to the total.
                double coinAmount = pc.realmGet$holdings().sum("amount").doubleValue();
                double coinBtc = pc.realmGet$coinNew().realmGet$price_btc();
                totalBtc += (coinAmount * coinBtc);
            }
            // Rounding DOWN truncates toward zero: 1234.567 becomes "1,234.56" and -3.456 becomes
            // "-3.45".
            DecimalFormat df = new DecimalFormat("#,##0.00");
            df.setRoundingMode(RoundingMode.DOWN);
            double total = RealmHelper.convertBitcoinPrice(totalBtc, portfolio.realmGet$baseCurrencySid(), portfolio.realmGet$baseCurrencyIsFiat());
            totalValueTV.setText(df.format(total));

            if (portfolio.realmGet$baseCurrencyIsFiat()) {
                totalValueCurrencyTV.setText(portfolio.realmGet$baseCurrencySid());
            } else {
                // A crypto base currency is shown by its symbol, looked up by sid. If no record is
                // found, the call below throws, and the catch ends the update.
                CoinNew coinNew = realm.where(CoinNew.class).equalTo("sid", portfolio.realmGet$baseCurrencySid()).findFirst();
                totalValueCurrencyTV.setText(coinNew.realmGet$symbol());
            }

            investmentButton.setText(df.format(portfolio.realmGet$investment()));

            if (portfolio.realmGet$investmentBaseCurrencyIsFiat()) {
                investmentBaseCurrencyButton.setText(portfolio.realmGet$investmentBaseCurrencySid());
            } else {
                // Same symbol lookup for the investment currency. A missing record here ends the
                // update before profit or loss is set.
                CoinNew coinNew = realm.where(CoinNew.class).equalTo("sid", portfolio.realmGet$investmentBaseCurrencySid()).findFirst();
                investmentBaseCurrencyButton.setText(coinNew.realmGet$symbol());
            }

            // investment profit/loss
            // total in base currency minus investment converted to base currency
            double investmentInBaseCurrencyAmount = RealmHelper.convertCurrencyToAnotherCurrency(
                    portfolio.realmGet$investment(),
                    portfolio.realmGet$investmentBaseCurrencySid(),
                    portfolio.realmGet$investmentBaseCurrencyIsFiat(),
                    portfolio.realmGet$baseCurrencySid(),
                    portfolio.realmGet$baseCurrencyIsFiat()
            );
            // For example, a total of 1500 and an investment worth 1000 in the base currency give
            // 500, which is shown in green. Exactly 0 also counts as profit.
            double plAmount = total - investmentInBaseCurrencyAmount;
            String plText = df.format(plAmount);
            profitLossTV.setText(plText);
            if (plAmount >= 0) {
                profitLossTV.setTextColor(greenProfitColor);
            } else {
                profitLossTV.setTextColor(redLossColor);
            }
            // Masking happens after the values and colour are set, so the profit or loss text
            // keeps its green or red tint behind the asterisks.
            if (portfolio.realmGet$hideBalances()) {
                totalValueTV.setText("*****");
                investmentButton.setText("*****");
                profitLossTV.setText("*****");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the realm invalidates the managed portfolio, so no handler may run after this point.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    /**
     * Stores the new base currency, updates the button label (the fiat code, or the coin symbol
     * found by sid), switches the adapter's conversion and recomputes the totals. A crypto sid
     * with no CoinNew record makes the label lookup throw, and this callback does not catch it.
     */
    @OnClick(R.id.portfolio_fragment_base_currency_button) void selectBaseCurrency() {
        FragmentManager fm = getFragmentManager();
        DialogFiat dialogFragment = new DialogFiat();
        dialogFragment.setFiatSelectedListener(new NamedToggleListener() {
            @Override public void onNamedToggled(final String sid, final boolean isFiat) {
                realm.executeTransaction((Realm realm) -> {
                    portfolio.realmSet$baseCurrencySid(sid);
                    portfolio.realmSet$baseCurrencyIsFiat(isFiat);
                });
                if (portfolio.realmGet$baseCurrencyIsFiat()) {
                    baseCurrencyText.setText(portfolio.realmGet$baseCurrencySid());
                } else {
                    CoinNew coinNew = realm.where(CoinNew.class).equalTo("sid", portfolio.realmGet$baseCurrencySid()).findFirst();
                    baseCurrencyText.setText(coinNew.realmGet$symbol());
                }

                portfolioAdapter.setConversionCurrency(sid, isFiat);
                updateTotals();
            }
        });
        dialogFragment.show(fm, "Fiat");
    }

    /**
     * The dialog is opened with the current mode. On return, the mode is stored and pushed to the
     * adapter, the rows are rebound and the donut is redrawn. Any exception along the way is
     * swallowed.
     */
    @OnClick(R.id.portfolio_fragment_toolbar_percentage) public void onClickPercentage() {
        FragmentManager fragmentManager = getFragmentManager();
        DialogPortfolioPercentage dialogFragment = new DialogPortfolioPercentage();
        Bundle arguments = new Bundle();
        arguments.putBoolean("percentageAsProfitOrLoss", portfolio.realmGet$percentageAsProfitOrLoss());
        dialogFragment.setArguments(arguments);
        dialogFragment.setListener(new ToggleListener() {
            @Override public void onToggled(final boolean percentByProfitLoss) {
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override public void execute(Realm realm) {
                            portfolio.realmSet$percentageAsProfitOrLoss(percentByProfitLoss);
                        }
                    });
                    portfolioAdapter.setProfitLossMode(portfolio.realmGet$percentageAsProfitOrLoss());
                    portfolioAdapter.notifyDataSetChanged();
                    donutView.invalidate();
                } catch (Exception ignored) { }
            }
        });
        dialogFragment.show(fragmentManager, "Portfolio Percentage");
    }

    /**
     * Checks the menu item that matches the stored sortBy path. If the stored value matches none
     * of the seven paths, no item is checked.
     */
    @OnClick(R.id.portfolio_fragment_toolbar_sort) void setSortByCondition() {
        PopupMenu popup = new PopupMenu(getContext(), sortButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_portfolio_sort_by, popup.getMenu());
        if (portfolio.realmGet$sortBy().equals("totalValueBTC")) {
            popup.getMenu().findItem(R.id.menu_portfolio_sort_by_value).setChecked(true);
        } else if (portfolio.realmGet$sortBy().equals("totalProfitLoss")) {
            popup.getMenu().findItem(R.id.menu_portfolio_sort_by_profit_loss).setChecked(true);
        } else if (portfolio.realmGet$sortBy().equals("coinNew.change24Hr")) {
            popup.getMenu().findItem(R.id.menu_portfolio_sort_by_24hr_change).setChecked(true);
        } else if (portfolio.realmGet$sortBy().equals("coinNew.marketcap")) {
            popup.getMenu().findItem(R.id.menu_portfolio_sort_by_market_cap).setChecked(true);
        } else if (portfolio.realmGet$sortBy().equals("coinNew.price_btc")) {
            popup.getMenu().findItem(R.id.menu_portfolio_sort_by_price).setChecked(true);
        } else if (portfolio.realmGet$sortBy().equals("coinNew.volumeUSD")) {
            popup.getMenu().findItem(R.id.menu_portfolio_sort_by_volume).setChecked(true);
        } else if (portfolio.realmGet$sortBy().equals("coinNew.symbol")) {
            popup.getMenu().findItem(R.id.menu_portfolio_sort_by_alphabetically).setChecked(true);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                // Each case stores the Realm field path that updateSortOrder passes to sort. Paths
                // starting with "coinNew." sort by a field of the linked coin record, and
                // updateSortOrder re-sorts the list at once.
                switch (item.getItemId()) {
                    case R.id.menu_portfolio_sort_by_24hr_change: {
                        realm.executeTransaction((Realm realm) -> {
                            portfolio.realmSet$sortBy("coinNew.change24Hr");
                        });
                        updateSortOrder();
                        break;
                    }
                    case R.id.menu_portfolio_sort_by_alphabetically: {
                        realm.executeTransaction((Realm realm) -> {
                            portfolio.realmSet$sortBy("coinNew.symbol");
                        });
                        updateSortOrder();
                        break;
                    }
                    case R.id.menu_portfolio_sort_by_market_cap: {
                        realm.executeTransaction((Realm realm) -> {
                            portfolio.realmSet$sortBy("coinNew.marketcap");
                        });
                        updateSortOrder();
                        break;
                    }
                    case R.id.menu_portfolio_sort_by_price: {
                        realm.executeTransaction((Realm realm) -> {
                            portfolio.realmSet$sortBy("coinNew.price_btc");
                        });
                        updateSortOrder();
                        break;
                    }
                    case R.id.menu_portfolio_sort_by_profit_loss: {
                        realm.executeTransaction((Realm realm) -> {
                            portfolio.realmSet$sortBy("totalProfitLoss");
                        });
                        updateSortOrder();
                        break;
                    }
                    case R.id.menu_portfolio_sort_by_value: {
                        realm.executeTransaction((Realm realm) -> {
                            portfolio.realmSet$sortBy("totalValueBTC");
                        });
                        updateSortOrder();
                        break;
                    }
                    case R.id.menu_portfolio_sort_by_volume: {
                        realm.executeTransaction((Realm realm) -> {
                            portfolio.realmSet$sortBy("coinNew.volumeUSD");
                        });
                        updateSortOrder();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Flips the direction, then turns the sort arrow from its current angle: to 180 degrees for
     * ascending, to 0 for descending, over 300 ms at constant speed. refreshHeader sets the same
     * angles without animation, so both paths agree.
     */
    @OnClick(R.id.portfolio_fragment_sort_order) void toggleSortOrder() {
        realm.executeTransaction((Realm realm) -> {
            portfolio.realmSet$sortOrderAscending(!portfolio.realmGet$sortOrderAscending());
        });

        ObjectAnimator animator;
        if (portfolio.realmGet$sortOrderAscending()) {
            animator = ObjectAnimator.ofFloat(sortOrderButton, "rotationX", sortOrderButton.getRotationX(), 180);
        } else {
            animator = ObjectAnimator.ofFloat(sortOrderButton, "rotationX", sortOrderButton.getRotationX(), 0);
        }
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        updateSortOrder();
    }

    /**
     * Flips hideBalances, updates the eye button, passes the flag to the adapter and rebinds its
     * rows, then recomputes the header so the totals are masked or shown again.
     */
    @OnClick(R.id.inflate_portfolio_item_balance_visibility_button) public void onClickBalanceVisibility() {
        realm.executeTransaction((Realm realm) -> {
            portfolio.realmSet$hideBalances(!portfolio.realmGet$hideBalances());
        });

        if (portfolio.realmGet$hideBalances()) {
            balanceVisibilityButton.setActivated(false);
        } else {
            balanceVisibilityButton.setActivated(true);
        }

        portfolioAdapter.hideDetails = portfolio.realmGet$hideBalances();
        portfolioAdapter.notifyDataSetChanged();
        updateTotals();
    };

    /**
     * The popup is themed through a ContextThemeWrapper. The hide-chart item is checked from the
     * stored hideHeader flag.
     */
    @OnClick(R.id.portfolio_fragment_toolbar_more) public void onClickMore() {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, moreButton);

        popup.inflate(R.menu.menu_portfolio_more);
        popup.getMenu().findItem(R.id.menu_portfolio_hide_chart).setChecked(portfolio.realmGet$hideHeader());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                FragmentManager fm = getFragmentManager();
                switch (item.getItemId()) {
                    case R.id.menu_portfolio_more_set_title: {
                        DialogInputText dialog = new DialogInputText();
                        // The entered text becomes the title. An empty entry hides the title view,
                        // the same rule onCreateView applies.
                        dialog.setTextListener((String input) -> {
                            realm.executeTransaction((Realm realm) -> { portfolio.realmSet$title(input); });
                            if (!TextUtils.isEmpty(portfolio.realmGet$title())) {
                                titleTV.setText(portfolio.realmGet$title());
                                titleTV.setVisibility(View.VISIBLE);
                            } else {
                                titleTV.setVisibility(View.GONE);
                            }
                        });

                        // The current title is passed as defaultValue, presumably so the dialog
                        // opens with it filled in.
                        Bundle arguments = new Bundle();
                        arguments.putString("defaultValue", portfolio.realmGet$title());
                        dialog.setArguments(arguments);
                        dialog.show(fm, "Fiat");
                        break;
                    }
                    case R.id.menu_portfolio_hide_chart: {

                        // Hiding the header also sets collapseHeader to false, and showing it sets
                        // collapseHeader to true. So showing the header after hiding it always
                        // gives a header that scrolls away, whatever its earlier collapse setting.
                        // updateCollapsingToolbar then applies both flags.
                        if (portfolio.realmGet$hideHeader()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                portfolio.realmSet$hideHeader(!portfolio.realmGet$hideHeader());
                                if (portfolio.realmGet$hideHeader()) {
                                    portfolio.realmSet$collapseHeader(false);
                                } else {
                                    portfolio.realmSet$collapseHeader(true);
                                }
                            }
                        });
                        updateCollapsingToolbar(getContext());
                        break;
                    }
                    case R.id.menu_portfolio_more_duplicate_portfolio: {
                        // Duplicates the portfolio RealmHelper reports as active, which need not
                        // be the one shown here when the fragment was opened by id.
                        RealmHelper.duplicatePortfolio(realm, RealmHelper.getActivePortfolio(realm));
                        break;
                    }
                    case R.id.menu_portfolio_export_import_portfolio: {
                        DialogExportImportPortfolio dialog = new DialogExportImportPortfolio();
                        // The dialog hands back a JSON string, which importPortfolio parses and
                        // stores.
                        dialog.setImportListener((jsonString) -> {
                            importPortfolio(jsonString);
                        });
                        dialog.show(fm, "Fiat");
                        break;
                    }
                    case R.id.menu_portfolio_more_help: {
                        // Opens the portfolio help page in whatever app handles ACTION_VIEW for
                        // that URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-help.example/help/android/portfolio/index.php"));
                        startActivity(intent);
                        break;
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Everything is written in one transaction on a separate Realm instance, which the finally
     * block closes. If anything throws, executeTransaction cancels the whole write, no portfolio
     * is kept, and the method returns before the toast.
     */
    public void importPortfolio(String jsonString) {
        final ArrayList<Portfolio> portfolios = PortfolioJsonParser.parsePortfolios(jsonString);

        Realm importRealm = Realm.getDefaultInstance();
        try {
        importRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Portfolio foreignPortfolio : portfolios) {
                    // A new id is the current maximum plus 1. Because earlier copies in the same
                    // transaction are visible to this query, importing two portfolios when the
                    // maximum is 4 gives ids 5 and then 6.
                    Number currentIdNumber = realm.where(Portfolio.class).max("id");
                    long nextPortfolioId;
                    // An empty Portfolio table makes max return null, so the first id is 1.
                    if (currentIdNumber == null) {
                        nextPortfolioId = 1;
                    } else {
                        nextPortfolioId = currentIdNumber.intValue() + 1;
                    }

                    // The imported portfolio gets a fresh id; its settings are copied one field at
                    // a time, and its coins are added separately below.
                    Portfolio importedPortfolio = new Portfolio();

                    importedPortfolio.realmSet$id(nextPortfolioId);
                    importedPortfolio.realmSet$baseCurrencyIsFiat(foreignPortfolio.realmGet$baseCurrencyIsFiat());
                    importedPortfolio.realmSet$baseCurrencySid(foreignPortfolio.realmGet$baseCurrencySid());
                    importedPortfolio.realmSet$investment(foreignPortfolio.realmGet$investment());
                    importedPortfolio.realmSet$investmentBaseCurrencyIsFiat(foreignPortfolio.realmGet$investmentBaseCurrencyIsFiat());
                    importedPortfolio.realmSet$investmentBaseCurrencySid(foreignPortfolio.realmGet$investmentBaseCurrencySid());
                    importedPortfolio.realmSet$title(foreignPortfolio.realmGet$title());
                    importedPortfolio.realmSet$percentageAsProfitOrLoss(foreignPortfolio.realmGet$percentageAsProfitOrLoss());
                    importedPortfolio.realmSet$sortOrderAscending(foreignPortfolio.realmGet$sortOrderAscending());
                    importedPortfolio.realmSet$sortBy(foreignPortfolio.realmGet$sortBy());
                    importedPortfolio.realmSet$collapseHeader(foreignPortfolio.realmGet$collapseHeader());
                    importedPortfolio.realmSet$hideHeader(foreignPortfolio.realmGet$hideHeader());
                    importedPortfolio.realmSet$showDonutPercentOfHoldings(foreignPortfolio.realmGet$showDonutPercentOfHoldings());
                    importedPortfolio.realmSet$showDonutSymbols(foreignPortfolio.realmGet$showDonutSymbols());
                    importedPortfolio.realmSet$showDonutProfitLoss(foreignPortfolio.realmGet$showDonutProfitLoss());
                    realm.copyToRealm(importedPortfolio);

                    // The managed copy is read back by its new id so that coins can be appended to
                    // its live list.
                    Portfolio localPortfolio = realm.where(Portfolio.class).equalTo("id", nextPortfolioId).findFirst();
                    for (PortfolioCoin foreignPortfolioCoin : foreignPortfolio.realmGet$portfolioCoins()) {
                        PortfolioCoin forcedPortfolioCoin = new PortfolioCoin();

                        // A coin sid that is not yet stored gets a placeholder CoinNew whose name
                        // and symbol are both the sid, so the link below always resolves.
                        CoinNew coinNew = realm.where(CoinNew.class).equalTo("sid", foreignPortfolioCoin.realmGet$coinNew().realmGet$sid()).findFirst();
                        if (coinNew == null) {
                            CoinNew toImport = new CoinNew();
                            toImport.realmSet$sid(foreignPortfolioCoin.realmGet$coinNew().realmGet$sid());
                            toImport.realmSet$name(foreignPortfolioCoin.realmGet$coinNew().realmGet$sid());
                            toImport.realmSet$symbol(foreignPortfolioCoin.realmGet$coinNew().realmGet$sid());
                            realm.copyToRealm(toImport);
                        }
                        // Queries again so the link points at the managed CoinNew, whether it
                        // already existed or was just created.
                        forcedPortfolioCoin.realmSet$coinNew(realm.where(CoinNew.class).equalTo("sid", foreignPortfolioCoin.realmGet$coinNew().realmGet$sid()).findFirst());
                        forcedPortfolioCoin.realmSet$notes(foreignPortfolioCoin.realmGet$notes());

                        // Adding an unmanaged object to a managed RealmList copies it into the
                        // realm; the local variable stays unmanaged.
                        localPortfolio.realmGet$portfolioCoins().add(forcedPortfolioCoin);

                        // The managed copy is found again by coin sid so holdings can be attached
                        // to it. If a portfolio lists the same sid twice, findFirst returns the
                        // first match.
                        PortfolioCoin localNewCoin = localPortfolio.realmGet$portfolioCoins().where().equalTo("coinNew.sid", foreignPortfolioCoin.realmGet$coinNew().realmGet$sid()).findFirst();
                        for (Holdings holdings : foreignPortfolioCoin.realmGet$holdings()) {
                            // Holdings ids use the same max plus 1 scheme. Each add copies the
                            // record into the realm inside this transaction, so the next query
                            // already sees the id just used.
                            Number currentTransactionId = realm.where(Holdings.class).max("id");
                            long nextTransactionId;
                            if (currentTransactionId == null) {
                                nextTransactionId = 1;
                            } else {
                                nextTransactionId = currentTransactionId.intValue() + 1;
                            }

                            holdings.realmSet$id(nextTransactionId);
                            localNewCoin.realmGet$holdings().add(holdings);
                        };
                    }
                }
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            importRealm.close();
        }
        // For example, 1 imported portfolio gives "Added 1 portfolio" and 3 give "Added 3
        // portfolio's".
        String plural = portfolios.size() == 1 ? "" : "'s";
        Toast.makeText(getContext(), "Added " + portfolios.size() + " portfolio" + plural, Toast.LENGTH_SHORT).show();
        // Refreshes only this fragment's header; the imported portfolios are new records and do
        // not change the one shown here.
        refreshHeader();
    }

    /**
     * Sets the base currency label (fiat code, or coin symbol by sid) and the sort arrow angle:
     * 180 degrees for ascending, 0 for descending. Adapter preferences are loaded in a second try
     * block, so a failed symbol lookup in the first block does not stop them from loading.
     */
    private void refreshHeader() {
        try {
            if (portfolio.realmGet$baseCurrencyIsFiat()) {
                baseCurrencyText.setText(portfolio.realmGet$baseCurrencySid());
            } else {
                CoinNew bitcoin = realm.where(CoinNew.class).equalTo("sid", portfolio.realmGet$baseCurrencySid()).findFirst();
                baseCurrencyText.setText(bitcoin.realmGet$symbol());
            }

            if (portfolio.realmGet$sortOrderAscending() == true) {
                sortOrderButton.setRotationX(180);
            } else {
                sortOrderButton.setRotationX(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            portfolioAdapter.loadPreferences();
        } catch (Exception e) {}
    }
}
