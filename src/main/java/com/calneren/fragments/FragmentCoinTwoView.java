/*
 * Shows the detail screen for one coin, looked up in the default Realm by the "sid" argument: a
 * stats page, a timeline chart, an order book and two spinners that pick the exchange and the
 * chart type. Selecting an exchange calls refresh(), which fills the stats with showStats() and
 * then calls reloadChartAndOrderBook(). That method reads both spinners and asks the timeline and
 * order book to load. When the chart loads or changes, showStats() runs again, since the
 * percentages depend on the current chart. onResume makes this coin the only entry of a global
 * Realm list and listens to it; onPause undoes that listening and stops the live refresh, and
 * onDestroy closes the Realm opened in onCreateView.
 */
package com.calneren.fragments;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.calneren.R;
import com.calneren.util.LinkOpener;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.exchange.ExchangeHelper;
import com.calneren.realm.CoinNew;
import com.calneren.realm.RealmHelper;
import com.calneren.views.TimelineView;
import com.calneren.views.TimelineViewWidget;
import com.calneren.views.ViewOrderBook;
import com.calneren.widgets.OrderBookWidget;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FragmentCoinTwoView extends Fragment {

    /**
     * Found in onCreateView by sid; stays null when no arguments are passed or no row matches.
     */
    CoinNew coin;
    /**
     * Used only when getArguments() returns null; otherwise replaced by the "sid" argument.
     */
    String coinSid = "bitcoin";

    /**
     * The profit and loss colours are resolved once from theme attributes in onCreateView and read
     * by setChangeColor.
     */
    int profitColor;
    int lossColor;
    /**
     * Resolved from a colour resource and passed to every loadChartForSource call.
     */
    int greyColor;
    /**
     * Null until reloadChartAndOrderBook first reads the exchange spinner; also checked there
     * against the names that clear the chart.
     */
    String selectedExchange;

    @BindView(R.id.chart_spinner) Spinner chartSpinner;
    @BindView(R.id.exchange_spinner) Spinner exchangeSpinner;

    @BindView(R.id.last_updated) TextView lastUpdated;
    @BindView(R.id.price_source) TextView priceSource;
    @BindView(R.id.coin_age) TextView coinAge;
    @BindView(R.id.market_cap) TextView marketCap;
    @BindView(R.id.total_supply) TextView totalSupply;
    @BindView(R.id.available_supply) TextView availableSupply;
    @BindView(R.id.volume_usd) TextView volumeUSD;
    @BindView(R.id.percent_change) TextView percentChange;

    @BindView(R.id.chart_low) TextView chartLow;
    @BindView(R.id.chart_high) TextView chartHigh;
    @BindView(R.id.chart_low_percentage) TextView chartLowPercentage;
    @BindView(R.id.chart_high_percentage) TextView chartHighPercentage;

    @BindView(R.id.timeline_widget) TimelineViewWidget timeline;
    @BindView(R.id.order_book_widget) OrderBookWidget orderBookWidget;
    @BindView(R.id.order_book) ViewOrderBook orderBook;
    @BindView(R.id.orderbook_progressbar) ProgressBar orderbookProgressbar;
    @BindView(R.id.info_viewpager) LinearLayout infoViewpager;
    @BindView(R.id.orderbook_viewpager) LinearLayout orderbookViewpager;
    @BindView(R.id.lower_view_pager) ViewPager lowerViewPager;
    @BindView(R.id.lower_view_pager_tab_layout) TabLayout lowerViewPagerTabLayout;
    @BindView(R.id.orderbook_buys_tv) TextView orderBookBuysTV;
    @BindView(R.id.orderbook_sells_tv) TextView orderBookSellsTV;
    @BindView(R.id.orderbook_source_tv) TextView orderBookSourceTV;

    @BindView(R.id.twitter_iv) ImageView twitterIV;
    @BindView(R.id.button_toggle_live_chart) ToggleButton toggleLiveChartButton;
    /**
     * Backs the exchange spinner's adapter, so its order defines the spinner positions.
     */
    public ArrayList<String> exchanges;
    /**
     * Assigned in onResume; onPause calls removeAllChangeListeners on it.
     */
    RealmList<CoinNew> coinResults;
    private Realm realm;
    /**
     * Null until the first startLiveChart; reloadChartAndOrderBook reads it to decide whether to
     * show its toast.
     */
    io.reactivex.disposables.Disposable liveChartSubscription;

    @BindView(R.id.bitcoin_talk_button) LinearLayout bitcoinTalkButton;
    @BindView(R.id.website_button) LinearLayout websiteButton;
    @BindView(R.id.twitter_button) LinearLayout twitterButton;
    @BindView(R.id.reddit_button) LinearLayout redditButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_coin_two_view, container, false);

        // Must run before any bound view field below is touched.
        ButterKnife.bind(this, v);
        // If the view is created again for the same fragment instance, the earlier Realm is closed
        // first, so only one instance stays open and onDestroy closes the current one.
        if (realm != null && !realm.isClosed()) realm.close();
        realm = Realm.getDefaultInstance();

        // Without arguments this stays "", so the selection lookup below normally finds no match
        // and position 0 is kept.
        String newSelectedExchange = "";

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            coinSid = bundle.getString("sid");
            newSelectedExchange = bundle.getString("exchange");

            coin = realm.where(CoinNew.class).equalTo("sid", coinSid).findFirst();
        }

        // predefine colour stuff:
        greyColor = ContextCompat.getColor(getContext(), R.color.usernameGreyBlue);
        // One TypedValue is reused, so each colour is copied out of data right after its
        // resolveAttribute call, before the next call overwrites it.
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        profitColor = typedValue.data;
        getContext().getTheme().resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        lossColor = typedValue.data;

        // These flags are set on the inner view before any chart load is requested, and before the
        // popup menu is set up.
        timeline.timelineView.averageMode = true;
        timeline.timelineView.loaded = true;
        timeline.setupPopupMenu();

        // The widget draws the order book into these three labels; the data reaches it through the
        // callback set further down.
        orderBookWidget.setCoin(coin);
        orderBookWidget.setLabelViews(orderBookBuysTV, orderBookSellsTV, orderBookSourceTV);

        orderBook.setProgressBar(orderbookProgressbar);

        // bind to update the lines and the stats box values after the timeline has loaded:
        timeline.timelineView.setOnChartLoadedCallback(chart -> FragmentCoinTwoView.this.showStats());
        // Both the chart-loaded and chart-changed events rerun showStats, because its percent and
        // low/high figures read the timeline's current chart.
        timeline.setOnChartChangedListener(changedType -> FragmentCoinTwoView.this.showStats());

        exchanges = ExchangeHelper.listSupportedExchanges(realm, coin);

        // The placeholder keeps the spinner from being empty. Selecting it then flows through
        // refresh into loadChartForSource like any exchange name.
        if (exchanges.size() == 0) exchanges.add("No Exchange Found");
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getContext(), R.layout.spinner_item, exchanges);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        exchangeSpinner.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter_2 = ArrayAdapter.createFromResource(getContext(),
                R.array.chart_time_period_array, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter_2.setDropDownViewResource(R.layout.spinner_item);
        // Apply the adapter to the spinner
        chartSpinner.setAdapter(adapter_2);

        // Preselects the exchange passed in the arguments. For example, with exchanges [A, B] and
        // argument "B", position 1 is selected.
        if (exchanges.indexOf(newSelectedExchange) > -1) {
            exchangeSpinner.setSelection(exchanges.indexOf(newSelectedExchange));
        }

        // One-shot listener. After the first layout it pushes the drop-down down by the spinner's
        // own height so the list opens below the spinner. It removes itself so the offset is added
        // only once. On older versions it only removes itself.
        exchangeSpinner.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            exchangeSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            exchangeSpinner.setDropDownVerticalOffset(exchangeSpinner.getDropDownVerticalOffset()
                                    + exchangeSpinner.getHeight());
                        } else {
                            //noinspection deprecation
                            exchangeSpinner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        // Same one-shot drop-down offset as for the exchange spinner.
        chartSpinner.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            chartSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            chartSpinner.setDropDownVerticalOffset(chartSpinner.getDropDownVerticalOffset()
                                    + chartSpinner.getHeight());
                        } else {
                            //noinspection deprecation
                            chartSpinner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        // Positions 0 to 3 follow the order of R.array.chart_time_period_array and must match the
        // switch in reloadChartAndOrderBook(). selectedExchange is only written there, so this
        // reads whatever reloadChartAndOrderBook() stored last.
        chartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                switch (position) {
                    case 0:
                        timeline.loadChartForSource(coin.realmGet$sid(), selectedExchange, greyColor, TimelineView.MODE_PRICE, false);
                        break;
                    case 1:
                        timeline.loadChartForSource(coin.realmGet$sid(), selectedExchange, greyColor, TimelineView.MODE_PERCENT, false);
                        break;
                    case 2:
                        timeline.loadChartForSource(coin.realmGet$sid(), selectedExchange, greyColor, TimelineView.TYPE_CANDLE, false);
                        break;
                    case 3:
                        timeline.loadChartForSource(coin.realmGet$sid(), selectedExchange, greyColor, TimelineView.TYPE_AVERAGE, false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Spinner also reports its initial selection after layout, so refresh runs without user
        // action and that is what first loads the chart and order book.
        exchangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                FragmentCoinTwoView.this.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        exchangeSpinner.getSelectedItem().toString();

        // Order book data loaded by the ViewOrderBook is handed straight to the widget for
        // display.
        orderBook.setOnOrderBookLoadedCallback(orderBookJSON -> orderBookWidget.showOrderBook(orderBookJSON));
        // Two pages, the stats layout and the order book layout; the tab titles come from
        // getPageTitle.
        LowerPagerAdapter pagerAdapter = new LowerPagerAdapter();
        lowerViewPager.setAdapter(pagerAdapter);
        lowerViewPagerTabLayout.setupWithViewPager(lowerViewPager);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // make this coin the one tracked in the global fragment list
        realm.beginTransaction();
        // The global list is changed inside the transaction opened above; Realm writes must happen
        // inside one.
        coinResults = RealmHelper.getRealmGlobals(realm).realmGet$fragmentCoin();

        // Clearing before adding leaves exactly one coin in the list, so only the coin on screen
        // is tracked.
        coinResults.clear();
        coinResults.add(coin);
        realm.commitTransaction();

        // bind to coin change
        coinResults.addChangeListener(results -> FragmentCoinTwoView.this.showStats());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each onResume adds a new listener, so removing them all here keeps at most one active.
        // stopLiveChart also unchecks the toggle, so the live refresh is off after returning.
        coinResults.removeAllChangeListeners();
        stopLiveChart();
    }

    /**
     * Each of the four link buttons opens only when its URL is non-empty. refresh hides the
     * website, reddit and forum buttons when their URL is empty; the twitter button is only
     * greyed, and a click then does nothing.
     */
    @OnClick(R.id.bitcoin_talk_button)
    void onClickBitcoinTalkButton() {
        if (coin.realmGet$bitcointalkUrl() != null && !coin.realmGet$bitcointalkUrl().isEmpty()) {
            LinkOpener.openUrl(getContext(), coin.realmGet$bitcointalkUrl());
        }
    }

    @OnClick(R.id.website_button)
    void onClickWebsiteButton() {
        if (coin.realmGet$websiteUrl() != null && !coin.realmGet$websiteUrl().isEmpty()) {
            LinkOpener.openUrl(getContext(), coin.realmGet$websiteUrl());
        }
    }

    @OnClick(R.id.twitter_button)
    void onClickTwitterButton() {
        if (coin.realmGet$twitterUrl() != null && !coin.realmGet$twitterUrl().isEmpty()) {
            LinkOpener.openUrl(getContext(), coin.realmGet$twitterUrl());
        }
    }

    @OnClick(R.id.reddit_button)
    void onClickRedditButton() {
        if (coin.realmGet$redditUrl() != null && !coin.realmGet$redditUrl().isEmpty()) {
            LinkOpener.openUrl(getContext(), coin.realmGet$redditUrl());
        }
    }

    /**
     * Unlike the link buttons above, this one and the next always open a page, built from the
     * coin's name or sid.
     */
    @OnClick(R.id.google_button)
    void onClickGoogleButton() {
        LinkOpener.openUrl(getContext(), "https://trends.google.co.uk/trends/explore?q=" + coin.realmGet$name());
    }

    @OnClick(R.id.coinmarketcap_button)
    void onClickCoinMarketCapButton() {
        LinkOpener.openUrl(getContext(), "https://coinmarketcap.com/currencies/" + coin.realmGet$sid());
    }

    /**
     * The query is the symbol after a percent-encoded dollar sign, and it opens only for premium
     * users. Returning true either way consumes the long press, so the plain click handler does
     * not also fire.
     */
    @OnLongClick(R.id.twitter_button)
    boolean onLongClickTwitterButton() {
        if (PrefsStore.getPremiumUser(getContext())) {
            LinkOpener.openUrl(getContext(), "https://twitter.com/search?q=%24" + coin.realmGet$symbol());
        }
        return true;
    }

    /**
     * The plain stats are always written. Each try block writes its figures only if nothing
     * throws, for example when the chart is null or has no candles; otherwise those views keep
     * their previous text.
     */
    private void showStats() {
        lastUpdated.setText(ValueFormatter.formatTimeAgo(coin.realmGet$lastUpdated()));
        priceSource.setText(coin.realmGet$priceSource());
        coinAge.setText(ValueFormatter.formatDaysAgo((float)coin.realmGet$age()));
        marketCap.setText(NumberFormatter.formatWithGrouping(coin.realmGet$marketcap()));
        volumeUSD.setText(NumberFormatter.formatWithGrouping(coin.realmGet$volumeUSD()));
        availableSupply.setText(NumberFormatter.formatWithGrouping(coin.realmGet$availableSupply()));
        totalSupply.setText(NumberFormatter.formatWithGrouping(coin.realmGet$totalSupply()));


        try {
            // Bitcoin is measured by its USD price and every other coin by its BTC price. For
            // example, current 110 against a first-candle average of 100 gives (110 - 100) / 100 *
            // 100 = 10, shown as "10%".
            Double currentPrice = coin.realmGet$sid().equals("bitcoin") ? coin.realmGet$price_usd() : coin.realmGet$price_btc();
            // The candle at index 0 is the baseline for the change.
            Double historicPrice = timeline.timelineView.chart.realmGet$candles().get(0).realmGet$mAverage();
            double change = (currentPrice - historicPrice) / historicPrice * 100.0;
            percentChange.setText(ValueFormatter.formatDecimalWithAffixes("", change, "%"));

        } catch (Exception e) {
        }

        try {
            String bitcoinBase = PrefsStore.getBaseCurrencySymbol(getContext());
            boolean isFiat = PrefsStore.getBaseCurrencyIsFiat(getContext());
            // The chart's minimum and maximum candle values become the low and high figures.
            double rawLow = timeline.timelineView.chart.realmGet$candleMin();
            double rawHigh = timeline.timelineView.chart.realmGet$candleMax();

            // if is a bitcoin coin, then get params from USD
            if (coin.realmGet$sid().equals("bitcoin")) {
                // Converted by passing "USD" with true and "bitcoin" with false, so the bitcoin
                // branch below works in the converted values.
                rawLow = RealmHelper.convertCurrencyToAnotherCurrency(rawLow, "USD", true, "bitcoin", false);
                rawHigh = RealmHelper.convertCurrencyToAnotherCurrency(rawHigh, "USD", true, "bitcoin", false);
            }

            // if bitcoin coin and input currency is bitcoin, show the range in USD:
            if (coin.realmGet$sid().equals("bitcoin") && bitcoinBase.equals("bitcoin")) {
                // Both labels format through convertAndFormat with "USD", honouring the user's
                // force-8-digits preference.
                chartLow.setText("Low: " + NumberFormatter.convertAndFormat("USD", true, rawLow, PrefsStore.getPriceForce8Digits(getContext())));
                chartHigh.setText("High: " + NumberFormatter.convertAndFormat("USD", true, rawHigh, PrefsStore.getPriceForce8Digits(getContext())));

                // % distance of the current price (1 bitcoin) from the chart low / high
                double low = (1.0 - rawLow) / rawLow * 100.0;
                chartLowPercentage.setText(ValueFormatter.formatDecimalWithAffixes("", low, "%"));
                setChangeColor(chartLowPercentage, low);

                double high = (1.0 - rawHigh) / rawHigh * 100.0;
                chartHighPercentage.setText(ValueFormatter.formatDecimalWithAffixes("", high, "%"));
                setChangeColor(chartHighPercentage, high);

            } else { // if not bitcoin:
                // The labels are formatted in the user's base currency, using the fiat flag from
                // preferences.
                chartLow.setText("Low: " + NumberFormatter.convertAndFormat(bitcoinBase, isFiat, rawLow, PrefsStore.getPriceForce8Digits(getContext())));
                chartHigh.setText("High: " + NumberFormatter.convertAndFormat(bitcoinBase, isFiat, rawHigh, PrefsStore.getPriceForce8Digits(getContext())));

                // % distance of the current price from the chart low / high
                double low = (coin.realmGet$price_btc() - rawLow) / rawLow * 100.0;
                chartLowPercentage.setText(ValueFormatter.formatDecimalWithAffixes("", low, "%"));
                setChangeColor(chartLowPercentage, low);

                double high = (coin.realmGet$price_btc() - rawHigh) / rawHigh * 100.0;
                chartHighPercentage.setText(ValueFormatter.formatDecimalWithAffixes("", high, "%"));
                setChangeColor(chartHighPercentage, high);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only a negative change gets the loss colour; zero counts as profit.
     */
    private void setChangeColor(TextView textView, double change) {
        if (change < 0) {
            textView.setTextColor(lossColor);
        } else {
            textView.setTextColor(profitColor);
        }
    }

    private void reloadChartAndOrderBook() {
        // The exchange adapter holds only Strings, so the cast holds; the result is null when the
        // spinner has no selection.
        selectedExchange = (String) exchangeSpinner.getSelectedItem();

        showStats();

        int timelineChartType;
        // getSelectedItemPosition returns -1 when nothing is selected, which falls to the default
        // and loads a price chart.
        switch (chartSpinner.getSelectedItemPosition()) {
            case 0:
                timelineChartType = TimelineView.MODE_PRICE;
                break;
            case 1:
                timelineChartType = TimelineView.MODE_PERCENT;
                break;
            case 2:
                timelineChartType = TimelineView.TYPE_CANDLE;
                break;
            case 3:
                timelineChartType = TimelineView.TYPE_AVERAGE;
                break;
            default:
                timelineChartType = TimelineView.MODE_PRICE;
                break;
        }
        // With no selection nothing is loaded, but the exchange check below still runs.
        if (selectedExchange != null) {
            timeline.loadChartForSource(coin.realmGet$sid(), selectedExchange, greyColor, timelineChartType, false);

            // order book
            orderBook.loadOrderBook(coin.realmGet$sid(), selectedExchange);
        }

        // no data here:
        if ("Kucoin".equals(selectedExchange) || "Livecoin".equals(selectedExchange) || "Cryptopia".equals(selectedExchange)) {
            // For these exchanges the chart is cleared after the load request, and the view is
            // redrawn empty. showStats then hits its catch blocks and keeps the old chart figures.
            // The toast shows only while the live refresh is off, so the 3-second ticks do not
            // repeat it.
            timeline.timelineView.chart = null;
            timeline.invalidate();
            if (liveChartSubscription == null || liveChartSubscription.isDisposed()) {
                Toast.makeText(getContext(), "Order book charts only", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called on every exchange selection. showStats() runs here and again inside
     * reloadChartAndOrderBook(), so the stats are filled before the chart reload starts.
     */
    public void refresh() {
        showStats();

        reloadChartAndOrderBook();

        // Button visibility follows the coin's URLs and is recomputed on every exchange change.
        if (TextUtils.isEmpty(coin.realmGet$websiteUrl())) {
            websiteButton.setVisibility(View.GONE);
        } else {
            websiteButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(coin.realmGet$twitterUrl())) {
            // Saturation 0 draws the twitter icon in greyscale when there is no URL; a null filter
            // restores its colours.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            twitterIV.setColorFilter(filter);
        } else {
            twitterIV.setColorFilter(null);
        }

        if (TextUtils.isEmpty(coin.realmGet$redditUrl())) {
            redditButton.setVisibility(View.GONE);
        } else {
            redditButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(coin.realmGet$bitcointalkUrl())) {
            bitcoinTalkButton.setVisibility(View.GONE);
        } else {
            bitcoinTalkButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Closes the Realm opened in onCreateView; a failure is printed and reported with a
            // toast.
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Error on destroy", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopLiveChart() {
        // Disposes only an active subscription. The toggle is unchecked every time so it matches
        // the state even when called from onPause; setChecked does not run the click handler.
        if (liveChartSubscription != null && !liveChartSubscription.isDisposed()) {
            liveChartSubscription.dispose();
        }
        toggleLiveChartButton.setChecked(false);
    }

    @OnClick(R.id.button_toggle_live_chart)
    void onClickToggleLive() {
        // ToggleButton flips its checked state before the click handler runs, so isChecked already
        // gives the new state.
        if (toggleLiveChartButton.isChecked()) {
            startLiveChart();
        } else {
            stopLiveChart();
        }
    }

    // refreshes the chart and order book every 3 seconds
    private void startLiveChart() {
        // An initial delay of 0 makes the first reload immediate, then one every 3 seconds.
        // onBackpressureDrop discards ticks that arrive while the main thread is still busy.
        liveChartSubscription = io.reactivex.Flowable.interval(0L, 3L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> {
                            // reloadChartAndOrderBook() updates views, so ticks must reach it on
                            // AndroidSchedulers.mainThread().
                            reloadChartAndOrderBook();
                        },
                        error -> error.printStackTrace()
                );
    }

    /**
     * The pages are the two layouts already inflated with the fragment rather than new views, and
     * isViewFromObject matches them by identity.
     */
    class LowerPagerAdapter extends PagerAdapter {

        public LowerPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            switch (position) {
                case 0: return infoViewpager;
                case 1: return orderbookViewpager;
            }
            // Not reached while getCount returns 2.
            return this;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (View) arg1;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels through setupWithViewPager.
            switch (position) {
                case 0:
                    return "Stats";
                case 1:
                    return "Order Book";
            }
            return null;
        }
    }

}
