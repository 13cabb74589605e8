/*
 * Drives the SplashScreen activity through AppRun, calling pointAtServer before each launch and
 * AppRun.end after every test. A normal start is expected to store coins and fiat rates in the
 * default Realm and show the terms row. Agreeing then records the choice and opens ActivityRealm
 * with RealmCoinlist in content_frame. A failed start is expected to finish the splash with a
 * toast, and a second start updates stored rates in place.
 */
package com.calneren.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.coinlist.RealmCoinlist;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @After
    public void end() {
        AppRun.end();
    }

    @Test
    public void startupStoresCoinsAndRatesThenAgreeingOpensTheMainScreen() {
        AppRun.pointAtServer();
        SplashScreen splash = AppRun.splash();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_screen_terms_and_condition_ll).getVisibility());
        Realm realm = Realm.getDefaultInstance();
        // The main test needs at least the 500 coins that the toast test falls below.
        assertTrue(realm.where(CoinNew.class).findAll().size() >= 500);
        assertTrue(realm.where(Fiat.class).equalTo("symbol", "USD").findFirst() != null);

        AppRun.click(splash, R.id.splash_screen_agree_button);
        assertTrue(PrefsStore.getAgreeToTerms(splash));
        ActivityRealm main = AppRun.next(ActivityRealm.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RealmCoinlist);
    }

    @Test
    public void withFewerThan500CoinsTheSplashEndsInAToast() {
        AppRun.pointAtServer();
        // No server answers here, so nothing is stored.
        PrefsStore.setServerUrl(AppRun.app(), "http://127.0.0.1:1");
        // The splash finishes during launch, so isFinishing is already true when splash() returns.
        SplashScreen splash = AppRun.splash();
        assertTrue(splash.isFinishing());
        assertEquals("App not initialized. Please connect to internet and reopen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondStartUpdatesTheStoredFiatRates() {
        AppRun.pointAtServer();
        AppRun.splash();
        Realm realm = Realm.getDefaultInstance();
        double rate = realm.where(Fiat.class).equalTo("symbol", "EUR").findFirst().rate;
        // Doubling EUR's stored rate leaves a value that the next start must overwrite.
        realm.executeTransaction(r -> r.where(Fiat.class).equalTo("symbol", "EUR").findFirst().rate = rate * 2);

        AppRun.splash();
        // After the second start EUR is still a single row and its rate is back to the server's
        // value, so rates are updated rather than added.
        assertEquals(1, realm.where(Fiat.class).equalTo("symbol", "EUR").findAll().size());
        assertEquals(rate, realm.where(Fiat.class).equalTo("symbol", "EUR").findFirst().rate, 1e-9);
    }
}
