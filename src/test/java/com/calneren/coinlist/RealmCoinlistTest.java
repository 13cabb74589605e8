/*
 * Stores three coins and a USD fiat in a fresh store, then shows RealmCoinlist in the main
 * activity with live mini charts off. It checks the list against the preferences, Realm records
 * and fragments that its controls change. These cover the exchange filter and sort order, search,
 * the customise dialog's stored appearance, the portfolio star, opening a coin, the global header
 * and pull-to-refresh.
 */
package com.calneren.coinlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.datastructures.CoinmarketcapGlobalInfoDataStruct;
import com.calneren.dialogs.DialogCustomiseCoinView;
import com.calneren.dialogs.DialogSortCoinlist;
import com.calneren.fragments.FragmentCoinMain;
import com.calneren.realm.CoinNew;
import com.calneren.realm.RealmHelper;
import com.calneren.retrofit.CoinmarketcapClient;
import com.calneren.util.NumberFormatter;
import com.calneren.util.ValueFormatter;
import com.calneren.util.PrefsStore;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmCoinlistTest {
    private Context context;
    private ActivityRealm host;
    private RealmCoinlist fragment;

    /**
     * Bitcoin gets priceBtc 1 and every other coin 0.01, and the name is the sid with its first
     * letter upper-cased, so "ethereum" gives "Ethereum".
     */
    private static CoinNew coin(String sid, String symbol, String binance, String bittrex, double marketcap, double change) {
        double priceBtc = sid.equals("bitcoin") ? 1 : 0.01;
        CoinNew coin = AppRun.coin(sid, symbol, priceBtc, 10000 * priceBtc);
        coin.name = sid.substring(0, 1).toUpperCase() + sid.substring(1);
        coin.binance = binance;
        coin.bittrex = bittrex;
        coin.marketcap = marketcap;
        coin.change24Hr = change;
        return coin;
    }

    @Before
    public void showList() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppRun.pointAtServer();
        AppRun.freshStore("coinlist");
        PrefsStore.setLiveMiniCharts(context, false);
        // The exchange symbols set what the filters see: bitcoin is on Binance and Bittrex,
        // ethereum on Binance with an empty Bittrex symbol, and dogecoin on neither. Market caps
        // 100, 50 and 10 and changes 1, 5 and 3 drive the ordering tests.
        AppRun.store(coin("bitcoin", "BTC", "BTC", "BTC", 100, 1), coin("ethereum", "ETH", "ETH", "", 50, 5),
                coin("dogecoin", "DOGE", null, null, 10, 3), AppRun.fiat("USD", 1));
        host = AppRun.showMain();
        fragment = (RealmCoinlist) AppRun.show(host, RealmCoinlist.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shown() {
        List<String> sids = new ArrayList<>();
        for (Object coin : fragment.coinlistAdapter.getData()) {
            sids.add(((CoinNew) coin).sid);
        }
        return sids;
    }

    /**
     * A 2000-pixel-tall layout pass binds all three rows, so the holder at any position is found.
     */
    private CoinListAdapter.CoinItemViewHolder row(int position) {
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 480, 2000);
        return (CoinListAdapter.CoinItemViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void filtersByExchangeAndSortsInTheChosenOrder() {
        // The first order matches both insertion order and falling market cap.
        assertEquals(Arrays.asList("bitcoin", "ethereum", "dogecoin"), shown());

        PrefsStore.setCoinlistExchangeSet(context, new HashSet<>(Arrays.asList("Binance")));
        // The sort choice is written straight into shared preferences under
        // PrefsStore.coinlistSort, and commit stores it before the click reads it.
        context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).edit()
                .putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_CHANGE).commit();
        // With Binance alone, dogecoin drops out, and the first click is expected to order by 24h
        // change ascending: bitcoin at 1 before ethereum at 5.
        AppRun.click(fragment.sortOrderButton);
        assertEquals(Arrays.asList("bitcoin", "ethereum"), shown());

        PrefsStore.setCoinlistExchangeSet(context, new HashSet<>(Arrays.asList("Binance", "Bittrex")));
        // Adding Bittrex still leaves dogecoin out, and the second click reverses the order,
        // putting ethereum at 5 first.
        AppRun.click(fragment.sortOrderButton);
        assertEquals(Arrays.asList("ethereum", "bitcoin"), shown());
    }

    @Test
    public void searchesSymbolsAndNamesThenClears() {
        // "eth" matches ethereum, and "btc" matches bitcoin's symbol though not its name, so the
        // search covers symbols regardless of case.
        fragment.searchBar.setText("eth");
        assertEquals(Arrays.asList("ethereum"), shown());
        fragment.searchBar.setText("btc");
        assertEquals(Arrays.asList("bitcoin"), shown());

        AppRun.click(fragment.clearSearchButton);
        assertEquals(3, shown().size());
    }

    @Test
    public void customisedColumnsAreStoredAndShown() {
        assertEquals(View.VISIBLE, row(0).marketCapBox.getVisibility());
        AppRun.click(fragment.eyeButton);
        DialogCustomiseCoinView dialog = null;
        // The customise dialog is found by scanning the activity's fragments for its type.
        for (Fragment shownFragment : host.getSupportFragmentManager().getFragments()) {
            if (shownFragment instanceof DialogCustomiseCoinView) dialog = (DialogCustomiseCoinView) shownFragment;
        }
        // the preview follows the secondary-price box when live charts are toggled afterwards
        View dialogView = dialog.getView();
        AppRun.click(dialogView.findViewById(R.id.dialog_customise_coin_view_secondary_price));
        AppRun.click(dialogView.findViewById(R.id.dialog_customise_coin_view_live_charts));
        assertEquals(View.GONE, dialogView.findViewById(R.id.inflate_coinlist_pricebox_1_price_secondary).getVisibility());
        // market_cap is cleared on the dialog's appearance object directly, and dismissing is
        // expected to store it, so Realm and the row both follow.
        dialog.appearance.market_cap = false;
        dialog.dismiss();
        idle();

        Realm realm = Realm.getDefaultInstance();
        assertFalse(RealmHelper.getCoinViewAppearance(realm).market_cap);
        realm.close();
        assertEquals(View.GONE, row(0).marketCapBox.getVisibility());
    }

    @Test
    public void starAddsTheCoinToTheActivePortfolio() {
        CoinListAdapter.CoinItemViewHolder ethereum = row(1);
        assertFalse(ethereum.starToggle.isChecked());
        // Ethereum is at row 1 and starts unstarred; one click adds one portfolio coin for it in
        // the active portfolio.
        AppRun.click(ethereum.starToggle);

        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, RealmHelper.getActivePortfolio(realm).portfolioCoins.where()
                .equalTo("coinNew.sid", "ethereum").count());
        realm.close();
    }

    @Test
    public void tapOpensTheCoinScreen() {
        // Tapping the row replaces the content frame with FragmentCoinMain and passes the coin sid
        // as the "sid" argument.
        AppRun.click(row(1).itemView);
        Fragment shownFragment = host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shownFragment instanceof FragmentCoinMain);
        assertEquals("ethereum", shownFragment.getArguments().getString("sid"));
    }

    @Test
    public void headerShowsCoinmarketcapsGlobalStats() {
        // The expected figures come from the same global-info call; the header fills in
        // asynchronously, so the test waits for the Bitcoin share field to gain text before
        // comparing.
        CoinmarketcapGlobalInfoDataStruct global = CoinmarketcapClient.getInstance().getGlobalInfo().blockingFirst();
        AppRun.waitFor(() -> fragment.bitcoinPercentageOfMarketCap.getText().length() > 0);
        assertEquals("$ " + ValueFormatter.formatCompactNumber(context, global.total_market_cap_usd),
                fragment.totalMarketcapUSD.getText().toString());
        assertEquals("$ " + ValueFormatter.formatCompactNumber(context, global.total_24h_volume_usd),
                fragment.total24hVolumeUSD.getText().toString());
        assertEquals(NumberFormatter.formatPercent(global.bitcoin_percentage_of_market_cap),
                fragment.bitcoinPercentageOfMarketCap.getText().toString());
    }

    @Test
    public void pullToRefreshSyncsPricesFromTheServer() throws Exception {
        // The refresh listener is private in SwipeRefreshLayout, so the test reads it by
        // reflection and calls it as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        fragment.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeRefreshLayout)).onRefresh();
        // After onRefresh the refreshing flag is expected to be off again, so the refresh handler
        // must clear it.
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());

        // dogecoin is on no exchange here, so it takes Coinmarketcap's price (0.005 USD in the server's market)
        Realm realm = Realm.getDefaultInstance();
        // The lambda queries again on each check, so it sees the price once the sync writes it.
        AppRun.waitFor(() -> realm.where(CoinNew.class).equalTo("sid", "dogecoin").findFirst().price_usd == 0.005);
        realm.close();
    }
}
