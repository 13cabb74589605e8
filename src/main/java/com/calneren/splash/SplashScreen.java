/*
 * Startup screen that spins a loader while it fetches a server URL on its own and waits on three
 * zipped calls: coins, fiat rates and sign-in. On success it upserts coins and fiats into Realm,
 * deletes stored coins the server no longer lists unless a portfolio holds them, repairs the base
 * currency, saves or clears the session, resets an arbitrage sort for non-platinum users and may
 * clear the Glide caches. On error it only marks the user non-premium. Both paths end in
 * navigateOnReady, which finishes the screen, opens ActivityRealm or shows the terms.
 */
package com.calneren.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calneren.ActivityRealm;
import com.calneren.ActivitySettings;
import com.calneren.R;
import com.calneren.dialogs.DialogSortCoinlist;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.retrofit.ApiClient;
import com.calneren.retrofit.response.SignInResponse;
import com.calneren.util.PrefsStore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends AppCompatActivity {

    /**
     * Opened on the main thread in onCreate and closed in onDestroy. Every callback that touches
     * it is observed on the main thread, as Realm requires.
     */
    Realm realm;
    /**
     * Holds the zipped startup subscription so the settings button and onDestroy can stop it.
     */
    Disposable splashSubscription;

    @BindView(R.id.splash_screen_loading_spinner_view)
    View loadingSpinnerView;
    @BindView(R.id.splash_screen_terms_and_condition_ll)
    LinearLayout termsAndConditionsLL;

    @BindView(R.id.splash_screen_agree_button)
    Button agreeButton;

    @BindView(R.id.splash_screen_terms_and_condition_tv)
    TextView termsAndConditionsTV;

    @OnClick(R.id.splash_screen_agree_button)
    void onClickAgree() {
        // The agreement is stored before leaving, so on later launches navigateOnReady skips the
        // terms panel and goes straight on.
        PrefsStore.setAgreeToTerms(getApplicationContext(), true);
        openMainActivity();
    }

    @OnClick(R.id.splash_screen_settings_button)
    void onClickSplashSettings() {
        // Stops the startup callback so it cannot open ActivityRealm after the user chose
        // settings.
        splashSubscription.dispose();
        startActivity(new Intent(getApplicationContext(), ActivitySettings.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        // Must run before Realm.getDefaultInstance further down.
        Realm.init(getApplicationContext());


        // Set rotating animation to loading spinner
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second around the view's centre, repeated until navigateOnReady clears
        // it.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        loadingSpinnerView.startAnimation(rotateAnimation);

        realm = Realm.getDefaultInstance();
        // Stays hidden until navigateOnReady finds terms not yet accepted.
        termsAndConditionsLL.setVisibility(View.GONE);
        termsAndConditionsTV.setMovementMethod(LinkMovementMethod.getInstance());

        // Not part of the zip, so navigation never waits on it. The URL, carried in message, is
        // stored only when status is true, and a failure is just printed.
        ApiClient.getInstance(getApplicationContext()).getServerUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.status) {
                        PrefsStore.setServerUrl(getApplicationContext(), response.message);
                    }
                }, error -> {
                    error.printStackTrace();
                });

        // zip emits only once all three sources have emitted, pairing their first items into one
        // StartupData. An error from any source goes to the error callback instead, with nothing
        // saved.
        splashSubscription = Flowable.zip(
                ApiClient.getInstance(getApplicationContext()).getAllCoins()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                ApiClient.getInstance(getApplicationContext()).getFiatRates()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                ApiClient.getInstance(getApplicationContext()).signInSplash(getApplicationContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new Function3<List<CoinNew>, List<Fiat>, SignInResponse, StartupData>() {
                    @Override
                    public StartupData apply(List<CoinNew> coins, List<Fiat> fiats, SignInResponse signInResponse) {
                        return new StartupData(coins, fiats, signInResponse);
                    }
                }
        ).subscribe(startupData -> {

            // Save coins and fiats
            realm.executeTransaction(realmNew -> realmNew.insertOrUpdate(startupData.coins));
            // Runs after the upsert, so every coin the server sent is already stored, and the sync
            // removes only stored coins missing from this reply.
            realm.executeTransaction(realmNew -> realmNew.insertOrUpdate(startupData.fiats));

            // Sync coins - manage deletes if necessary
            syncCoins(startupData.coins);

            // Make sure base currency is valid
            ensureBaseCurrency();

            // Check signIn
            // If logged in, store the session, premium status, and rank
            if (startupData.signIn.status) {
                // save account
                PrefsStore.saveUserSession(getApplicationContext(), startupData.signIn.username,
                        startupData.signIn.user_id,
                        startupData.signIn.email,
                        startupData.signIn.sessiontoken,
                        startupData.signIn.premium,
                        startupData.signIn.platinum,
                        startupData.signIn.rank);
            } else {
                // If not logged in, clear the stored session
                if (PrefsStore.hasStoredCredentials(getApplicationContext())) {
                    // Only clears when credentials exist, so a user who was never signed in is
                    // left untouched.
                    PrefsStore.clearUserSession(getApplicationContext());
                }
            }

            // If not a platinum user, then revert sort-coinlist option to mcap
            if (!PrefsStore.getPlatinumUser(getApplicationContext())) {
                // A missing sort value reads as SORT_MARKETCAP. commit writes synchronously before
                // navigation.
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);
                int sortOption = prefs.getInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_MARKETCAP);
                // Only SORT_ARBITRAGE is reset; a non-platinum user keeps any other sort choice.
                if (sortOption == DialogSortCoinlist.SORT_ARBITRAGE) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(PrefsStore.coinlistSort, DialogSortCoinlist.SORT_MARKETCAP);
                    editor.commit();
                }
            }

            // If we have a new glide cache key, clear out Glide's caches
            if (!PrefsStore.checkAndSetGlideCacheKey(getApplicationContext(), startupData.signIn.refresh_glide_cache_key)) {
                // Start background thread
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This is not allowed on the main thread
                        Glide.get(getApplicationContext()).clearDiskCache();
                    }
                });
                // This must be called on the main thread
                Glide.get(this).clearMemory();
            }
            // Called last, so every write above has finished before the coin count is checked.
            navigateOnReady(realm);
        }, error -> {
            error.printStackTrace();
            // Nothing is written here. If an earlier launch stored enough coins, navigateOnReady
            // still lets the app open without fresh data.
            PrefsStore.setPremiumUser(getApplicationContext(), false);
            navigateOnReady(realm);
        });

    }

    /**
     * Only a non-fiat base is checked, by finding a CoinNew whose sid equals the stored symbol. If
     * none exists, for example after syncCoins deleted it, the base becomes sid "bitcoin" and a
     * toast says so. A fiat base is never checked here.
     */
    private void ensureBaseCurrency() {
        if (!PrefsStore.getBaseCurrencyIsFiat(getApplicationContext())) {
            CoinNew baseCoin = realm.where(CoinNew.class).equalTo("sid", PrefsStore.getBaseCurrencySymbol(getApplicationContext())).findFirst();
            if (baseCoin == null) {
                PrefsStore.setBaseCurrencyIsFiat(getApplicationContext(), false);
                PrefsStore.setBaseCurrencySymbol(getApplicationContext(), "bitcoin");
                Toast.makeText(getApplicationContext(), "Base currency set to bitcoin", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts with every stored sid and removes each one the server sent, leaving only stored coins
     * missing from the reply. Example: stored {a, b, c, d} and sent {b, c, d} leave [a], which is
     * deleted unless a portfolio holds it.
     */
    private void syncCoins(List<CoinNew> coins) {
        RealmResults<CoinNew> allDbCoins = realm.where(CoinNew.class).findAll();
        ArrayList<String> coinsToRemoveSids = new ArrayList<>();
        for (CoinNew coin : allDbCoins) {
            coinsToRemoveSids.add(coin.realmGet$sid());
        }

        for (CoinNew coin : coins) {
            // Searches the results already fetched instead of starting a new table query.
            CoinNew storedCoin = allDbCoins.where().equalTo("sid", coin.realmGet$sid()).findFirst();
            // A stored coin that the server still sends is kept
            if (storedCoin != null) {
                // Remove from the removal list
                coinsToRemoveSids.remove(storedCoin.realmGet$sid());
            }
        }

        // Iterate over deletes and remove them
        System.out.println("-------- TO REMOVE ----------------");
        for (String coinSid : coinsToRemoveSids) {
            CoinNew coinToDelete = realm.where(CoinNew.class).equalTo("sid", coinSid).findFirst();
            System.out.println(coinSid);
            System.out.println(coinToDelete.realmGet$symbol() + " - " + coinToDelete.realmGet$name());
            System.out.println("In Portfolio: " + isInPortfolio(realm, coinToDelete.realmGet$sid()));
            System.out.println("-------------------");
            // If the coin is not in the users portfolio, then we can safely delete it
            if (!isInPortfolio(realm, coinSid)) {
                // Each deletion is its own transaction and looks the coin up again by sid inside
                // it.
                realm.executeTransaction(realmIS -> {
                    CoinNew deletionCoin = realmIS.where(CoinNew.class).equalTo("sid", coinSid).findFirst();
                    deletionCoin.deleteFromRealm();
                });
            }
        }

    }

    /**
     * Scans every portfolio and each of its coins, returning true at the first sid match and false
     * when there is none.
     */
    private boolean isInPortfolio(Realm realm, String coinSid) {
        for (Portfolio port : realm.where(Portfolio.class).findAll()) {
            for (PortfolioCoin pc : port.realmGet$portfolioCoins()) {
                if (pc.realmGet$coinNew().realmGet$sid().equals(coinSid))
                    return true;
            }
        }
        return false;
    }

    private void navigateOnReady(final Realm realm) {

        RealmResults<CoinNew> coins = realm.where(CoinNew.class).findAll();
        // With fewer than 500 stored coins the screen shows a toast and closes without opening
        // anything else.
        if (coins.size() < 500) {
            Toast.makeText(getApplicationContext(), "App not initialized. Please connect to internet and reopen",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Go to main activity, if user agrees to terms
        if (PrefsStore.getAgreeToTerms(getApplicationContext())) {
            openMainActivity();
        } else {
            // Stops the spinner and swaps in the loaded image before showing the terms. From then
            // on only the agree or settings buttons move on.
            loadingSpinnerView.clearAnimation();
            loadingSpinnerView.setBackgroundResource(R.drawable.loaded_rotated_sphere);
            termsAndConditionsLL.setVisibility(View.VISIBLE);
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, ActivityRealm.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the startup zip so its callback cannot touch the instance closed below.
        splashSubscription.dispose();
        // Closed after the dispose so no pending startup callback can use a closed instance.
        realm.close();
    }
}
