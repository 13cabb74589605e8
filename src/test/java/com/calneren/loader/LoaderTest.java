/*
 * Tests chart and order book loading against the local TestServer and a Realm store seeded with
 * one coin. Each test puts canned exchange responses keyed by path and query, and starts a load
 * whose callback fills an AtomicReference. It then polls with await until that reference is set.
 * The stale-chart test loads twice, ageing the stored chart in between, and checks that the second
 * load replaces it.
 */
package com.calneren.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.calneren.exchange.ExchangeHelper;
import com.calneren.network.TestServer;
import com.calneren.realm.Chart;
import com.calneren.realm.CoinNew;
import com.calneren.realm.OrderBook;
import com.calneren.util.PrefsStore;
import com.calneren.views.TimelineView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoaderTest {
    private Context context;

    @Before
    public void storeCoin() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // TestServer.start clears every body put before it and resets the exchange clients to the
        // local server, so bodies must be put after this call, as each test does.
        TestServer.start();
        Realm.init(context);
        // Uses a store of its own named loader.realm, apart from the default.realm file that the
        // realm tests open.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("loader.realm").build());
        CoinNew coin = new CoinNew();
        coin.sid = "ethereum";
        coin.symbol = "ETH";
        coin.binance = "ETH";
        coin.kucoin = "ETH";
        Realm realm = Realm.getDefaultInstance();
        // The binance and kucoin tickers set above are ETH, and the request paths the tests expect
        // pair them with BTC, as ETHBTC and ETH-BTC.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(coin));
        realm.close();
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Runs up to 400 rounds of 25 ms, about ten seconds. Each round idles the main looper so
        // callbacks posted to it run. On timeout it returns null, which the callers' assertNotNull
        // then reports.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void chartLoadsBinanceCandlesForTheCoinsPair() throws Exception {
        TestServer.bodies.put("/api/v1/klines?symbol=ETHBTC&interval=1d", "[[1500000000000,\"0.030\",\"0.034\",\"0.029\",\"0.031\",\"120\"],"
                + "[1500086400000,\"0.031\",\"0.036\",\"0.030\",\"0.035\",\"80\"]]");
        AtomicReference<Chart> loaded = new AtomicReference<>();

        ChartLoader.getInstance().loadChart(context, "chart", loaded::set, "ethereum", "Binance", 0,
                TimelineView.TYPE_CANDLE, false);

        Chart chart = await(loaded);
        assertNotNull(chart);
        assertEquals(2, chart.candles.size());
        // candleMax is the highest high of the two klines, max(0.034, 0.036) = 0.036, and
        // candleMin is the lowest low, min(0.029, 0.030) = 0.029.
        assertEquals(0.036, chart.candleMax, 0);
        assertEquals(0.029, chart.candleMin, 0);
        assertEquals(1500086400000L, chart.candles.get(1).mTime);
    }

    @Test
    public void staleCachedChartIsReplacedByItsRefresh() throws Exception {
        TestServer.bodies.put("/api/v1/klines?symbol=ETHBTC&interval=1d", "[[1500000000000,\"0.030\",\"0.034\",\"0.029\",\"0.031\",\"120\"]]");
        PrefsStore.setLiveMiniCharts(context, true);
        AtomicReference<Chart> first = new AtomicReference<>();
        ChartLoader.getInstance().loadChart(context, "mini", first::set, "ethereum", "Binance", 0, TimelineView.TYPE_CANDLE, true);
        assertNotNull(await(first));
        Realm realm = Realm.getDefaultInstance();
        // Setting createdAt to 0 makes the stored chart as old as possible, so the next load
        // treats it as stale.
        realm.executeTransaction(r -> r.where(Chart.class).findFirst().createdAt = 0);

        TestServer.bodies.put("/api/v1/klines?symbol=ETHBTC&interval=1d", "[[1500086400000,\"0.031\",\"0.036\",\"0.030\",\"0.035\",\"80\"]]");
        AtomicReference<Chart> refreshed = new AtomicReference<>();
        // Only a chart with a positive createdAt is recorded, so a callback carrying the cached
        // chart, whose createdAt is 0, is ignored and await keeps waiting for the refresh.
        ChartLoader.getInstance().loadChart(context, "mini", c -> { if (c.createdAt > 0) refreshed.set(c); }, "ethereum", "Binance", 0, TimelineView.TYPE_CANDLE, true);
        assertNotNull(await(refreshed));

        // A single Chart row means the refresh replaced the cached row instead of adding one, and
        // its first candle's time comes from the new body.
        assertEquals(1, realm.where(Chart.class).count());
        assertEquals(1500086400000L, realm.where(Chart.class).equalTo("sid", "ethereum").findFirst().candles.get(0).mTime);
        realm.close();
    }

    @Test
    public void orderBookLoadsTheKucoinBookWithTotals() throws Exception {
        TestServer.bodies.put("/v1/open/orders?limit=10000&symbol=ETH-BTC",
                "{\"data\":{\"BUY\":[[0.030,2.0,0.06],[0.029,3.0,0.087]],\"SELL\":[[0.031,1.5,0.0465]]}}");
        AtomicReference<OrderBook> loaded = new AtomicReference<>();

        ExchangeHelper.fetchCoinMarketData(loaded::set, "ethereum", "Kucoin", "book");

        OrderBook book = await(loaded);
        assertNotNull(book);
        assertEquals("Kucoin", book.source);
        assertEquals(2, book.buy.size());
        // bidSum adds the amounts of the two BUY rows, 2.0 + 3.0 = 5.0, and askSum is the single
        // SELL amount, 1.5.
        assertEquals(5.0, book.bidSum.doubleValue(), 0);
        assertEquals(1.5, book.askSum.doubleValue(), 0);
    }
}
