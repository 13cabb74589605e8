/*
 * Stores bitcoin and a USD rate that is saved twice, then opens CalculatorFragment in the main
 * activity. It checks the BTC/USD pair the screen shows and the conversion in both directions as
 * text is typed into either field.
 */
package com.calneren.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.util.PrefsStore;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.util.NumberFormatter;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalculatorFragmentTest {
    @Before
    public void storeRates() throws Exception {
        AppRun.pointAtServer();
        AppRun.freshStore("calc");
        CoinNew bitcoin = AppRun.bitcoin();
        bitcoin.name = "Bitcoin";
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(bitcoin));
        // Each start saves the rates again; the second save carries the newer rate.
        saveUsd(realm, 1.0);
        saveUsd(realm, 2.0);
        realm.close();
    }

    /**
     * Builds a fresh USD Fiat on each call and writes it with insertOrUpdate in its own
     * transaction.
     */
    private static void saveUsd(Realm realm, double rate) {
        Fiat usd = AppRun.fiat("USD", rate);
        usd.name = "US Dollar";
        realm.executeTransaction(r -> r.insertOrUpdate(usd));
    }

    @Test
    public void convertsCoinToFiatAndBackWithTheNewestRate() {
        ActivityRealm host = AppRun.showMain();
        CalculatorFragment fragment = (CalculatorFragment) AppRun.show(host, CalculatorFragment.class);
        assertEquals("BTC", fragment.mSymbolTV_1.getText().toString());
        assertEquals("USD", fragment.mSymbolTV_2.getText().toString());
        assertEquals("US Dollar", fragment.mNameTV_2.getText().toString());

        // The expected values fit 20000 USD per BTC at the newest rate: 2 BTC gives 40000, and
        // 5000 USD gives 5000 / 20000 = 0.25 BTC.
        fragment.mEditText_1.requestFocus();
        fragment.mEditText_1.setText("2");
        assertEquals(NumberFormatter.formatPrice(40000), fragment.mEditText_2.getText().toString());

        // Focus moves to the second field before typing, so that field is the one typed into and
        // the first is expected to show the converted value.
        fragment.mEditText_2.requestFocus();
        fragment.mEditText_2.setText("5000");
        assertEquals(NumberFormatter.formatPrice(0.25), fragment.mEditText_1.getText().toString());
    }
}
