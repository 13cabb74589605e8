/*
 * Hosts the app's main screen: a left navigation drawer that swaps fragments into a content frame,
 * plus an optional right drawer holding a chatroom. While the activity is resumed, a periodic
 * price sync runs on a user-chosen interval. Each sync fetches from every enabled exchange and
 * from Coinmarketcap in parallel, zips the results, and merges them into Realm in one transaction.
 * A progress bar at the top animates across each interval. A Realm instance opened in onCreate and
 * closed in onDestroy backs the main-thread reads, while the sync opens its own instances on
 * background threads.
 */
package com.calneren;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.aaamazing.SpeedViewFragment;
import com.calneren.alerts.FragmentAlerts;
import com.calneren.calculator.CalculatorFragment;
import com.calneren.chatroom.ChatroomFragment;
import com.calneren.coinlist.RealmCoinlist;
import com.calneren.dialogs.DialogExchanges;
import com.calneren.dialogs.DialogFiat;
import com.calneren.dialogs.DialogTheme;
import com.calneren.ethereum.EthereumFragment;
import com.calneren.exchange.ExchangeHelper;
import com.calneren.fragments.FragmentCoinMain;
import com.calneren.fragments.FragmentForumThread;
import com.calneren.fragments.FragmentProfile;
import com.calneren.icos.FragmentICOs;
import com.calneren.listeners.NamedToggleListener;
import com.calneren.listeners.ToggleListener;
import com.calneren.portfolio.PortfolioFragment;
import com.calneren.portfolio.PortfolioOverviewFragment;
import com.calneren.realm.CoinNew;
import com.calneren.realm.RealmGlobals;
import com.calneren.realm.RealmHelper;
import com.calneren.realm.StringBooleanPair;
import com.calneren.retrofit.CoinmarketcapClient;
import com.calneren.retrofit.api.BinanceClient;
import com.calneren.retrofit.api.BittrexClient;
import com.calneren.retrofit.api.CryptopiaClient;
import com.calneren.retrofit.api.HitbtcClient;
import com.calneren.retrofit.api.KucoinClient;
import com.calneren.retrofit.api.LivecoinClient;
import com.calneren.retrofit.api.RetrofitClient;
import com.calneren.retrofit.response.BittrexMarketSummaryResponse;
import com.calneren.retrofit.response.CryptopiaMarketSummaryResponse;
import com.calneren.retrofit.response.PriceSourceCoinArrayPair;
import com.calneren.splash.SplashScreen;
import com.calneren.trades.TradesFragment;
import com.calneren.util.PrefsStore;
import com.calneren.wall.FragmentWall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Activity that owns the drawers, the fragment container and the price sync timer; sync state
 * lives in the fields below and is reset by schedulePriceSync.
 */
public class ActivityRealm extends AppCompatActivity {
  @BindView(R.id.drawer_layout)
  public DrawerLayout drawerLayout;

  @BindView(R.id.content_frame)
  public FrameLayout contentFrame;

  @BindView(R.id.navigation_view)
  NavigationView navigationView;

  @BindView(R.id.price_sync_progress_bar)
  ProgressBar priceSyncProgressBar;

  /**
   * Animates the top progress bar from 0 to 1000 over one sync interval; its duration is set again
   * on every tick by animateSyncProgress.
   */
  ObjectAnimator syncAnimator;
  /**
   * Header seekbar whose position indexes ExchangeHelper.intervalSeconds and intervalLabels;
   * position 0 turns the sync off.
   */
  SeekBar priceSyncSeekBar;
  TextView priceSyncLabel;
  Button exchangesButton;
  /**
   * Right-hand drawer for the slide-out chat; stays null until onResume builds it, which also
   * guards against building it twice.
   */
  NavigationView rightNavigationView;
  public ChatroomFragment rightChatroomFragment;

  /**
   * Current periodic sync; disposed in onPause and before each reschedule, so at most one timer is
   * live at a time.
   */
  Disposable priceSyncSubscription;
  /**
   * Main-thread Realm used for reads and writes in this activity; opened in onCreate and closed in
   * onDestroy.
   */
  private Realm realm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme must be applied before setContentView inflates the layout, otherwise the views
    // would be built with the manifest theme; restartWithTheme relies on this line to take effect.
    setTheme(PrefsStore.getTheme(getApplicationContext()));
    setContentView(R.layout.activity_realm);

    // Bind the views.
    ButterKnife.bind(this);

    // Users with rank 1000 or more see a toast saying which of two known server addresses the
    // stored server URL matches, or the raw URL if it matches neither.
    if (PrefsStore.getUserRank(getApplicationContext()) >= 1000) {
      if (PrefsStore.getServerUrl(getApplicationContext()).equals("http://www.legacy-server.example")) {
        Toast.makeText(getApplicationContext(), "Connected to : Old server", Toast.LENGTH_SHORT).show();
      } else if (PrefsStore.getServerUrl(getApplicationContext()).equals("https://www.app-server.example")) {
        Toast.makeText(getApplicationContext(), "Connected to : New server", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getApplicationContext(), "Unrecognised server : " + PrefsStore.getServerUrl(getApplicationContext()), Toast.LENGTH_SHORT).show();
      }
    }

    // Init the realm instance.
    realm = Realm.getDefaultInstance();

    // Init the animator for the progressbar at the top of the screen.
    syncAnimator = ObjectAnimator.ofInt(priceSyncProgressBar, "progress", 0, 1000);
    syncAnimator.setInterpolator(new LinearInterpolator());

    // Extract the bundle.
    Fragment fragment = null;
    // A launching intent may ask for a specific start fragment through the "loadFragment" extra. A
    // missing extra, a null value or an unknown value all fall back to the landing page chosen in
    // settings.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      String fragString = extras.getString("loadFragment");

      if (fragString == null) {
        fragment = defaultFragment();
      }else if (fragString.equals("chatroom")) {
        fragment = new ChatroomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("postID", extras.getInt("postID"));
        bundle.putLong("channel_id", extras.getInt("channel_id"));
        bundle.putString("channel_name", extras.getString("channel_name"));
        fragment.setArguments(bundle);
      }else if (fragString.equals("forum_thread")) {
        fragment = new FragmentForumThread();
        Bundle bundle = new Bundle();
        bundle.putLong("id", extras.getLong("wall_id"));
        bundle.putLong("scroll_to_comment", extras.getLong("comment_id"));
        bundle.putInt("section", extras.getInt("section"));
        fragment.setArguments(bundle);
      } else {
        fragment = defaultFragment();
      }
    } else {
      fragment = defaultFragment();
    }

    // Add the fragment to the activity.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The start fragment is committed without a back stack entry, so pressing back from it goes
    // through the empty-back-stack branches of onBackPressed.
    transaction.replace(R.id.content_frame, fragment);
    transaction.commit();

    // Set the navigation drawer items.
    if (PrefsStore.hasStoredCredentials(getApplicationContext())) {
      navigationView.getMenu().clear();
      navigationView.inflateMenu(R.menu.menu_navigation_logged_in);
    } else {
      navigationView.getMenu().clear();
      navigationView.inflateMenu(R.menu.menu_navigation_not_logged_in);
    }

    // Get the price source selector button from the nav drawer.
    exchangesButton = (Button) navigationView.getMenu()
        .findItem(R.id.nav_price_source)
        .getActionView()
        .findViewById(R.id.navigation_menu_price_source_button);

    // Get the base currency selector button from the nav drawer.
    Button currencyButton = (Button) navigationView.getMenu()
        .findItem(R.id.nav_currency)
        .getActionView()
        .findViewById(R.id.navigation_menu_base_currency_layout_button);

    // Set the base currency button text.
    if (PrefsStore.getBaseCurrencyIsFiat(getApplicationContext())) {
      currencyButton.setText(PrefsStore.getBaseCurrencySymbol(getApplicationContext()));
    } else {
      CoinNew coin = realm.where(CoinNew.class)
          .equalTo("sid", PrefsStore.getBaseCurrencySymbol(getApplicationContext()))
          .findFirst();

      currencyButton.setText(coin.realmGet$symbol());
    }

    // Set the nav drawer item selected listener
    navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
      @SuppressWarnings("StatementWithEmptyBody")
      @Override
      public boolean onNavigationItemSelected(MenuItem item) {

        // Each entry either swaps the content fragment through showFragment, which adds a back
        // stack entry and closes the drawer, or starts another activity or dialog.
        switch (item.getItemId()) {
          case R.id.nav_coin_list:
            showFragment(RealmCoinlist.class, 0, 0);
            break;

          case R.id.nav_alerts:
            // Check if the user is logged in. If credentials cannot be found, show a toast message.
            if (PrefsStore.hasStoredCredentials(getApplicationContext())) {
              showFragment(FragmentAlerts.class, 0, 0);
            } else {
              Toast.makeText(getApplicationContext(), "Sign in to use this feature", Toast.LENGTH_SHORT).show();
            }
            break;

          case R.id.nav_calculator:
            showFragment(CalculatorFragment.class, 0, 0);
            break;

          case R.id.nav_portfolio:
            // Get the fragment based on if an active portfolio exists.
            if (RealmHelper.getActivePortfolio(realm) != null) {
              showFragment(PortfolioFragment.class, 0, 0);
            } else {
              showFragment(PortfolioOverviewFragment.class, 0, 0);
            }
            break;

          case R.id.nav_chatroom:
            showFragment(ChatroomFragment.class, 0, 0);
            break;

          case R.id.nav_news:
            showFragment(FragmentWall.class, 0, 0);
            break;

          case R.id.nav_icos:
            showFragment(FragmentICOs.class, 0, 0);
            break;

          case R.id.nav_ethereum:
            showFragment(EthereumFragment.class, 0, 0);
            break;

          case R.id.nav_speed_view:
            showFragment(SpeedViewFragment.class, 0, 0);
            break;

          case R.id.nav_profile:
            showFragment(FragmentProfile.class, 0, 0);
            break;

          case R.id.nav_settings:
            Intent intent = new Intent(getApplicationContext(), ActivitySettings.class);
            startActivity(intent);
            break;

          case R.id.nav_help:
            String url = "https://www.app-server.example/help/android";
            Uri helpUri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, helpUri));
            break;

          case R.id.nav_theme:
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogTheme dialogTheme = new DialogTheme();
            dialogTheme.show(fragmentManager, "Select Theme");
            break;

          case R.id.nav_google_play_store:
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            // Tries the store app first; on devices with no activity for the market scheme, the
            // ActivityNotFoundException falls back to the store's web page in a browser.
            try {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            break;

          case R.id.nav_twitter:
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleCoinApp")));
            break;

          case R.id.nav_login_signup:
            Intent loginIntent = new Intent(getApplicationContext(), ActivitySignIn.class);
            startActivity(loginIntent);
            // Finishing here means back from the sign-in screen does not return to this activity.
            finish();
            break;

          case R.id.nav_sign_out:
            // Signing out clears the stored session and restarts from the splash screen, so the
            // drawer menu is rebuilt for a signed-out user.
            PrefsStore.clearUserSession(getApplicationContext());
            Intent signOutIntent = new Intent(getApplicationContext(), SplashScreen.class);
            startActivity(signOutIntent);
            finish();
            break;
        }

        // Returning true marks the item as handled for every id, including ids no case matches.
        return true;
      }
    });

    // Set the app version label.
    ((TextView) navigationView.getHeaderView(0).findViewById(R.id.nav_header_version_tv)).setText("Version 0.22");

    // Get the nav drawers interval seekbar and related views.
    priceSyncSeekBar = (SeekBar) navigationView.getHeaderView(0).findViewById(R.id.nav_header_price_sync_seekbar);
    priceSyncLabel = (TextView) navigationView.getHeaderView(0).findViewById(R.id.nav_header_price_sync_seekbar_tv);
    // The seekbar's maximum is the last index of intervalSeconds, so every position maps to one
    // entry; for example, five intervals give positions 0 to 4.
    priceSyncSeekBar.setMax(ExchangeHelper.intervalSeconds.size() - 1);

    // Init the seekbar listeners.
    priceSyncSeekBar.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // While a finger is on the seekbar, the parent is told not to intercept touches, so a
        // horizontal drag moves the thumb instead of closing the drawer. Interception is allowed
        // again on release.
        int action = event.getAction();
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            // Disallow the parent to intercept touch events.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            break;

          case MotionEvent.ACTION_UP:
            // Allow the parent to intercept touch events.
            v.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }

        // Handle seekbar touch events.
        v.onTouchEvent(event);
        return true;
      }
    });
    priceSyncSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dragging only moves the label; the interval is saved and the sync rescheduled once, when
        // the finger lifts, rather than on every step.
        updateSeekLabel(progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        PrefsStore.setNavigationPriceSyncInterval(getApplicationContext(), seekBar.getProgress());
        schedulePriceSync();
      }
    });
    // This restores the saved position and fires onProgressChanged, but before the first layout
    // the widths are zero, so the label is placed again in the layout listener below.
    priceSyncSeekBar.setProgress(PrefsStore.getNavigationPriceSyncInterval(getApplicationContext()));

    // Position the seek bars label on the first pass of the global layout.
    drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // Runs once, after the first layout pass, when the seekbar and label widths are known;
            // the listener then removes itself, using the older method name below API 16.
            updateSeekLabel(PrefsStore.getNavigationPriceSyncInterval(getApplicationContext()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
              drawerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
          }
        });

    // Add any missed exchanges into the RealmGlobals.exchangeSyncOrderList.
    RealmGlobals globals = RealmHelper.getRealmGlobals(realm);
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        for (String exchangeName : ExchangeHelper.exchangeNames) {
          StringBooleanPair exchangePair = globals.realmGet$exchangeSyncOrderList()
              .where()
              .contains("strValue", exchangeName)
              .findFirst();
          if (exchangePair == null) {
            exchangePair = new StringBooleanPair();
            exchangePair.realmSet$strValue(exchangeName);
            exchangePair.realmSet$boolValue(false);

            globals.realmGet$exchangeSyncOrderList().add(exchangePair);
          }
        }
      }
    });

    // Set the price source button's label.
    exchangesButton.setText(globals.realmGet$exchangeSyncOrderList()
        .where()
        .equalTo("boolValue", true)
        .findAll()
        .size() + "");
  }

  /**
   * Sets the label text for the position and moves the label so it follows the thumb while staying
   * within the bar. The label is shifted left by a share of its width equal to the position's
   * share of the range. Example: width 500, thumb offset 20, label width 60, max 4, position 2
   * gives fraction 0.5 and sliderPos 230. x is then 230 + 20 + barX − 10 − 15 = barX + 225. At
   * position 0 the shift is 0; at the maximum it is the full label width.
   */
  private void updateSeekLabel(int seekPos) {
    priceSyncLabel.setText(ExchangeHelper.intervalLabels.get(seekPos));

    double seekPercent = (double) seekPos / (double) priceSyncSeekBar.getMax();
    int offset = priceSyncSeekBar.getThumbOffset();
    int seekWidth = priceSyncSeekBar.getWidth();
    int sliderPos = (int) Math.round((seekWidth - 2 * offset) * seekPercent);
    int labelWidth = priceSyncLabel.getWidth();
    priceSyncLabel.setX(sliderPos + offset + priceSyncSeekBar.getX() - Math.round(offset * seekPercent) - Math.round((labelWidth * seekPercent) / 2.0));
  }

  /**
   * Saves the chosen theme and replaces this activity with a new instance, because a theme only
   * applies when onCreate runs again.
   */
  public void restartWithTheme(int theme) {
    PrefsStore.setTheme(getApplicationContext(), theme);
    finish();
    Intent restIntent = new Intent(getApplicationContext(), ActivityRealm.class);
    startActivity(restIntent);
  }

  /**
   * Maps the landing page setting to a start fragment; any value other than the three listed,
   * including an unset one, opens the coin list.
   */
  private Fragment defaultFragment() {
    if (PrefsStore.getLandingPage(getApplicationContext()).equals("Portfolio")) {
      return createPortfolioFragment();
    } else if (PrefsStore.getLandingPage(getApplicationContext()).equals("Forums")) {
      return new FragmentWall();
    } else if (PrefsStore.getLandingPage(getApplicationContext()).equals("Chatroom")) {
      return new ChatroomFragment();
    }else {
      return new RealmCoinlist();
    }
  }

  /**
   * Same choice as the portfolio drawer entry: the active portfolio if one exists, otherwise the
   * overview.
   */
  private Fragment createPortfolioFragment() {
    // Init a fragment that corresponds with any active portfolio.
    Fragment frag = null;

    if (RealmHelper.getActivePortfolio(realm) != null) {
      frag = new PortfolioFragment();
    } else {
      frag = new PortfolioOverviewFragment();
    }

    return frag;
  }

  public void openDrawer() {
    drawerLayout.openDrawer(Gravity.LEFT);
  }

  // This is for changing to fragment through nav drawer click.
  public void showFragment(Class fragClass, int StartAnim, int ExitAnim) {
    // The fragment is built by reflection, so the class needs a public no-argument constructor.
    // Any failure, including a class that is not a Fragment, is printed and ignored, leaving the
    // screen unchanged.
    try {
      Fragment frag = (Fragment) fragClass.newInstance();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(
          R.anim.page_backward_and_in,
          R.anim.page_backward_and_out,
          R.anim.page_forward_and_in,
          R.anim.page_forward_and_out);
      // Adding to the back stack lets back return to the previous fragment through
      // super.onBackPressed.
      transaction.replace(R.id.content_frame, frag).addToBackStack(null).commit();
      drawerLayout.closeDrawer(navigationView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Changes the fragment without adding it to the back stack.
  private void showFragmentInstant(Class fragClass) {
    try {
      // Same swap as showFragment but with no back stack entry; onBackPressed uses it to return to
      // the coin list as a new root.
      Fragment frag = (Fragment) fragClass.newInstance();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(
          R.anim.page_backward_and_in,
          R.anim.page_backward_and_out,
          R.anim.page_forward_and_in,
          R.anim.page_forward_and_out);
      transaction.replace(R.id.content_frame,
          frag).commit();
      drawerLayout.closeDrawer(navigationView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void animateSyncProgress(int seconds) {
    // Cancelling and resetting to 0 first restarts the bar from the left edge even if the previous
    // animation has not finished. Example: 30 seconds gives a 30000 ms sweep from 0 to 1000.
    syncAnimator.cancel();
    priceSyncProgressBar.setProgress(0);
    syncAnimator.setDuration(seconds * 1000);
    syncAnimator.start();
  }

  /**
   * Restarts the price sync from the saved interval position. Callers include onResume, the
   * seekbar release and the exchanges dialog, so any setting change takes effect at once.
   */
  private void schedulePriceSync() {
    // Unsubscribe any existing subscription.
    if (priceSyncSubscription != null && !priceSyncSubscription.isDisposed()) {
      priceSyncSubscription.dispose();
    }

    // Get the interval.
    int intervalPosition = PrefsStore.getNavigationPriceSyncInterval(getApplicationContext());

    // Halt the sync if the first interval position is selected.
    if (intervalPosition == 0) {
      syncAnimator.cancel();
      priceSyncProgressBar.setProgress(0);
    } else {
      int interval = ExchangeHelper.intervalSeconds.get(intervalPosition);

      // The initial delay of 0 makes the first fetch happen right away, followed by one every
      // interval seconds. Ticks are observed on the main thread because each one touches the
      // progress bar views.
      priceSyncSubscription = Flowable.interval(0, interval, TimeUnit.SECONDS, Schedulers.io())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(tick -> {
            animateSyncProgress(interval);
            fetchAllPrices();
          }, e -> {
            e.printStackTrace();
          });
    }
  }

  /**
   * Starts one parallel fetch for each enabled exchange, in the saved order, plus Coinmarketcap.
   * The results are merged into Realm off the main thread, and the progress bar is indeterminate
   * until the merge ends or fails.
   */
  public void fetchAllPrices() {
    // Set the indeterminate loading state.
    priceSyncProgressBar.setIndeterminate(true);

    // Get the order to process the exchanges in.
    Realm queryRealm = Realm.getDefaultInstance();
    RealmList<StringBooleanPair> exchangeOrder = RealmHelper.getRealmGlobals(queryRealm).realmGet$exchangeSyncOrderList();
    List<Flowable<PriceSourceCoinArrayPair>> fetchFunctions = new ArrayList<>();

    // Iterate the ordered names.
    for (StringBooleanPair pair : exchangeOrder) {
      // Disabled exchanges are skipped, and so is any enabled name that matches none of these
      // branches.
      if (pair.realmGet$boolValue()) {
        if (pair.realmGet$strValue().equals("Bittrex")) {
          fetchFunctions.add(fetchBittrexPrices());
        } else if (pair.realmGet$strValue().equals("Poloniex")) {
          fetchFunctions.add(fetchPoloniexPrices());
        } else if (pair.realmGet$strValue().equals("Kucoin")) {
          fetchFunctions.add(fetchKucoinPrices());
        }else if (pair.realmGet$strValue().equals("Cryptopia")) {
          fetchFunctions.add(fetchCryptopiaPrices());
        }else if (pair.realmGet$strValue().equals("Binance")) {
          fetchFunctions.add(fetchBinancePrices());
        }else if (pair.realmGet$strValue().equals("HitBTC")) {
          fetchFunctions.add(fetchHitBtcPrices());
        }else if (pair.realmGet$strValue().equals("Livecoin")) {
          fetchFunctions.add(fetchLivecoinPrices());
        }
      }
    }
    queryRealm.close();

    // Always fetch coinmarketcap prices last.
    fetchFunctions.add(fetchCoinmarketcapPrices());

    // Combine all the fetches and merge the results into Realm.
    Flowable.zip(fetchFunctions, new Function<Object[], List<CoinNew>>() {
      @Override
      public List<CoinNew> apply(Object[] coins) throws Exception {
        // The zip function runs on a background thread, and Realm instances may only be used on
        // the thread that opened them, so a new instance is opened and closed here.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
          @Override
          public void execute(Realm r) {
            mergePriceData(r, coins);
          }
        });
        realm.close();

        // The returned list is empty and serves only to signal that the merge finished.
        return new ArrayList<>();
      }
    })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
              // Both the success and the error path clear the indeterminate state, so the bar
              // never stays in loading mode after a sync ends.
              priceSyncProgressBar.setIndeterminate(false);
            }, e -> {
              priceSyncProgressBar.setIndeterminate(false);
              e.printStackTrace();
            }
        );
  }

  /**
   * Rebuilds the sync coin list in three passes, each overwriting the last where it has data.
   * First every stored coin is copied in with its arbitrage range reset; then Coinmarketcap data
   * is applied by sid; then each enabled exchange's prices are applied.
   */
  private void mergePriceData(Realm r, Object[] coins) {
    // Reset the sync list to a copy of all the coins.
    RealmList<CoinNew> rGlobalsCoins = RealmHelper.getRealmGlobals(r).realmGet$priceSyncCoinList();
    rGlobalsCoins.clear();
    ArrayList<CoinNew> baseCoins = new ArrayList<>();
    // copyFromRealm produces detached copies, which are then added to the globals list inside the
    // caller's transaction.
    baseCoins.addAll(r.copyFromRealm(
        r.where(CoinNew.class)
            .findAll()
    ));

    rGlobalsCoins.addAll(baseCoins);

    for (CoinNew coin : rGlobalsCoins) {
      // Min and max both start at the current BTC price with no exchange named and a ratio of 0,
      // so each sync builds the arbitrage range from scratch.
      coin.realmSet$arbitrage_price_max(coin.realmGet$price_btc());
      coin.realmSet$arbitrage_price_min(coin.realmGet$price_btc());
      coin.realmSet$arbitrage_price_max_exchange(null);
      coin.realmSet$arbitrage_price_min_exchange(null);
      coin.realmSet$arbitrage_ratio(0.0);
    }

    // Add coinmarketcaps coins 'sid', 'symbol', 'name', 'rank', '24HrVolume', 'marketcap', 'price_btc', 'price_usd', '24Hr_change'
    PriceSourceCoinArrayPair coinmarketcapPair = findPriceSourcePair(coins, "Coinmarketcap");
    for (CoinNew cmcCoin : coinmarketcapPair.coins) {
      // Find coin by sid.
      CoinNew baseCoin = rGlobalsCoins.where().equalTo("sid", cmcCoin.realmGet$sid()).findFirst();

      if (baseCoin != null) {
        // Update the baseCoin's fields.
        baseCoin.realmSet$symbol(cmcCoin.realmGet$symbol());
        baseCoin.realmSet$name(cmcCoin.realmGet$name());
        baseCoin.realmSet$rank(cmcCoin.realmGet$rank());
        baseCoin.realmSet$volumeUSD(cmcCoin.realmGet$volumeUSD());
        baseCoin.setMarketcapUSD(cmcCoin.realmGet$marketcap());
        baseCoin.realmSet$availableSupply(cmcCoin.realmGet$availableSupply());
        baseCoin.realmSet$totalSupply(cmcCoin.realmGet$totalSupply());
        baseCoin.setPriceBtc(cmcCoin.realmGet$price_btc(), "Coinmarketcap");
        baseCoin.realmSet$price_usd(cmcCoin.realmGet$price_usd());
        baseCoin.realmSet$change24Hr(cmcCoin.realmGet$change24Hr());
        baseCoin.realmSet$lastUpdated(cmcCoin.realmGet$lastUpdated());
        // The arbitrage range is reset again here, now to the fresh Coinmarketcap BTC price
        // instead of the stored one.
        baseCoin.realmSet$arbitrage_price_max(cmcCoin.realmGet$price_btc());
        baseCoin.realmSet$arbitrage_price_min(cmcCoin.realmGet$price_btc());
        baseCoin.realmSet$arbitrage_price_max_exchange(null);
        baseCoin.realmSet$arbitrage_price_min_exchange(null);
        baseCoin.realmSet$arbitrage_ratio(0.0);
      }
    }

    // Add the users custom exchange order.
    ArrayList<StringBooleanPair> exchangeNamePairs = new ArrayList<>();
    exchangeNamePairs.addAll(RealmHelper.getRealmGlobals(r).realmGet$exchangeSyncOrderList());
    // Reversing the saved order means the first exchange in the user's list is applied last. For
    // fields set directly, such as change24Hr and lastUpdated, its values are the ones that
    // remain.
    Collections.reverse(exchangeNamePairs);

    // Add active exchanges coins
    for (StringBooleanPair pair : exchangeNamePairs) {
      if (pair.realmGet$boolValue()) {
        // Apply the exchanges prices to the coins in Realm.
        applyExchangePrices(r, findPriceSourcePair(coins, pair.realmGet$strValue()));
      }
    }
  }

  /**
   * Writes one source's prices onto the matching coins in the sync list. Coins are matched by
   * comparing the exchange's ticker symbol with the field that ExchangeHelper.toApiName names for
   * that exchange.
   */
  private void applyExchangePrices(Realm r, PriceSourceCoinArrayPair priceSourcePair) {
    // Get a reference to all the coins.
    RealmList<CoinNew> allCoins = RealmHelper.getRealmGlobals(r).realmGet$priceSyncCoinList();
    // The USD price of bitcoin is read once from the stored coins before the loop; it is later
    // used to turn each coin's BTC price into a USD market cap.
    CoinNew usdBtcCoin = r.where(CoinNew.class)
        .equalTo("sid", "bitcoin")
        .findFirst();
    double bitcoinPriceUSD = usdBtcCoin.realmGet$price_usd();

    for (CoinNew coin : priceSourcePair.coins) {
      // Find the coin.
      CoinNew baseCoin = allCoins
          .where().equalTo(ExchangeHelper.toApiName(priceSourcePair.priceSource), coin.realmGet$symbol())
          .findFirst();

      if (baseCoin != null) {
        // Apply the coin's price.
        baseCoin.setPriceBtc(coin.realmGet$price_btc(), priceSourcePair.priceSource);

        // If it is bitcoin apply it's usd price too.
        if (baseCoin.realmGet$sid().equals("bitcoin")) {
          // Only bitcoin's USD price is taken from the exchange; other coins keep the USD price
          // that Coinmarketcap set.
          baseCoin.realmSet$price_usd(coin.realmGet$price_usd());
        }

        // If the exchange does not provide change24Hr, we will leave it the same as the coinmarketcap price.
        if (!priceSourcePair.priceSource.equals("Binance")
            && !priceSourcePair.priceSource.equals("Livecoin")
            && !priceSourcePair.priceSource.equals("Kucoin") ) {
          baseCoin.realmSet$change24Hr(coin.realmGet$change24Hr());
        }

        // The market cap is recomputed from the price just set. Example: supply 1,000,000 × 0.0001
        // BTC × 10,000 USD per BTC = 1,000,000 USD.
        baseCoin.setMarketcapUSD(baseCoin.realmGet$availableSupply() * baseCoin.realmGet$price_btc() * bitcoinPriceUSD);

        // The timestamp is in whole seconds since the epoch, the same unit the Coinmarketcap pass
        // copies.
        baseCoin.realmSet$lastUpdated(System.currentTimeMillis() / 1000);
      }
    }
  }

  /**
   * Finds the zipped result whose source name matches. It returns a fresh pair rather than null,
   * so callers need no null check for a disabled, failed or unnamed source. Pairs without a source
   * name are never matched.
   */
  private PriceSourceCoinArrayPair findPriceSourcePair(Object[] coins, String priceSource) {
    PriceSourceCoinArrayPair pair;

    for (Object o : coins) {
      pair = (PriceSourceCoinArrayPair) o;

      if (pair.priceSource != null && pair.priceSource.equals(priceSource)) {
        return pair;
      }
    }

    // If not found, return an empty pair.
    pair = new PriceSourceCoinArrayPair();
    return pair;
  }

  /**
   * Fetches the Coinmarketcap ticker list and labels it "Coinmarketcap" so findPriceSourcePair can
   * find it.
   */
  private Flowable<PriceSourceCoinArrayPair> fetchCoinmarketcapPrices() {
    return CoinmarketcapClient.getInstance()
        .getTickers()
        .onErrorReturn(e -> { // If coinmarketcap is down, return an empty list so the other exchanges complete.
          e.printStackTrace();
          return new ArrayList<>();
        })
        .map(coins -> {
          PriceSourceCoinArrayPair pair = new PriceSourceCoinArrayPair();
          pair.coins = coins;
          pair.priceSource = "Coinmarketcap";

          return pair;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io());
  }


  /**
   * Fetches market summaries and wraps them as a pair labelled "Bittrex".
   */
  private Flowable<PriceSourceCoinArrayPair> fetchBittrexPrices() {
    return BittrexClient.getInstance()
        .getMarketSummaries()
        .onErrorReturn(e -> { // If bittrex is down, return an empty response so the other exchanges complete.
          e.printStackTrace();
          // On error an empty response takes the place of the real one; its missing result list is
          // handled by the null check in map.
          return new BittrexMarketSummaryResponse();
        })
        .map(response -> {
          PriceSourceCoinArrayPair pair = new PriceSourceCoinArrayPair();
          // A failed fetch gives a response without a list; the pair then keeps its empty one.
          if (response.result != null) pair.coins = response.result;
          pair.priceSource = "Bittrex";

          return pair;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io());
  }

  /**
   * The client already emits pairs, so there is no map step. On error the fallback pair has no
   * source name, and findPriceSourcePair then treats this exchange as missing.
   */
  private Flowable<PriceSourceCoinArrayPair> fetchKucoinPrices() {
    return KucoinClient.getInstance()
        .getSymbols()
        .onErrorReturn(e -> { // If kucoin is down, return an empty pair so the other exchanges complete.
          e.printStackTrace();
          return new PriceSourceCoinArrayPair();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io());
  }

  /**
   * Same shape as the Kucoin fetch: the client emits a ready pair, and the error fallback is an
   * unnamed empty pair.
   */
  private Flowable<PriceSourceCoinArrayPair> fetchLivecoinPrices(){
    return LivecoinClient.getInstance()
            .getTicker()
            .onErrorReturn(e -> { // If livecoin is down, return an empty pair so the other exchanges complete.
              e.printStackTrace();
              return new PriceSourceCoinArrayPair();
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io());
  }

  /**
   * Fetches market summaries labelled "Cryptopia"; a response without Data leaves the pair's own
   * coin list in place.
   */
  private Flowable<PriceSourceCoinArrayPair> fetchCryptopiaPrices() {
    return CryptopiaClient.getInstance()
        .getMarketSummaries()
        .onErrorReturn(e -> { // If cryptopia is down, return an empty response so the other exchanges complete.
          e.printStackTrace();
          return new CryptopiaMarketSummaryResponse();
        })
        .map(response -> {
          PriceSourceCoinArrayPair pair = new PriceSourceCoinArrayPair();
          if (response.Data != null) pair.coins = response.Data;
          pair.priceSource = "Cryptopia";

          return pair;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io());
  }

  /**
   * Reached through the "Poloniex" entry in the sync order; the client emits pairs directly, and
   * the error fallback is an unnamed empty pair.
   */
  private Flowable<PriceSourceCoinArrayPair> fetchPoloniexPrices() {
    return RetrofitClient.getInstance()
        .getTicker()
        .onErrorReturn(e -> { // If poloniex is down, return an empty pair so the other exchanges complete.
          e.printStackTrace();
          return new PriceSourceCoinArrayPair();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io());
  }

  /**
   * Fetches the coin list and labels it "Binance"; the error fallback is an empty list, so the map
   * step still labels the pair.
   */
  private Flowable<PriceSourceCoinArrayPair> fetchBinancePrices(){
    return BinanceClient.getInstance()
            .getCoins()
            .onErrorReturn(e -> { // If binance is down, return an empty list so the other exchanges complete.
              e.printStackTrace();
              return new ArrayList<>();
            })
            .map(coins -> {
              PriceSourceCoinArrayPair pair = new PriceSourceCoinArrayPair();
              pair.coins = coins;
              pair.priceSource = "Binance";

              return pair;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io());
  }

  /**
   * Fetches tickers labelled "HitBTC", with the same empty-list fallback so a failure still counts
   * as one emission for zip.
   */
  private Flowable<PriceSourceCoinArrayPair> fetchHitBtcPrices(){
    return HitbtcClient.getInstance()
            .getTickers()
            .onErrorReturn(e -> { // If hitbtc is down, return an empty list so the other exchanges complete.
              e.printStackTrace();
              return new ArrayList<>();
            })
            .map(coins -> {
              PriceSourceCoinArrayPair pair = new PriceSourceCoinArrayPair();
              pair.coins = coins;
              pair.priceSource = "HitBTC";

              return pair;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io());
  }

  /**
   * Opens the base currency dialog. On a choice it saves whether the base is fiat and its sid or
   * symbol, refreshes the current content fragment if it shows prices, and relabels the clicked
   * button.
   */
  public void setBaseCurrencyClicked(final View view) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    DialogFiat dialogFiat = new DialogFiat();
    dialogFiat.setFiatSelectedListener(new NamedToggleListener() {
      @Override
      public void onNamedToggled(String sid, boolean isFiat) {
        PrefsStore.setBaseCurrencyIsFiat(getApplicationContext(), isFiat);
        PrefsStore.setBaseCurrencySymbol(getApplicationContext(), sid);

        // Only these four fragment types are told to reload; any other fragment picks up the new
        // base currency when it is next shown.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RealmCoinlist) {
          ((RealmCoinlist) getSupportFragmentManager().findFragmentById(R.id.content_frame)).coinlistAdapter.loadSettings();
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PortfolioFragment) {
          ((PortfolioFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame)).getCurrentFragment().portfolioAdapter.loadPreferences();
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentCoinMain) {
          ((FragmentCoinMain) getSupportFragmentManager().findFragmentById(R.id.content_frame)).refresh();
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TradesFragment) {
          ((TradesFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame)).refreshPrice();
        }


        // A fiat choice is shown as given; a coin choice is stored as a sid, so the coin's symbol
        // is looked up for the label.
        if (isFiat) {
          ((Button) view).setText(sid);
        } else {
          CoinNew coin = realm.where(CoinNew.class)
              .equalTo("sid", sid)
              .findFirst();

          ((Button) view).setText(coin.realmGet$symbol());
        }
      }
    });

    dialogFiat.show(fragmentManager, "Fiat");
  }

  /**
   * Opens the exchange selection dialog. When it is dismissed, the button's count of enabled
   * exchanges is refreshed and the sync is restarted so the next fetch uses the new selection.
   */
  public void onNavigationExchangesClicked(View view) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    DialogExchanges dialogExchanges = new DialogExchanges();
    dialogExchanges.setDismissListener(new ToggleListener() {
      @Override
      public void onToggled(boolean selected) {
        exchangesButton.setText(RealmHelper.getRealmGlobals(realm)
            .realmGet$exchangeSyncOrderList()
            .where()
            .equalTo("boolValue", true)
            .findAll()
            .size() + "");


        // Reschedule the price sync with the selected exchanges.
        schedulePriceSync();
      }
    });

    dialogExchanges.show(fragmentManager, null);
  }

  @Override
  public void onBackPressed() {
    // Back first closes whichever drawer is open, left before right, and only then acts on the
    // fragments.
    if (drawerLayout.isDrawerOpen(navigationView)) {
      drawerLayout.closeDrawer(navigationView);
    } else if (rightNavigationView != null && drawerLayout.isDrawerOpen(rightNavigationView)) {
      drawerLayout.closeDrawer(rightNavigationView);
    } else {
      FragmentManager fragmentManager = getSupportFragmentManager();
      int fragCount = fragmentManager.getBackStackEntryCount();
      Fragment displayFrag = fragmentManager.findFragmentById(R.id.content_frame);

      // With an empty back stack, back from any other fragment returns to the coin list without a
      // back stack entry. Back from the coin list itself asks before finishing.
      if (fragCount == 0 && !(displayFrag instanceof RealmCoinlist)) {
        showFragmentInstant(RealmCoinlist.class);
      } else if (fragCount == 0) {
        // setCancelable(false) means the dialog can only be closed with its buttons; "No" simply
        // closes it and the activity stays open.
        new AlertDialog.Builder(this)
            .setMessage("Are you sure you want to exit?")
            .setCancelable(false)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                finish();
              }
            })
            .setNegativeButton("No", null)
            .show();
      } else {
        super.onBackPressed();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Stopping the timer here means prices are only fetched while the activity is in the
    // foreground; onResume starts it again.
    if (priceSyncSubscription != null) {
      priceSyncSubscription.dispose();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Schedule the nav drawer price sync.
    schedulePriceSync();

    // The right chat drawer is built the first time the activity resumes with slide-out chat
    // enabled. Later resumes reuse it, and turning the setting off does not remove an existing
    // one.
    if (PrefsStore.getSlideOutChatEnabled(getApplicationContext()) && rightNavigationView == null) {
      rightNavigationView = new NavigationView(this);

      // Set the gravity.
      DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
          DrawerLayout.LayoutParams.WRAP_CONTENT,
          DrawerLayout.LayoutParams.MATCH_PARENT
      );
      // Gravity END turns the new NavigationView into the right-hand drawer of the DrawerLayout.
      params.gravity = Gravity.END;
      rightNavigationView.setLayoutParams(params);

      // Add the navigationview to the root activity.
      drawerLayout.addView(rightNavigationView);

      // Create a framelayout to be replaced with the chatroom fragment.
      FrameLayout frameLayout = new FrameLayout(this);
      frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      // The frame needs a fixed id so the fragment transaction below can place the chatroom into
      // it.
      frameLayout.setId(R.id.right_nav_drawer_frame_layout);
      rightNavigationView.addView(frameLayout);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

      // Add the chatroom fragment to the right drawer.
      rightChatroomFragment = new ChatroomFragment();
      // The flag is set before the fragment is committed, so it is already in place when the
      // fragment runs its lifecycle.
      rightChatroomFragment.loaded = true;

      transaction.replace(R.id.right_nav_drawer_frame_layout,
          rightChatroomFragment);
      transaction.commit();

      ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
          this,
          drawerLayout,
          R.string.navigationRightOpen, R.string.navigationRightClosed) {
        @Override
        public void onDrawerClosed(View view) {
          super.onDrawerClosed(view);

          // Both callbacks fire for either drawer, so they check the view and act only for the
          // chat drawer: the chat is reset when it opens and reloaded when it closes.
          if (view == rightNavigationView) {
            rightChatroomFragment.reloadChat();
          }
        }

        @Override
        public void onDrawerOpened(View view) {
          super.onDrawerOpened(view);

          if (view == rightNavigationView) {
            rightChatroomFragment.resetChat();
          }
        }
      };
      drawerLayout.addDrawerListener(toggle);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the Realm opened in onCreate; the background instances used by the sync are closed
    // where they are opened.
    realm.close();
  }
}
