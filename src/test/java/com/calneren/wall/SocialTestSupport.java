/*
 * Sets up each wall test: a local HTTP server on a fresh port, a fresh store seeded with Bitcoin
 * and USD, and an io scheduler that runs only when idle() lets it. show() places a fragment in the
 * Host activity. The helpers then find rows and popup menus and click them, and each helper calls
 * idle() after acting. tearDown order matters: the scheduler hook and the host property are
 * cleared before the server stops, so they do not leak into later tests.
 */
package com.calneren.wall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.network.HttpClient;
import com.calneren.network.TestServer;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.retrofit.ApiClient;
import com.calneren.retrofit.response.SignInResponse;
import com.calneren.util.PrefsStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.StubServer;

/** Shared set-up for the wall, chat, ICO, alert and poll tests: the server stand-in, a fresh store, a host activity. */
public abstract class SocialTestSupport {
    /**
     * Host supplies the container that show() replaces.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, because AppCompat checks the theme
            // while the activity is being created.
            setTheme(R.style.DayTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.content_frame);
            setContentView(frame);
        }
    }

    protected StubServer server;
    /**
     * The field is static because the static helpers idle(), clickItem(), row() and show() trigger
     * it.
     */
    protected static TestScheduler io;
    protected Context context;

    @Before
    public void startServerAndStore() throws Exception {
        // The server is built with port 0. port() then reports the port actually used, and both
        // the stored server URL and the clients point there.
        server = new StubServer(0).start();
        context = RuntimeEnvironment.getApplication();
        PrefsStore.setServerUrl(context, "http://127.0.0.1:" + server.port());
        TestServer.pointClientsAt("http://127.0.0.1:" + server.port());
        // Background work runs when idle() lets it; answers reach the views through the main looper.
        io = new TestScheduler();
        // Every Schedulers.io() call now returns this TestScheduler. Work queued on it runs only
        // when idle() calls triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        AppRun.freshStore("social");
        CoinNew bitcoin = AppRun.bitcoin();
        bitcoin.name = "Bitcoin";
        // What the splash screen stores first: the coins and the fiat rates.
        Fiat usd = AppRun.fiat("USD", 1);
        usd.name = "US Dollar";
        AppRun.store(bitcoin, usd);
    }

    @After
    public void stopServer() {
        // Resetting the Rx plugins stops the next test from inheriting this TestScheduler.
        RxJavaPlugins.reset();
        System.clearProperty(HttpClient.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    /** Signs in as a seeded account ("moderator" has rank 1000, "satoshi" rank 1) and stores the session. */
    protected void signIn(String name) {
        // The email is the name plus "@coinforum.example", and the password is the name itself.
        SignInResponse r = ApiClient.getInstance(context).signInApp(name + "@coinforum.example", name, "").blockingFirst();
        PrefsStore.saveUserSession(context, r.username, r.user_id, r.email, r.sessiontoken, r.premium, r.platinum, r.rank);
    }

    protected static void idle() {
        // Four rounds cover chains of hand-offs. For example, an io request posts its answer to
        // the main looper, and handling that answer may queue the next request on io.
        // triggerActions does not move the scheduler's clock, so delayed io work never runs here.
        for (int i = 0; i < 4; i++) {
            io.triggerActions();
            // Long enough for the frames that lay out the lists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The list of the popup menu shown last (only its visible items). */
    protected static ListView popupList(android.app.Activity activity) {
        // Robolectric records each window added through the window manager. Popups are such
        // windows, so the newest one sits at the end of the list.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The scan runs backwards so that the latest popup wins over older windows, such as the
        // activity's own.
        for (int i = views.size() - 1; i >= 0; i--) {
            ListView list = findList(views.get(i));
            if (list != null) return list;
        }
        throw new AssertionError("no popup shown");
    }

    /**
     * The search is depth-first and returns the first ListView in child order, or null if the tree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static List<Integer> itemIds(ListView list) {
        List<Integer> ids = new ArrayList<>();
        // Items are cast to MenuItemImpl, because a menu popup's adapter holds menu items.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((MenuItemImpl) list.getAdapter().getItem(i)).getItemId());
        return ids;
    }

    protected static void clickItem(ListView list, int itemId) {
        // The position is where the id sits among the visible items. An id that is not shown gives
        // position -1.
        list.performItemClick(null, itemIds(list).indexOf(itemId), itemId);
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        // The row is scrolled into view and laid out before it is looked up. If it is still not
        // laid out after that, findViewHolderForAdapterPosition gives null and the call throws
        // NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static Host show(Fragment fragment) {
        Host host = Robolectric.setupActivity(Host.class);
        // commitNow runs the replacement at once, so the fragment is attached before the views are
        // idled.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        idle();
        return host;
    }
}
