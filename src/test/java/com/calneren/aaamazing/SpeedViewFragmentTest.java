package com.calneren.aaamazing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.util.PrefsStore;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedViewFragmentTest {
    private static Fragment show(ActivityRealm main, Class<? extends Fragment> screen) {
        main.showFragment(screen, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static CoinNew coin(String sid, String symbol, String bittrex, double marketcap) {
        CoinNew coin = new CoinNew();
        coin.sid = sid;
        coin.symbol = symbol;
        coin.bittrex = bittrex;
        coin.marketcap = marketcap;
        coin.price_btc = 1;
        coin.price_usd = 10000;
        return coin;
    }

    @Test
    public void tappingACoinSearchesItsCashtagAbove() throws Exception {
        AppRun.pointAtServer();
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("speed" + System.nanoTime() + ".realm").build());
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(coin("bitcoin", "BTC", "BTC", 100));
            r.copyToRealmOrUpdate(coin("ethereum", "ETH", "ETH", 50));
            r.copyToRealmOrUpdate(coin("dogecoin", "DOGE", null, 10));
            Fiat usd = new Fiat();
            usd.symbol = "USD";
            usd.rate = 1;
            r.insertOrUpdate(usd);
        });
        realm.close();
        ActivityRealm host = AppRun.showMain();
        SpeedViewFragment speedView = (SpeedViewFragment) show(host, SpeedViewFragment.class);

        FragmentHorizontalCoinList strip = (FragmentHorizontalCoinList) speedView.getChildFragmentManager()
                .findFragmentById(R.id.fragment_speed_view_bottom_fragment);
        assertEquals(2, strip.adapter.getItemCount());
        strip.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.recyclerView.layout(0, 0, 480, 200);
        AppRun.click(strip.recyclerView.findViewHolderForAdapterPosition(0).itemView);

        FragmentWebView web = (FragmentWebView) speedView.getChildFragmentManager()
                .findFragmentById(R.id.fragment_speed_view_top_fragment);
        assertEquals("https://twitter.com/search?f=tweets&vertical=default&q=%24ETH",
                shadowOf(web.mWebView).getLastLoadedUrl());
    }
}
