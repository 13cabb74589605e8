/*
 * Shows TradesFragment for ethereum inside ActivityRealm and checks its totals, its add-trade
 * button and its notes. Setup seeds a fresh store with bitcoin, ethereum at 0.03 BTC and USD at 1.
 * It then adds one portfolio holding two ethereum buys. The fragment gets the sid and portfolio id
 * 1 as arguments, and the main looper is idled so its views are filled before any test reads them.
 */
package com.calneren.trades;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.dialogs.DialogHoldings;
import com.calneren.util.PrefsStore;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmHelper;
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
public class TradesFragmentTest {
    private ActivityRealm host;
    private TradesFragment fragment;

    @Before
    public void showTrades() throws Exception {
        AppRun.pointAtServer();
        AppRun.freshStore("trades");
        CoinNew ethereum = AppRun.coin("ethereum", "ETH", 0.03, 0);
        ethereum.name = "Ethereum";
        AppRun.store(AppRun.bitcoin(), ethereum, AppRun.fiat("USD", 1));
        Realm realm = Realm.getDefaultInstance();
        // The fragment argument and the notes query both expect this portfolio to have id 1.
        Portfolio portfolio = RealmHelper.createNewPortfolio(realm);
        realm.executeTransaction(r -> {
            PortfolioCoin portfolioCoin = new PortfolioCoin();
            portfolioCoin.coinNew = r.where(CoinNew.class).equalTo("sid", "ethereum").findFirst();
            // As the totals below read them, the second argument is the amount and the third the
            // BTC price, so 2 × 0.02 and 1 × 0.04 each cost 0.04 BTC.
            portfolioCoin.holdings.add(AppRun.holding(1, 2, 0.02));
            portfolioCoin.holdings.add(AppRun.holding(2, 1, 0.04));
            portfolio.portfolioCoins.add(portfolioCoin);
        });
        RealmHelper.getRealmGlobals(realm);
        realm.close();

        host = AppRun.showMain();
        fragment = new TradesFragment();
        Bundle args = new Bundle();
        args.putString("sid", "ethereum");
        args.putLong("id", 1);
        fragment.setArguments(args);
        // as the portfolio page opens a coin's trades
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Idling the main looper runs the commit and the fragment's view setup, so the text views
        // hold values before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCoinsTradesWithTotalsAndGain() {
        assertEquals("ETH", fragment.symbolTV.getText().toString());
        assertEquals(2, fragment.recyclerView.getAdapter().getItemCount());
        // The expected text goes through formatFiatAmount, so it tracks the same format the screen
        // uses for 2 + 1 = 3 tokens.
        assertEquals(NumberFormatter.formatFiatAmount(3), fragment.totalTokensTV.getText().toString());
        // Both buys cost 0.04 BTC at today's prices, and 3 ETH are worth 0.09 BTC now.
        assertEquals("12.50%", fragment.percentChangeTV.getText().toString());

        // The add-trade button opens DialogHoldings under the tag Edit holdings, carrying the
        // coin's sid.
        AppRun.click(fragment.getView().findViewById(R.id.fragment_trades_add_trade_button));
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("Edit holdings");
        assertEquals(DialogHoldings.class, dialog.getClass());
        assertEquals("ethereum", dialog.getArguments().getString("sid"));
    }

    @Test
    public void savesTheCoinsNotes() {
        fragment.notesET.setText("hold until spring");
        AppRun.click(fragment.getView().findViewById(R.id.fragment_trades_notes_save_button));

        Realm realm = Realm.getDefaultInstance();
        // The portfolio is found by id 1, then its coin by the linked coinNew.sid.
        PortfolioCoin stored = realm.where(Portfolio.class).equalTo("id", 1L).findFirst()
                .portfolioCoins.where().equalTo("coinNew.sid", "ethereum").findFirst();
        assertEquals("hold until spring", stored.notes);
        realm.close();
    }
}
