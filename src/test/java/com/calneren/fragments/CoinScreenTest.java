/*
 * Opens the coin detail screen for ethereum inside the main screen and checks its header, its
 * order book, its website link, its charts tab and its forums tab. Before each test, the app is
 * pointed at the server, a fresh store named "coin" is made, live mini charts are turned off,
 * bitcoin, a detailed ethereum and USD at rate 1 are stored, and only then is the main screen
 * shown. Each test puts FragmentCoinMain into the main content frame. FragmentCoinMain puts a
 * child fragment into its own frame, and the radio buttons switch that child. Values that arrive
 * over the network are waited for with AppRun.waitFor and compared with formatter output taken
 * from the same data, not with fixed text.
 */
package com.calneren.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.WebViewActivity;
import com.calneren.realm.CoinNew;
import com.calneren.realm.OrderBook;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.wall.FragmentWall;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinScreenTest {
    /**
     * The main screen from AppRun.showMain, which hosts the coin fragment and records the
     * activities it starts.
     */
    private ActivityRealm host;

    @Before
    public void storeCoin() throws Exception {
        AppRun.pointAtServer();
        AppRun.freshStore("coin");
        // Set before the main screen is shown, so the screen starts with mini charts off.
        PrefsStore.setLiveMiniCharts(RuntimeEnvironment.getApplication(), false);
        // The price of 0.03 BTC is the value the header and the month-change check compare
        // against; the "binance" field is set, and the charts test expects "Binance" as the
        // selected exchange.
        CoinNew ethereum = AppRun.coin("ethereum", "ETH", 0.03, 0);
        ethereum.name = "Ethereum";
        ethereum.rank = 2;
        ethereum.change24Hr = 4.5;
        ethereum.binance = "ETH";
        ethereum.websiteUrl = "http://ethereum.example";
        AppRun.store(AppRun.bitcoin(), ethereum, AppRun.fiat("USD", 1));
        host = AppRun.showMain();
    }

    private Fragment show(Fragment fragment) {
        // "sid" is the only argument the coin screen gets, in both the list and the portfolio
        // paths.
        Bundle args = new Bundle();
        args.putString("sid", "ethereum");
        fragment.setArguments(args);
        // as the coin list and the portfolio page open a coin
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Runs the commit and the fragment's view creation, so the returned fragment has its views
        // bound.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void coinScreenShowsHeaderOrderBookAndLinks() throws Exception {
        FragmentCoinMain main = (FragmentCoinMain) show(new FragmentCoinMain());
        assertEquals("Ethereum", main.name.getText().toString());
        assertEquals("(ETH)", main.symbol.getText().toString());
        assertEquals("#2", main.rank.getText().toString());
        // The BTC price is compared with the formatter's output for 0.03, so the check does not
        // depend on how the formatter writes decimals.
        assertEquals(NumberFormatter.formatEightDecimals(0.03), main.price_BTC_TV.getText().toString());

        FragmentCoinTwoView info = (FragmentCoinTwoView) main.getChildFragmentManager().findFragmentById(R.id.fragment_coin_fragment_frame);
        // The order book loads over the network; its source label staying empty means no order
        // book has been shown yet, so the test waits for text.
        AppRun.waitFor(() -> info.orderBookSourceTV.getText().length() > 0);
        OrderBook book = info.orderBook.orderBook;
        assertEquals(info.exchangeSpinner.getSelectedItem(), info.orderBookSourceTV.getText().toString());
        // The expected sums come from the loaded book itself, so the check holds for whatever bids
        // and asks the server returned.
        assertEquals(NumberFormatter.formatTrimmed(book.bidSum.doubleValue()), info.orderBookBuysTV.getText().toString());
        assertEquals(NumberFormatter.formatTrimmed(book.askSum.doubleValue()), info.orderBookSellsTV.getText().toString());

        AppRun.click(info.websiteButton);
        // Robolectric records the started intent without launching it, so its target class and
        // "url" extra can be read.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://ethereum.example", opened.getStringExtra("url"));

        AppRun.click(main.radioButtonCharts);
        // The charts radio button replaces the info child with the four-chart child in the same
        // frame.
        assertTrue(main.getChildFragmentManager().findFragmentById(R.id.fragment_coin_fragment_frame) instanceof FragmentCoinFourView);
    }

    @Test
    public void fourChartViewShowsChangesAgainstEachChart() throws Exception {
        FragmentCoinMain main = (FragmentCoinMain) show(new FragmentCoinMain());
        AppRun.click(main.radioButtonCharts);
        FragmentCoinFourView charts = (FragmentCoinFourView) main.getChildFragmentManager().findFragmentById(R.id.fragment_coin_fragment_frame);
        assertEquals("Binance", charts.exchangeSpinner.getSelectedItem());
        // The day change comes from the stored change24Hr of 4.5.
        assertEquals(ValueFormatter.formatDecimalWithAffixes("", 4.5, "%"), charts.percentChangeDay.getText().toString());

        AppRun.waitFor(() -> charts.percentChangeMonth.getText().length() > 0);
        // The expected month change is the percentage from the first candle's average to the
        // current price; with an average of 0.025 it is (0.03 − 0.025) / 0.025 × 100 = 20.
        double average = charts.timelineMonth.timelineView.chart.candles.get(0).mAverage;
        assertEquals(ValueFormatter.formatDecimalWithAffixes("", (0.03 - average) / average * 100, "%"),
                charts.percentChangeMonth.getText().toString());
    }

    @Test
    public void forumsButtonOpensTheCoinsWall() {
        FragmentCoinMain main = (FragmentCoinMain) show(new FragmentCoinMain());
        AppRun.click(main.getView().findViewById(R.id.fragment_coin_forums_radio_button));
        Fragment forums = main.getChildFragmentManager().findFragmentById(R.id.fragment_coin_fragment_frame);
        // The forums radio button puts a FragmentWall into the coin screen's child frame.
        assertTrue(forums instanceof FragmentWall);
        TextView category = forums.getView().findViewById(R.id.fragment_wall_category_tv);
        AppRun.waitFor(() -> category.getText().length() > 0);
        // The category label shows the coin's name "Ethereum", not its sid.
        assertEquals("Ethereum", category.getText().toString());
    }
}
