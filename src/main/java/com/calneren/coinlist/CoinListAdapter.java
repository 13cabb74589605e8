/*
 * Adapter that shows a live Realm collection of coins as RecyclerView rows, each filled by a
 * CoinItemViewHolder. The constructor reads theme colours and preferences once and takes a
 * detached copy of the row appearance settings, which every bind then reads. bind fills the texts,
 * the mini chart and a two-sided progress bar, and switches between a normal price layout and an
 * arbitrage layout using the shared arbitrageMode flag. Row clicks pass the coin's sid to the
 * optional string listeners. The star toggle adds the coin to the active portfolio, or removes it
 * only after a confirmation dialog.
 */
package com.calneren.coinlist;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calneren.R;
import com.calneren.dialogs.DialogConfirmDelete;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.StringListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.CoinViewAppearance;
import com.calneren.realm.RealmHelper;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

public class CoinListAdapter extends RealmRecyclerViewAdapter {

    /**
     * Read by both bind and updateVisibility, so one value switches every row between the
     * arbitrage and the normal price layout.
     */
    boolean arbitrageMode = false;
    public boolean forceEightDigits = false;

    Context context;
    LinearLayoutManager layoutManager;

    public boolean showTimeline;
    public int timelinePeriod;
    int chartColor;
    StringListener onItemClickListener;
    StringListener onItemLongClickListener;
    int greenColor;
    int redColor;
    boolean useFiatPrice;
    String currency;

    CoinViewAppearance viewAppearance;

    // Delegate the base adapter's callbacks to the typed holder methods
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CoinItemViewHolder.
        onBindViewHolder((CoinItemViewHolder) holder, position);
    }

    public CoinListAdapter(Context context, LinearLayoutManager layoutManager, OrderedRealmCollection<CoinNew> coins) {
        // The second argument turns on the base adapter's auto-update, so changes to the Realm
        // collection refresh the list without explicit notify calls.
        super(coins, true);
        this.context = context;

        // One TypedValue serves all three lookups, so each colour is read from data right after
        // its own resolveAttribute call, before the next call overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.chartColor, typedValue, true);
        chartColor = typedValue.data;
        theme.resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        greenColor = typedValue.data;
        theme.resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        redColor = typedValue.data;
        showTimeline = PrefsStore.getLiveMiniCharts(context);
        forceEightDigits = PrefsStore.getPriceForce8Digits(context);
        timelinePeriod = PrefsStore.getCoinlistChartTimePeriod(context);

        this.layoutManager = layoutManager;

        // Runs after context is set, because loadSettings reads preferences through it.
        loadSettings();

        Realm viewRealm = Realm.getDefaultInstance();
        // copyFromRealm detaches the settings from the Realm, which keeps them readable in
        // updateVisibility after this instance is closed on the next line.
        viewAppearance = viewRealm.copyFromRealm(RealmHelper.getCoinViewAppearance(viewRealm));
        viewRealm.close();
    }

    /**
     * Call again after the base currency changes: it re-reads both currency preferences and
     * rebinds every row.
     */
    public void loadSettings() {
        useFiatPrice = PrefsStore.getBaseCurrencyIsFiat(context);
        currency = PrefsStore.getBaseCurrencySymbol(context);
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CoinItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.inflate_coinlist_item_linear, parent, false);

        CoinItemViewHolder vh = new CoinItemViewHolder(inflate);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(CoinItemViewHolder holder, int position) {
        // The base adapter is used untyped, so each item is cast to CoinNew here.
        holder.bind(position, (CoinNew) getData().get(position));
    }


    public void setOnItemClickListener(StringListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(StringListener listener) {
        onItemLongClickListener = listener;
    }

    public class CoinItemViewHolder extends CoinViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public CoinItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                try {
                    // Uses the holder's current adapter position rather than the position it was
                    // bound at, so the sid matches the row as it is now; an out-of-range index is
                    // only logged.
                    onItemClickListener.onStringSelected(((CoinNew) CoinListAdapter.this.getData().get(getAdapterPosition())).realmGet$sid());
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                try {
                    onItemLongClickListener.onStringSelected(((CoinNew) CoinListAdapter.this.getData().get(getAdapterPosition())).realmGet$sid());
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
            // Returning true consumes the long press, so a plain click does not also fire.
            return true;
        }

        public void bind(final int position, final CoinNew coin) {

            // rank
            if (coin.realmGet$rank() > 0) {
                rank.setText(String.valueOf(coin.realmGet$rank()));
            } else {
                rank.setText("");
            }

            // symbol
            symbol.setText(coin.realmGet$symbol());

            // name
            name.setText(coin.realmGet$name());

            // coin icon
            String iconLocation = "https://www.coinicons.example/img/coins/" + coin.realmGet$sid() + ".png";
            GlideApp.with(context).load(iconLocation).placeholderId(R.mipmap.ic_coin_any).into(icon);

            // market cap
            marketCap.setText(ValueFormatter.formatCompactNumber(context, coin.realmGet$marketcap()));

            // volume
            volume.setText(ValueFormatter.formatCompactNumber(context, coin.realmGet$volumeUSD()));

            // volume/marketcap ratio
            volMcapRatio.setText(NumberFormatter.formatPercent(coin.realmGet$volMcapRatio()));

            // % Change
            change.setText(NumberFormatter.formatPercent(coin.realmGet$change24Hr()));

            // timeline
            if (showTimeline) {
                timeline.loadChart(coin.realmGet$sid(), chartColor, timelinePeriod, true);
            } else {
                timeline.timelineView.chart = null;
            }
            // change text color
            if (coin.realmGet$change24Hr() < 0) {
                change.setTextColor(redColor);
            } else {
                change.setTextColor(greenColor);
            }

            // progress is cut down to a whole percent by the int casts below; for example, a
            // change of -3.7 becomes -3.
            int progress = 0;
            if (arbitrageMode) {
                price_2_exchange.setText(coin.realmGet$arbitrage_price_max_exchange());
                price_1_exchange.setText(coin.realmGet$arbitrage_price_min_exchange());

                NumberFormatter.setPriceText(coin.realmGet$arbitrage_price_max(), currency, useFiatPrice, price_2_price, forceEightDigits);
                NumberFormatter.setPriceText(coin.realmGet$arbitrage_price_min(), currency, useFiatPrice, price_1_price, forceEightDigits);

                arbitrage.setText(NumberFormatter.formatPercent(coin.realmGet$arbitrage_ratio()));
                progress = (int) coin.realmGet$arbitrage_ratio();
            } else {
                progress = (int) coin.realmGet$change24Hr();

                // primary and secondary price
                NumberFormatter.setPriceText(coin.realmGet$price_btc(), currency, useFiatPrice, price_1_price, forceEightDigits);
                // The secondary price always uses the other unit: USD when the base currency is
                // bitcoin, otherwise bitcoin.
                if (currency.equals("bitcoin")) {
                    NumberFormatter.setPriceText(coin.realmGet$price_btc(), "USD", true, price_1_price_secondary, forceEightDigits);
                } else {
                    NumberFormatter.setPriceText(coin.realmGet$price_btc(), "bitcoin", false, price_1_price_secondary, forceEightDigits);
                }
                price_1_exchange.setText(coin.realmGet$priceSource());
            }

            // set progressbar
            if (progress < 0) {
                progressbar.setSecondaryProgress(progress * -1);
                progressbar.setProgress(0);
            } else {
                progressbar.setProgress(progress);
                progressbar.setSecondaryProgress(0);
            }

            // A new listener is set on every bind so that it captures this row's current coin,
            // even when the holder is recycled for another coin.
            starToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Realm realmRoot = Realm.getDefaultInstance();
                    // The checked state is read after the tap has changed it, so checked means the
                    // user has just starred the coin.
                    if (starToggle.isChecked()) {
                        RealmHelper.addCoinToPortfolio(realmRoot, coin.realmGet$sid());
                    } else {
                        starToggle.setChecked(true); // default to true and let delete confirmation decide whether to uncheck
                        // The cast throws ClassCastException unless context is an AppCompatActivity.
                        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                        DialogConfirmDelete dialog = new DialogConfirmDelete();
                        // Runs only when the user confirms. It deletes through its own Realm,
                        // closed by try-with-resources, then rebinds from the first visible row so
                        // that bind re-reads the star state.
                        dialog.setListener(confirmed -> {
                            if (confirmed) {
                                try (Realm deleteRealm = Realm.getDefaultInstance()) {
                                    RealmHelper.deleteCoinFromPortfolio(deleteRealm, coin.realmGet$sid());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CoinListAdapter.this.notifyItemRangeChanged(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                            }
                        });
                        dialog.show(fm, "Confirm Delete");
                    }
                    realmRoot.close();
                }
            });
            // Syncs the star with membership of the coin's sid in the active portfolio. With no
            // active portfolio the toggle keeps whatever state it had.
            Realm realmRoot = Realm.getDefaultInstance();
            if (RealmHelper.getActivePortfolio(realmRoot) != null) {
                long rowCount = RealmHelper.getActivePortfolio(realmRoot).realmGet$portfolioCoins().where().equalTo("coinNew.sid", coin.realmGet$sid()).count();
                if (rowCount > 0) {
                    starToggle.setChecked(true);
                } else {
                    starToggle.setChecked(false);
                }
            }
            realmRoot.close();

            // Runs last, because the arbitrage branch in updateVisibility overrides some of the
            // appearance settings it applies first.
            updateVisibility();
        }

        /**
         * Shows or hides each optional part of the row from the copied appearance settings. In
         * arbitrage mode the price source and the second price box are always shown and the
         * secondary price is hidden; otherwise the arbitrage-only parts are hidden.
         */
        private void updateVisibility() {
            // price source
            if (!viewAppearance.realmGet$price_source()) {
                price_1_exchange.setVisibility(View.GONE);
            } else {
                price_1_exchange.setVisibility(View.VISIBLE);
            }
            // secondary price
            if (!viewAppearance.realmGet$secondary_price()) {
                price_1_price_secondary.setVisibility(View.GONE);
            } else {
                price_1_price_secondary.setVisibility(View.VISIBLE);
            }
            // mcap box
            if (!viewAppearance.realmGet$market_cap()) {
                marketCapBox.setVisibility(View.GONE);
            } else {
                marketCapBox.setVisibility(View.VISIBLE);
            }
            // volume box
            if (!viewAppearance.realmGet$volume()) {
                volumeBox.setVisibility(View.GONE);
            } else {
                volumeBox.setVisibility(View.VISIBLE);
            }
            // vol/mcap box
            if (!viewAppearance.realmGet$volume_mcap()) {
                volMcapRatioBox.setVisibility(View.GONE);
            } else {
                volMcapRatioBox.setVisibility(View.VISIBLE);
            }
            // price change 24hr box
            if (!viewAppearance.realmGet$change()) {
                changeBox.setVisibility(View.GONE);
            } else {
                changeBox.setVisibility(View.VISIBLE);
            }

            // arbitrage mode
            if (arbitrageMode) {
                price_1_exchange.setVisibility(View.VISIBLE);
                price_1_price_secondary.setVisibility(View.GONE);
                priceBox2LL.setVisibility(View.VISIBLE);
                arbitrageRightLL.setVisibility(View.VISIBLE);
            } else {
                priceBox2LL.setVisibility(View.GONE);
                arbitrageRightLL.setVisibility(View.GONE);
            }
        }
    }
}
