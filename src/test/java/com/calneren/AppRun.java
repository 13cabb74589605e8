package com.calneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calneren.network.TestServer;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.realm.Holdings;
import com.calneren.retrofit.ApiClient;
import com.calneren.retrofit.response.SignInResponse;
import com.calneren.splash.SplashScreen;
import com.calneren.util.PrefsStore;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app from its launcher against the server stand-in, as the start command does.
 */
public final class AppRun {
    public static StubServer server;
    /** The controller of the activity created last. */
    public static ActivityController<? extends Activity> controller;
    static final List<ActivityController<? extends Activity>> created = new ArrayList<>();

    /** Starts the server stand-in once and points the app's settings at it. */
    public static String pointAtServer() {
        if (server == null) {
            try {
                server = new StubServer(0).start();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        // the exchange clients read the fixed-host setting once: make them anew for this server
        TestServer.pointClientsAt(url());
        PrefsStore.setServerUrl(app(), url());
        return url();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.port();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the click's debouncing (ButterKnife's, a static flag) end before going on. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the splash screen until it has loaded: it shows the terms panel or finishes. */
    public static SplashScreen splash() {
        SplashScreen splash = launch(SplashScreen.class, null);
        View terms = splash.findViewById(R.id.splash_screen_terms_and_condition_ll);
        waitFor(() -> splash.isFinishing() || terms.getVisibility() == View.VISIBLE);
        return splash;
    }

    /** The launcher to the main screen: splash, terms agreed, ActivityRealm. */
    public static ActivityRealm start() {
        pointAtServer();
        SplashScreen splash = splash();
        click(splash, R.id.splash_screen_agree_button);
        return next(ActivityRealm.class);
    }

    /** The main screen as the app opens it, with price sync off so the stored prices stay. */
    public static ActivityRealm showMain() {
        pointAtServer();
        PrefsStore.setNavigationPriceSyncInterval(app(), 0);
        ActivityRealm main = Robolectric.setupActivity(ActivityRealm.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Shows a screen as the main screen's drawer does. */
    public static Fragment show(ActivityRealm main, Class<? extends Fragment> screen) {
        main.showFragment(screen, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Creates the activity that the app started last, checking its class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Creates an activity as the app would start it. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> made = Robolectric.buildActivity(type, intent).setup();
        controller = made;
        created.add(made);
        shadowOf(Looper.getMainLooper()).idle();
        return made.get();
    }

    /** Pauses and destroys what the test started, so no timer of it runs into the next test. */
    public static void end() {
        for (ActivityController<? extends Activity> made : created) {
            try {
                made.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused or destroyed by the test
            }
        }
        created.clear();
    }

    /** Signs the seed user "satoshi" in through the server, as ActivitySignIn does. */
    public static void signIn() {
        signIn("satoshi@coinforum.example", "satoshi");
    }

    public static void signIn(String email, String password) {
        pointAtServer();
        SignInResponse r = ApiClient.getInstance(app()).signInApp(email, password, null).blockingFirst();
        PrefsStore.saveUserSession(app(), r.username, r.user_id, r.email, r.sessiontoken, r.premium, r.platinum, r.rank);
    }

    /** Makes a new, empty store the default one, under the given name and a number of its own. */
    public static void freshStore(String name) {
        Realm.init(app());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(name + System.nanoTime() + ".realm").build());
    }

    /** Saves the objects, or updates them by their keys, in one transaction of the default store. */
    public static void store(RealmObject... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            for (RealmObject object : objects) r.insertOrUpdate(object);
        });
        realm.close();
    }

    public static CoinNew coin(String sid, String symbol, double priceBtc, double priceUsd) {
        CoinNew coin = new CoinNew();
        coin.sid = sid;
        coin.symbol = symbol;
        coin.price_btc = priceBtc;
        coin.price_usd = priceUsd;
        return coin;
    }

    /** Bitcoin at 10,000 dollars, the coin that the splash screen stores first. */
    public static CoinNew bitcoin() {
        return coin("bitcoin", "BTC", 1, 10000);
    }

    public static Fiat fiat(String symbol, double rate) {
        Fiat fiat = new Fiat();
        fiat.symbol = symbol;
        fiat.rate = rate;
        return fiat;
    }

    /** A buy, priced in bitcoin. */
    public static Holdings holding(long id, double amount, double price) {
        Holdings holdings = new Holdings();
        holdings.id = id;
        holdings.amount = amount;
        holdings.price = price;
        holdings.isBuy = true;
        holdings.baseCurrencySid = "bitcoin";
        return holdings;
    }
}
