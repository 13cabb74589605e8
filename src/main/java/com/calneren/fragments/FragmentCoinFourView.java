/*
 * Shows a coin's price change over four spans, each with a chart and a percentage: a day, a month,
 * a year and the coin's whole history. onCreateView finds the coin in Realm by the "sid" argument,
 * prepares the four timeline widgets, fills the exchange spinner and calls reloadCharts, which the
 * spinner also calls whenever its selection changes. Percentages are recomputed when the month,
 * year or life chart finishes loading, and when the shared fragmentCoin list in Realm changes,
 * through a listener attached only between onResume and onPause. The Realm opened in onCreateView
 * is closed in onDestroy.
 */
package com.calneren.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.exchange.ExchangeHelper;
import com.calneren.realm.CoinNew;
import com.calneren.realm.RealmHelper;
import com.calneren.util.ValueFormatter;
import com.calneren.views.TimelineView;
import com.calneren.views.TimelineViewWidget;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.ArrayList;

public class FragmentCoinFourView extends Fragment {
    @BindView(R.id.fragment_coin_percentchange_day)
    TextView percentChangeDay;
    @BindView(R.id.fragment_coin_percentchange_month)
    TextView percentChangeMonth;
    @BindView(R.id.fragment_coin_percentchange_year)
    TextView percentChangeYear;
    @BindView(R.id.fragment_coin_percentchange_life)
    TextView percentChangeLife;
    @BindView(R.id.fragment_coin_timeline_day)
    TimelineViewWidget timelineDay;
    @BindView(R.id.fragment_coin_timeline_month)
    TimelineViewWidget timelineMonth;
    @BindView(R.id.fragment_coin_timeline_year)
    TimelineViewWidget timelineYear;
    @BindView(R.id.fragment_coin_timeline_life)
    TimelineViewWidget timelineLife;
    @BindView(R.id.fragment_coin_exchange_spinner)
    Spinner exchangeSpinner;
    /**
     * Found from the arguments; stays null when the fragment has none.
     */
    CoinNew coin;
    RealmList<CoinNew> coinResults;
    /**
     * Default id, replaced by the "sid" argument when arguments are present.
     */
    String coinSid = "BTC";
    int textColor;
    /**
     * Exchange names backing the spinner; never empty after onCreateView, since a placeholder is
     * added when none are found.
     */
    public ArrayList<String> exchanges;
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_four_view, container, false);

        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();

        String exchange = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            coinSid = bundle.getString("sid");
            // Only picks the spinner's initial selection below; null when the bundle has no
            // "exchange" entry.
            exchange = bundle.getString("exchange");
            coin = realm.where(CoinNew.class)
                    .equalTo("sid", coinSid)
                    .findFirst();
        }

        textColor = ContextCompat.getColor(getContext(), R.color.usernameGreyBlue);

        // Each of the four widgets gets the same two flags and its popup menu before
        // setChartCallbacks and reloadCharts use them.
        timelineDay.timelineView.averageMode = true;
        timelineDay.timelineView.loaded = true;
        timelineDay.setupPopupMenu();

        timelineMonth.timelineView.averageMode = true;
        timelineMonth.timelineView.loaded = true;
        timelineMonth.setupPopupMenu();

        timelineYear.timelineView.loaded = true;
        timelineYear.timelineView.averageMode = true;
        timelineYear.setupPopupMenu();

        timelineLife.timelineView.loaded = true;
        timelineLife.timelineView.averageMode = true;
        timelineLife.setupPopupMenu();

        // Callbacks are set before reloadCharts starts any load, so a chart that finishes loading
        // always updates its percentage.
        setChartCallbacks();
        exchanges = ExchangeHelper.listSupportedExchanges(realm, coin);
        if (exchanges.size() == 0) {
            // With no exchanges the placeholder becomes the selected item, so reloadCharts still
            // gets a non-null exchange and passes that text on as the source.
            exchanges.add("No Exchange Found");
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_item, exchanges);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        exchangeSpinner.setAdapter(spinnerArrayAdapter);
        // set default selected exchange
        if (exchanges.indexOf(exchange) > -1) {
            exchangeSpinner.setSelection(exchanges.indexOf(exchange));
        }

        // Waits until the spinner has a height, then removes itself so it runs once. On API 16 and
        // up it shifts the drop-down down by the spinner's height so the list opens below it;
        // older versions only remove the listener, as setDropDownVerticalOffset is not available
        // there.
        exchangeSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    exchangeSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    exchangeSpinner.setDropDownVerticalOffset(exchangeSpinner.getDropDownVerticalOffset() + exchangeSpinner.getHeight());
                } else {
                    exchangeSpinner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        exchangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reloadCharts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Loads the charts directly instead of relying on the selection listener.
        reloadCharts();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        realm.beginTransaction();
        // Resets the shared fragmentCoin list to hold only this coin, between realm.beginTransaction() and
        // realm.commitTransaction(). The listener then recomputes percentages whenever that list changes.
        coinResults = RealmHelper.getRealmGlobals(realm).realmGet$fragmentCoin();
        coinResults.clear();
        coinResults.add(coin);
        realm.commitTransaction();
        // Each onResume adds one listener and onPause removes them, so listeners do not pile up
        // across resume cycles.
        coinResults.addChangeListener(new RealmChangeListener<RealmList<CoinNew>>() {
            @Override
            public void onChange(RealmList<CoinNew> coins) {
                updatePercentChanges();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops recomputing while paused; pairs with the listener added in onResume.
        coinResults.removeAllChangeListeners();
    }

    private void setChartCallbacks() {
        // The day figure comes from the coin's stored 24-hour change rather than the day chart, so
        // only the other three charts get a callback.
        timelineMonth.timelineView.setOnChartLoadedCallback(chart -> updatePercentChanges());
        timelineYear.timelineView.setOnChartLoadedCallback(chart -> updatePercentChanges());
        timelineLife.timelineView.setOnChartLoadedCallback(chart -> updatePercentChanges());
    }

    private void updatePercentChanges() {
        percentChangeDay.setText(ValueFormatter.formatDecimalWithAffixes("", coin.realmGet$change24Hr(), "%"));
        setPercentChange(percentChangeMonth, timelineMonth);
        setPercentChange(percentChangeYear, timelineYear);
        setPercentChange(percentChangeLife, timelineLife);
    }

    private void setPercentChange(TextView percentChange, TimelineViewWidget timeline) {
        try {
            // BTC itself is measured by its USD price, every other coin by its BTC price.
            double currentPrice = (coin.realmGet$symbol().equals("BTC") ? coin.realmGet$price_usd() : coin.realmGet$price_btc());
            // The reference is the average of the first candle in the chart this widget last
            // loaded; an empty or unloaded chart throws here and falls to the catch below.
            double averagePrice = timeline.timelineView.chart.realmGet$candles().get(0).realmGet$mAverage();
            // Example: current 0.055 against an average of 0.05 gives (0.005 / 0.05) × 100 = 10. A
            // zero average yields Infinity or NaN in double arithmetic, not an exception, so the
            // catch does not cover it.
            double percentChangeNumber = ((currentPrice - averagePrice) / averagePrice) * 100;
            percentChange.setText(ValueFormatter.formatDecimalWithAffixes("", percentChangeNumber, "%"));
        } catch (Exception e) {
            // leave the text unchanged when the chart has no data
        }
    }

    /**
     * Updates the percentages from whatever charts are loaded now, then starts fresh loads; month,
     * year and life change again when their load callbacks fire.
     */
    public void reloadCharts() {
        updatePercentChanges();

        // check that a exchange is selected
        String exchange = (String)exchangeSpinner.getSelectedItem();
        if (exchange != null) {
            // load charts depending on their mode
            timelineDay.loadChartForSource(coin.realmGet$sid(), exchange, textColor, TimelineView.MODE_PRICE, false);
            timelineMonth.loadChartForSource(coin.realmGet$sid(), exchange, textColor, TimelineView.MODE_PERCENT, false);
            timelineYear.loadChartForSource(coin.realmGet$sid(), exchange, textColor, TimelineView.TYPE_CANDLE, false);
            timelineLife.loadChartForSource(coin.realmGet$sid(), exchange, textColor, TimelineView.TYPE_AVERAGE, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the Realm.getDefaultInstance call in onCreateView.
        realm.close();
    }
}
