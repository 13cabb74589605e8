package com.calneren.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.util.PrefsStore;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.util.NumberFormatter;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalculatorFragmentTest {
    private static Fragment show(ActivityRealm main, Class<? extends Fragment> screen) {
        main.showFragment(screen, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Before
    public void storeRates() throws Exception {
        AppRun.pointAtServer();
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("calc" + System.nanoTime() + ".realm").build());
        CoinNew bitcoin = new CoinNew();
        bitcoin.sid = "bitcoin";
        bitcoin.symbol = "BTC";
        bitcoin.name = "Bitcoin";
        bitcoin.price_btc = 1;
        bitcoin.price_usd = 10000;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(bitcoin));
        // Each start saves the rates again; the second save carries the newer rate.
        saveUsd(realm, 1.0);
        saveUsd(realm, 2.0);
        realm.close();
    }

    private static void saveUsd(Realm realm, double rate) {
        Fiat usd = new Fiat();
        usd.symbol = "USD";
        usd.name = "US Dollar";
        usd.rate = rate;
        realm.executeTransaction(r -> r.insertOrUpdate(usd));
    }

    @Test
    public void convertsCoinToFiatAndBackWithTheNewestRate() {
        ActivityRealm host = AppRun.showMain();
        CalculatorFragment fragment = (CalculatorFragment) show(host, CalculatorFragment.class);
        assertEquals("BTC", fragment.mSymbolTV_1.getText().toString());
        assertEquals("USD", fragment.mSymbolTV_2.getText().toString());
        assertEquals("US Dollar", fragment.mNameTV_2.getText().toString());

        fragment.mEditText_1.requestFocus();
        fragment.mEditText_1.setText("2");
        assertEquals(NumberFormatter.formatPrice(40000), fragment.mEditText_2.getText().toString());

        fragment.mEditText_2.requestFocus();
        fragment.mEditText_2.setText("5000");
        assertEquals(NumberFormatter.formatPrice(0.25), fragment.mEditText_1.getText().toString());
    }
}
