/*
 * Drives the main screen, ActivityRealm, through AppRun's launcher: each drawer item, back-button
 * handling, theme and base-currency dialogs, signing in and out, and the price sync. Every test
 * starts the app anew, and the shared helpers either pick a drawer item and idle the main looper,
 * or switch exchanges on and off in the Realm globals before forcing a sync. Each test's
 * activities are destroyed after it, so no timer of one test runs into the next.
 */
package com.calneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.Button;

import com.calneren.aaamazing.SpeedViewFragment;
import com.calneren.calculator.CalculatorFragment;
import com.calneren.chatroom.ChatroomFragment;
import com.calneren.coinlist.RealmCoinlist;
import com.calneren.dialogs.DialogExchanges;
import com.calneren.dialogs.DialogTheme;
import com.calneren.ethereum.EthereumFragment;
import com.calneren.icos.FragmentICOs;
import com.calneren.portfolio.PortfolioOverviewFragment;
import com.calneren.realm.CoinNew;
import com.calneren.realm.RealmHelper;
import com.calneren.realm.StringBooleanPair;
import com.calneren.alerts.FragmentAlerts;
import com.calneren.fragments.FragmentProfile;
import com.calneren.network.HttpClient;
import com.calneren.retrofit.api.BittrexClient;
import com.calneren.splash.SplashScreen;
import com.calneren.util.PrefsStore;
import com.calneren.wall.FragmentWall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ActivityRealmTest {

    @After
    public void end() {
        AppRun.end();
    }

    /**
     * Returns whichever fragment currently fills the content frame, the screen the drawer last
     * opened.
     */
    static Fragment shown(ActivityRealm main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void select(ActivityRealm main, int item) {
        // Runs the drawer's handler for the menu item directly, without opening the drawer or
        // touching a view.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        // The condition is true at once, so this only idles the main looper once, letting fragment
        // transactions and started activities settle.
        AppRun.waitFor(() -> true);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        ActivityRealm main = AppRun.start();
        // Pairs each drawer item id with the fragment class it must show; the coin list is last,
        // so it is the screen still showing when the alerts item is refused below.
        Object[][] items = {{R.id.nav_calculator, CalculatorFragment.class},
                {R.id.nav_portfolio, PortfolioOverviewFragment.class}, {R.id.nav_chatroom, ChatroomFragment.class},
                {R.id.nav_news, FragmentWall.class}, {R.id.nav_icos, FragmentICOs.class},
                {R.id.nav_ethereum, EthereumFragment.class}, {R.id.nav_speed_view, SpeedViewFragment.class},
                {R.id.nav_coin_list, RealmCoinlist.class}};
        for (Object[] item : items) {
            select(main, (Integer) item[0]);
            assertEquals(item[1], shown(main).getClass());
            // The Ethereum screen must also receive "ethereum" as its "sid" argument.
            if (item[1] == EthereumFragment.class) assertEquals("ethereum", shown(main).getArguments().getString("sid"));
        }

        // Signed out, alerts only shows a toast and leaves the previous screen in place.
        select(main, R.id.nav_alerts);
        assertEquals("Sign in to use this feature", ShadowToast.getTextOfLatestToast());
        assertEquals(RealmCoinlist.class, shown(main).getClass());

        select(main, R.id.nav_theme);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Select Theme") instanceof DialogTheme);

        select(main, R.id.nav_settings);
        // next asserts that the intent just started targets ActivitySettings, then creates that
        // activity.
        AppRun.next(ActivitySettings.class);

        for (int outside : new int[] {R.id.nav_help, R.id.nav_twitter, R.id.nav_google_play_store}) {
            select(main, outside);
            // Help, Twitter and the store each start an outside ACTION_VIEW intent, read from the
            // activity's own shadow.
            assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        }

        select(main, R.id.nav_login_signup);
        AppRun.next(ActivitySignIn.class);
        // Signing in replaces the main screen, so it finishes as ActivitySignIn starts.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheCoinListThenAsksBeforeExit() {
        AppRun.pointAtServer();
        // Setting the landing page to "Forums" makes the wall the first screen, so the second back
        // press has somewhere to return from.
        PrefsStore.setLandingPage(AppRun.app(), "Forums");
        ActivityRealm main = AppRun.start();
        assertEquals(FragmentWall.class, shown(main).getClass());
        main.openDrawer();
        AppRun.waitFor(() -> true);
        // Back steps in a fixed order: close the open drawer, then return to the coin list, and
        // only then ask to exit.
        main.onBackPressed();
        AppRun.waitFor(() -> true);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.LEFT));

        main.onBackPressed();
        AppRun.waitFor(() -> true);
        assertEquals(RealmCoinlist.class, shown(main).getClass());

        main.onBackPressed();
        android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the exit dialog with its positive button finishes the activity.
        AppRun.click(exit.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewThemeIsStoredAndTheMainScreenRestartsWithIt() {
        ActivityRealm main = AppRun.start();
        select(main, R.id.nav_theme);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Select Theme");
        AppRun.click(dialog.getDialog().findViewById(R.id.dialog_theme_day_button));
        // Choosing a theme finishes the main screen and starts a new ActivityRealm, which must
        // both store and apply DayTheme.
        assertTrue(main.isFinishing());
        ActivityRealm restarted = AppRun.next(ActivityRealm.class);
        assertEquals(R.style.DayTheme, PrefsStore.getTheme(restarted));
        assertEquals(R.style.DayTheme, (int) org.robolectric.Shadows.shadowOf(restarted).callGetThemeResId());
    }

    @Test
    public void signedInTheDrawerOpensAlertsAndProfile() {
        AppRun.signIn();
        ActivityRealm main = AppRun.start();
        select(main, R.id.nav_alerts);
        assertEquals(FragmentAlerts.class, shown(main).getClass());
        select(main, R.id.nav_profile);
        assertEquals(FragmentProfile.class, shown(main).getClass());
    }

    @Test
    public void signingOutClearsTheSessionAndRestartsTheApp() {
        AppRun.signIn();
        ActivityRealm main = AppRun.start();
        select(main, R.id.nav_sign_out);
        // Sign-out clears the stored credentials, finishes the main screen and restarts from the
        // splash screen.
        assertFalse(PrefsStore.hasStoredCredentials(main));
        assertTrue(main.isFinishing());
        AppRun.next(SplashScreen.class);
    }

    @Test
    public void theBaseCurrencyIsChosenFromTheDrawer() {
        ActivityRealm main = AppRun.start();
        // The currency menu item's action view is a button showing the current base symbol, BTC by
        // default.
        Button currency = (Button) main.navigationView.getMenu().findItem(R.id.nav_currency).getActionView();
        assertEquals("BTC", currency.getText().toString());
        currency.performClick();
        AppRun.waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Fiat");
        AppRun.click(dialog.getDialog().findViewById(R.id.dialog_select_fiat_usd_button));
        assertTrue(PrefsStore.getBaseCurrencyIsFiat(main));
        assertEquals("USD", PrefsStore.getBaseCurrencySymbol(main));
        // The same button object is checked again, so its label must update in place without the
        // drawer being rebuilt.
        assertEquals("USD", currency.getText().toString());
    }

    @Test
    public void enablingEveryPriceSourceFromTheDrawerSyncsThemAll() {
        ActivityRealm main = AppRun.start();
        Button sources = (Button) main.navigationView.getMenu().findItem(R.id.nav_price_source).getActionView();
        // The price-source button shows how many exchanges are enabled, none at the start.
        assertEquals("0", sources.getText().toString());
        sources.performClick();
        AppRun.waitFor(() -> true);
        DialogFragment dialog = null;
        // The exchanges dialog is found by its type among all fragments rather than by a tag.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogExchanges) dialog = (DialogFragment) f;
        }
        AppRun.click(dialog.getDialog().findViewById(R.id.dialog_exchanges_all_checkbox));
        dialog.dismiss();
        AppRun.waitFor(() -> true);
        // Ticking "all" enables the seven sources that the button count then reports.
        assertEquals("7", sources.getText().toString());
        Realm realm = Realm.getDefaultInstance();
        // Waits, up to AppRun's 30-second limit, until the sync has stopped spinning and bitcoin
        // carries a price source other than Coinmarketcap, meaning an exchange price was kept.
        AppRun.waitFor(() -> !main.priceSyncProgressBar.isIndeterminate()
                && realm.where(CoinNew.class).equalTo("sid", "bitcoin").findFirst().priceSource != null
                && !"Coinmarketcap".equals(realm.where(CoinNew.class).equalTo("sid", "bitcoin").findFirst().priceSource));
    }

    static void enableOnly(String exchange) {
        // Marks only the named exchange as enabled in the sync order list; any name that matches
        // no entry leaves every exchange off.
        Realm.getDefaultInstance().executeTransaction(r -> {
            for (StringBooleanPair pair : RealmHelper.getRealmGlobals(r).realmGet$exchangeSyncOrderList()) {
                pair.realmSet$boolValue(pair.realmGet$strValue().equals(exchange));
            }
        });
    }

    static CoinNew syncedCoin(ActivityRealm main, String sid) {
        Realm realm = Realm.getDefaultInstance();
        // Clears lastUpdated first, so the wait below can tell a fresh write from the value stored
        // before the sync.
        realm.executeTransaction(r -> r.where(CoinNew.class).equalTo("sid", sid).findFirst().lastUpdated = 0);
        // Starts the full price sync directly instead of waiting for the timer.
        main.fetchAllPrices();
        AppRun.waitFor(() -> !main.priceSyncProgressBar.isIndeterminate()
                && realm.where(CoinNew.class).equalTo("sid", sid).findFirst().lastUpdated != 0);
        // Returns the coin as read from a Realm instance that is left open.
        return realm.where(CoinNew.class).equalTo("sid", sid).findFirst();
    }

    static ActivityRealm startWithoutTimer() {
        AppRun.pointAtServer();
        // An interval of 0 turns the timed sync off, so only the explicit fetchAllPrices call
        // writes prices.
        PrefsStore.setNavigationPriceSyncInterval(AppRun.app(), 0);
        return AppRun.start();
    }

    @Test
    public void thePriceSyncMergesExchangeAndCoinmarketcapPrices() {
        ActivityRealm main = startWithoutTimer();
        enableOnly("Bittrex");
        CoinNew eth = syncedCoin(main, "ethereum");
        // With only Bittrex enabled the price comes from Bittrex, while marketcap and rank must
        // still be filled from the Coinmarketcap data.
        assertEquals("Bittrex", eth.priceSource);
        assertTrue(eth.marketcap > 0 && eth.rank > 0);
    }

    @Test
    public void aFailedBittrexFetchKeepsTheOtherPrices() throws Exception {
        ActivityRealm main = startWithoutTimer();
        enableOnly("Bittrex");
        // BittrexClient keeps its single instance in a static field, so reflection can swap in a
        // failing client and later restore the working one.
        Field instance = BittrexClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object working = instance.get(null);
        System.setProperty(HttpClient.LOCAL_HOST_PROPERTY, "http://127.0.0.1:1");
        instance.set(null, new BittrexClient());
        System.setProperty(HttpClient.LOCAL_HOST_PROPERTY, AppRun.url());
        try {
            // With the Bittrex fetch failing, ethereum must fall back to the Coinmarketcap price
            // instead of losing its price.
            assertEquals("Coinmarketcap", syncedCoin(main, "ethereum").priceSource);
        } finally {
            // Restores the working client even when the assertion fails, so later tests do not
            // inherit the failing one.
            instance.set(null, working);
        }
    }
}
