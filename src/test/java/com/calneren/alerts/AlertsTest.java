/*
 * Drives the alert screens through helpers inherited from SocialTestSupport. A signed-in user
 * opens FragmentAlerts, whose first pager page is the price-alert list, and adds alerts through
 * the select-coin dialog. The user then toggles, edits and deletes them, and each step is checked
 * both in the local Realm and in the alert list fetched back from the server. The last test checks
 * that exchange-listing alerts sit behind an overlay until the server changes the user's paid
 * state, and that a saved exchange choice appears again on a later visit.
 */
package com.calneren.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.alerts.exchangelisting.ExchangeListingAlertFragment;
import com.calneren.alerts.price.PriceAlertsFragment;
import com.calneren.realm.Alert;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.retrofit.ApiClient;
import com.calneren.wall.SocialTestSupport;

import io.realm.Realm;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertsTest extends SocialTestSupport {

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this finds
     * page 0 of the alerts pager once the host fragment is shown.
     */
    private PriceAlertsFragment openPriceAlerts() {
        FragmentAlerts alerts = new FragmentAlerts();
        show(alerts);
        return (PriceAlertsFragment) alerts.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_alerts_viewpager + ":0");
    }

    /** Adds an alert as the user does: the add button, then the first coin of the select dialog. */
    private static void addFirstCoinAlert(PriceAlertsFragment fragment) {
        fragment.getView().findViewById(R.id.fragment_price_alerts_add_fab).performClick();
        idle();
        // The add button opens the coin picker in the activity's fragment manager under the tag
        // "Select Coin"; row 0 is the first coin, bitcoin in these tests.
        DialogFragment select = (DialogFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Select Coin");
        row(select.getView().findViewById(R.id.dialog_selectcoin_recyclerview), 0).performClick();
        idle();
    }

    /**
     * Looks the alert up by id and returns a detached copy via copyFromRealm, or null when no
     * alert has that id, as after a delete.
     */
    private static Alert stored(int id) {
        Realm realm = Realm.getDefaultInstance();
        Alert alert = realm.where(Alert.class).equalTo("id", id).findFirst();
        return alert == null ? null : realm.copyFromRealm(alert);
    }

    private static RecyclerView list(PriceAlertsFragment fragment) {
        return fragment.getView().findViewById(R.id.fragment_price_alerts_recyclerview);
    }

    /**
     * blockingFirst waits for the first emission, so the assertions see the server's list as it
     * stands at that moment.
     */
    private List<Alert> serverAlerts() {
        return ApiClient.getInstance(context).fetchUserAlerts(context).blockingFirst();
    }

    @Test
    public void listFollowsTheAlertsTheServerHolds() {
        signIn("satoshi");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Fiat euro = AppRun.fiat("EUR", 0.9);
            euro.name = "Euro";
            r.insertOrUpdate(euro);
            // Local alert 0 is marked active with server id 999, which the server does not hold,
            // so the sync on opening is expected to switch it off.
            Alert gone = r.createObject(Alert.class, 0);
            gone.coin = r.where(CoinNew.class).equalTo("sid", "bitcoin").findFirst();
            gone.active = true;
            gone.server_id = 999;
            gone.baseCurrencySid = "bitcoin";
        });
        Alert onServer = new Alert();
        onServer.coin = realm.where(CoinNew.class).equalTo("sid", "bitcoin").findFirst();
        onServer.threshold = 20000;
        onServer.baseCurrencySid = "EUR";
        onServer.baseCurrencyIsFiat = true;
        // The add response carries the new server id as a string in data.
        long serverId = Long.parseLong(ApiClient.getInstance(context).addAlert(context, onServer).blockingFirst().data);
        realm.close();

        openPriceAlerts();
        assertFalse(stored(0).active);
        // The server alert arrives as a new local alert with id 1, next after the existing 0, and
        // keeps its EUR base, threshold and server id.
        Alert synced = stored(1);
        assertTrue(synced.active);
        assertEquals(serverId, synced.server_id);
        assertEquals("EUR", synced.baseCurrencySid);
        assertEquals(20000, synced.threshold, 0);
    }

    @Test
    public void addedAlertIsSentWhenSwitchedOnAndRemovedWhenOff() {
        signIn("satoshi");
        PriceAlertsFragment fragment = openPriceAlerts();
        addFirstCoinAlert(fragment);
        assertEquals("bitcoin", stored(0).coin.sid);
        assertEquals(1, list(fragment).getAdapter().getItemCount());

        // The first toggle click switches the alert on and sends it; the checks come after idle so
        // the work posted to the main looper has run.
        row(list(fragment), 0).findViewById(R.id.inflate_alert_notification_toggle).performClick();
        idle();
        assertTrue(stored(0).active);
        assertEquals(1, serverAlerts().size());
        assertEquals(serverAlerts().get(0).server_id, stored(0).server_id);

        // A second click switches it off, and the server's list is expected to be empty.
        row(list(fragment), 0).findViewById(R.id.inflate_alert_notification_toggle).performClick();
        idle();
        assertFalse(stored(0).active);
        assertTrue(serverAlerts().isEmpty());
    }

    @Test
    public void editReplacesTheServerAlertAndDeleteRemovesIt() {
        signIn("satoshi");
        PriceAlertsFragment fragment = openPriceAlerts();
        addFirstCoinAlert(fragment);
        row(list(fragment), 0).findViewById(R.id.inflate_alert_notification_toggle).performClick();
        idle();

        row(list(fragment), 0).performClick();
        idle();
        DialogFragment edit = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("Edit Alert");
        ((EditText) edit.getDialog().findViewById(R.id.dialog_edit_alert_threshold_et)).setText("2");
        // Saving threshold 2 leaves one server alert, now at 2, and the local server_id matches
        // that alert's id.
        edit.getDialog().findViewById(R.id.dialog_edit_alert_save_button).performClick();
        idle();
        assertEquals(2, stored(0).threshold, 0);
        assertEquals(1, serverAlerts().size());
        assertEquals(2, serverAlerts().get(0).threshold, 0);
        assertEquals(serverAlerts().get(0).server_id, stored(0).server_id);

        row(list(fragment), 0).performClick();
        idle();
        edit = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("Edit Alert");
        // Delete removes both the local alert, so stored(0) returns null, and its server copy, and
        // the list adapter drops the row.
        edit.getDialog().findViewById(R.id.dialog_edit_alert_delete_button).performClick();
        idle();
        assertNull(stored(0));
        assertTrue(serverAlerts().isEmpty());
        assertEquals(0, list(fragment).getAdapter().getItemCount());
    }

    @Test
    public void exchangeListingsAreBehindAnOverlayUnlessPlatinum() {
        signIn("satoshi");
        ExchangeListingAlertFragment listings = new ExchangeListingAlertFragment();
        show(listings);
        assertEquals(View.VISIBLE, listings.getView().findViewById(R.id.fragment_exchange_listing_alerts_premium_overlay).getVisibility());

        // Changes the user's paid state on the server; the test signs in again and shows a new
        // fragment so the screen reads the new state.
        server.setPaid("satoshi", false, true);
        signIn("satoshi");
        listings = new ExchangeListingAlertFragment();
        show(listings);
        View view = listings.getView();
        assertEquals(View.GONE, view.findViewById(R.id.fragment_exchange_listing_alerts_premium_overlay).getVisibility());
        // Opens the exchange drop-down, ticks Binance and saves; saving closes the drop-down and
        // fills the listing rows.
        view.findViewById(R.id.fragment_exchange_listing_select_exchanges_button).performClick();
        idle();
        view.findViewById(R.id.fragment_exchange_listing_alerts_binance_cb).performClick();
        view.findViewById(R.id.fragment_exchange_listing_alerts_save_button).performClick();
        idle();
        assertEquals(View.GONE, view.findViewById(R.id.fragment_exchange_listing_select_exchanges_drop_down_ll).getVisibility());
        RecyclerView rows = view.findViewById(R.id.fragment_exchange_listing_alerts_recyclerview);
        assertTrue(rows.getAdapter().getItemCount() > 0);

        // A second visit shows the saved subscription.
        listings = new ExchangeListingAlertFragment();
        // Only Binance was ticked before saving, so OKEx stays unticked.
        show(listings);
        assertTrue(((CheckBox) listings.getView().findViewById(R.id.fragment_exchange_listing_alerts_binance_cb)).isChecked());
        assertFalse(((CheckBox) listings.getView().findViewById(R.id.fragment_exchange_listing_alerts_okex_cb)).isChecked());
    }
}
