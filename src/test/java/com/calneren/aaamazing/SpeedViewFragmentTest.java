/*
 * Stores three coins and a USD fiat in a fresh store, opens SpeedViewFragment in the main
 * activity, and checks two things: its bottom horizontal coin list holds two rows, and tapping the
 * first row makes the top web view load a Twitter search for that coin's cashtag.
 */
package com.calneren.aaamazing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.util.PrefsStore;
import com.calneren.realm.CoinNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedViewFragmentTest {
    /**
     * Builds a coin through AppRun.coin, then sets the Bittrex symbol, which may be null as for
     * DOGE below, and the market cap.
     */
    private static CoinNew coin(String sid, String symbol, String bittrex, double marketcap) {
        CoinNew coin = AppRun.coin(sid, symbol, 1, 10000);
        coin.bittrex = bittrex;
        coin.marketcap = marketcap;
        return coin;
    }

    @Test
    public void tappingACoinSearchesItsCashtagAbove() throws Exception {
        AppRun.pointAtServer();
        AppRun.freshStore("speed");
        AppRun.store(coin("bitcoin", "BTC", "BTC", 100), coin("ethereum", "ETH", "ETH", 50), coin("dogecoin", "DOGE", null, 10),
                AppRun.fiat("USD", 1));
        ActivityRealm host = AppRun.showMain();
        SpeedViewFragment speedView = (SpeedViewFragment) AppRun.show(host, SpeedViewFragment.class);

        FragmentHorizontalCoinList strip = (FragmentHorizontalCoinList) speedView.getChildFragmentManager()
                .findFragmentById(R.id.fragment_speed_view_bottom_fragment);
        assertEquals(2, strip.adapter.getItemCount());
        // RecyclerView binds no view holders until it is measured and laid out, so a fixed 480 by
        // 200 pass comes before the holder lookup, which would otherwise return null.
        strip.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.recyclerView.layout(0, 0, 480, 200);
        AppRun.click(strip.recyclerView.findViewHolderForAdapterPosition(0).itemView);

        FragmentWebView web = (FragmentWebView) speedView.getChildFragmentManager()
                .findFragmentById(R.id.fragment_speed_view_top_fragment);
        // %24 is the URL-encoded dollar sign, so the query is $ETH: the first strip row is ETH,
        // not BTC.
        assertEquals("https://twitter.com/search?f=tweets&vertical=default&q=%24ETH",
                shadowOf(web.mWebView).getLastLoadedUrl());
    }
}
