/*
 * Smoke-tests single screens outside the drawer: the web view, the events list, the analyze chart
 * with its coin picker, the analytics list over a prepared store, and the crash screen's export.
 * Most tests start from the test server through AppRun and wait on a view state, so the 30-second
 * limit in AppRun.waitFor is what fails a test that never loads.
 */
package com.calneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.calneren.adapters.RealmSimpleCoinListAdapter;
import com.calneren.analytics.FragmentAnalytics;
import com.calneren.dialogs.DialogExportImportPortfolio;
import com.calneren.realm.CoinNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void end() {
        AppRun.end();
    }

    @Test
    public void theWebViewLoadsItsUrlShowsABannerAndBackLeaves() {
        AppRun.pointAtServer();
        // The page URL is the test server's root, and the shadow WebView records it as the last
        // loaded URL.
        Intent intent = new Intent(AppRun.app(), WebViewActivity.class).putExtra("url", AppRun.url() + "/");
        WebViewActivity web = AppRun.launch(WebViewActivity.class, intent);
        WebView view = (WebView) web.findViewById(R.id.activity_webview_webview);
        assertEquals(AppRun.url() + "/", shadowOf(view).getLastLoadedUrl());
        // The banner container must hold exactly one child view once the page screen is set up.
        assertEquals(1, ((ViewGroup) web.findViewById(R.id.facebook_banner)).getChildCount());
        // Back leaves the screen here instead of stepping back through page history.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void eventsAreListedFromTheServer() {
        AppRun.pointAtServer();
        ActivityEvents events = AppRun.launch(ActivityEvents.class, null);
        ListView list = (ListView) events.findViewById(R.id.activity_events_listview);
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void analyzeChartsItsStartupCoinsAndACoinPickedFromTheDialog() {
        // Running the full launcher first lets the splash screen store the coins that the analyze
        // screen charts.
        AppRun.start();
        ActivityAnalyze analyze = AppRun.launch(ActivityAnalyze.class, null);
        // the startup charts: the last one asked for is shown
        AppRun.waitFor(() -> analyze.chartView.chart != null);
        // Litecoin is expected because it is the last of the startup charts to be requested.
        assertEquals("litecoin", analyze.chartView.chart.sid);
        AppRun.click(analyze, R.id.activity_analyze_add_coin_button);
        DialogFragment pick = (DialogFragment) analyze.getSupportFragmentManager().findFragmentByTag("Select Coin");
        RecyclerView coins = (RecyclerView) pick.getDialog().findViewById(R.id.dialog_selectcoin_recyclerview);
        // Laid out at 480 by 800 so the first row has a view holder that can be clicked.
        coins.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        coins.layout(0, 0, 480, 800);
        // Reads the first row's coin from the adapter's data, so the test does not depend on which
        // coin sorts first.
        String sid = ((CoinNew) ((RealmSimpleCoinListAdapter) coins.getAdapter()).getData().get(0)).sid;
        AppRun.click(coins.findViewHolderForAdapterPosition(0).itemView);
        AppRun.waitFor(() -> analyze.chartView.chart != null && sid.equals(analyze.chartView.chart.sid));
    }

    @Test
    public void analyticsListsTheStoredCoins() {
        // A store with a name of its own keeps other tests' data out of the count.
        AppRun.freshStore("analytics");
        AppRun.store(AppRun.bitcoin(), AppRun.coin("litecoin", "LTC", 0.01, 100), AppRun.fiat("USD", 1));
        FragmentAnalytics analytics = (FragmentAnalytics) AppRun.show(AppRun.showMain(), FragmentAnalytics.class);
        // Two coins were stored, so the list has two rows; the USD rate is stored but adds no row.
        assertEquals(2, analytics.adapter.getItemCount());
    }

    @Test
    public void theCrashScreenOffersTheExport() {
        AppRun.pointAtServer();
        ActivityAppCrashOnStartup crash = AppRun.launch(ActivityAppCrashOnStartup.class, null);
        AppRun.click(crash, R.id.activity_app_crash_on_startup_export_button);
        // Idles the looper once so the export dialog's fragment transaction is committed before
        // the tag lookup.
        AppRun.waitFor(() -> true);
        assertTrue(crash.getSupportFragmentManager().findFragmentByTag("Export") instanceof DialogExportImportPortfolio);
    }
}
