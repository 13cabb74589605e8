/*
 * Shows one portfolio's page inside the main activity and checks its totals, sorting, donut and
 * mini-chart colours, menus, dialogs and page import. Setup stores bitcoin at 1 BTC, ethereum at
 * 0.03 BTC and USD at rate 1, then a portfolio holding 1 BTC and 10 ETH against a 10,000 USD
 * investment, sorted by symbol. The helpers lay out the recycler view to reach row holders and
 * pick items from the latest popup menu. They also read a detached copy of portfolio 1, so tests
 * can check what each action stored.
 */
package com.calneren.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.util.PrefsStore;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmHelper;
import com.calneren.views.TimelineView;

import io.realm.Realm;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortfolioItemFragmentTest {
    private PortfolioItemFragment fragment;

    private static CoinNew coin(String sid, String symbol, double priceBtc) {
        // The fourth argument is priceBtc times 10000, in line with the 10,000 USD per BTC that
        // the expected totals assume.
        CoinNew coin = AppRun.coin(sid, symbol, priceBtc, priceBtc * 10000);
        coin.name = sid;
        coin.binance = symbol;
        return coin;
    }

    private static void hold(Realm realm, Portfolio portfolio, String sid, long id, double amount) {
        PortfolioCoin portfolioCoin = new PortfolioCoin();
        portfolioCoin.coinNew = realm.where(CoinNew.class).equalTo("sid", sid).findFirst();
        portfolioCoin.holdings.add(AppRun.holding(id, amount, 0));
        portfolio.portfolioCoins.add(portfolioCoin);
    }

    @Before
    public void showPortfolio() throws Exception {
        AppRun.pointAtServer();
        AppRun.freshStore("page");
        AppRun.store(coin("bitcoin", "BTC", 1), coin("ethereum", "ETH", 0.03), AppRun.fiat("USD", 1));
        Realm realm = Realm.getDefaultInstance();
        Portfolio portfolio = RealmHelper.createNewPortfolio(realm);
        realm.executeTransaction(r -> {
            portfolio.investment = 10000;
            portfolio.investmentBaseCurrencyIsFiat = true;
            portfolio.investmentBaseCurrencySid = "USD";
            portfolio.sortBy = "coinNew.symbol";
            // Sorting by symbol puts BTC at position 0 and ETH at 1, which the row and sort tests
            // rely on.
            hold(r, portfolio, "bitcoin", 1, 1);
            hold(r, portfolio, "ethereum", 2, 10);
        });
        realm.close();

        ActivityRealm host = AppRun.showMain();
        fragment = ((PortfolioFragment) AppRun.show(host, PortfolioFragment.class)).getCurrentFragment();
        // Idling the main looper lets work that the fragment posted while being shown run before
        // the tests read its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RealmPortfolioAdapter.ExtendedCoinHolder row(int position) {
        // Measuring and laying out at 480 by 2000 pixels makes the recycler view bind its rows, so
        // a holder exists for the requested position.
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 480, 2000);
        return (RealmPortfolioAdapter.ExtendedCoinHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private String symbolAt(int position) {
        return fragment.portfolioAdapter.getData().get(position).coinNew.symbol;
    }

    @Test
    public void showsTotalsAndProfitLossThenHidesBalances() {
        // 1 BTC plus 10 ETH at 0.03 BTC is 1.3 BTC, 13,000 USD against an investment of 10,000 USD.
        assertEquals("13,000.00", fragment.totalValueTV.getText().toString());
        assertEquals("USD", fragment.totalValueCurrencyTV.getText().toString());
        // Profit and loss is the total less the investment, 13,000 − 10,000 = 3,000.
        assertEquals("3,000.00", fragment.profitLossTV.getText().toString());

        AppRun.click(fragment.balanceVisibilityButton);
        assertEquals("*****", fragment.totalValueTV.getText().toString());
        assertEquals("*****", fragment.profitLossTV.getText().toString());
        // Hiding balances also hides each row's holdings bar.
        assertEquals(View.GONE, row(0).holdingsBar.getVisibility());
    }

    @Test
    public void sortOrderFlipsTheChosenSort() {
        assertEquals("BTC", symbolAt(0));
        // Each click reverses the symbol sort, so ETH leads after one click and BTC after two.
        AppRun.click(fragment.sortOrderButton);
        assertEquals("ETH", symbolAt(0));
        AppRun.click(fragment.sortOrderButton);
        assertEquals("BTC", symbolAt(0));
    }

    @Test
    public void miniChartTakesTheCoinsDonutColour() throws Exception {
        RealmPortfolioAdapter.ExtendedCoinHolder holder = row(0);
        // lineColor is private in TimelineView, so it is read by reflection.
        Field lineColor = TimelineView.class.getDeclaredField("lineColor");
        lineColor.setAccessible(true);
        int donutColour = fragment.donutView.colorForKey(symbolAt(0));
        // Rules out the donut colour being the adapter's grey, which would let the next assertion
        // pass without a coin colour being applied.
        assertNotEquals(fragment.portfolioAdapter.greyColor, donutColour);
        assertEquals(donutColour, lineColor.getInt(holder.timeline.timelineView));
    }

    @Test
    public void pageImportKeepsDonutProfitLossAndNotes() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Portfolio portfolio = r.where(Portfolio.class).equalTo("id", 1L).findFirst();
            portfolio.showDonutProfitLoss = true;
            portfolio.portfolioCoins.get(0).notes = "long term";
        });
        // Exports every portfolio as JSON and imports that text through the page, which stores the
        // copy as portfolio 2.
        fragment.importPortfolio(PortfolioJsonWriter.writeAllPortfolios(realm).toString());

        Portfolio imported = realm.where(Portfolio.class).equalTo("id", 2L).findFirst();
        assertTrue(imported.showDonutProfitLoss);
        assertEquals("long term", imported.portfolioCoins.get(0).notes);
        realm.close();
    }

    /** Picks the item at position in the popup menu that the last click showed. */
    private static void pick(int position) {
        // Robolectric keeps the latest popup shown. Its content view is the menu's ListView, and
        // performItemClick runs the item handler as a tap would.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Portfolio stored() {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the portfolio, so its fields stay readable after the instance is
        // closed.
        Portfolio portfolio = realm.copyFromRealm(realm.where(Portfolio.class).equalTo("id", 1L).findFirst());
        realm.close();
        return portfolio;
    }

    @Test
    public void donutOptionsShowProfitLossOrPercentOfHoldings() {
        AppRun.click(fragment.chartMoreButton);
        // Menu item 3 turns on the profit/loss donut. Item 1 then turns on percent of holdings,
        // and the assertions show that this choice also turns profit/loss off.
        pick(3);
        assertTrue(stored().showDonutProfitLoss);
        AppRun.click(fragment.chartMoreButton);
        pick(1);
        assertTrue(stored().showDonutPercentOfHoldings);
        assertFalse(stored().showDonutProfitLoss);
    }

    @Test
    public void titleAndInvestmentAreSetThroughTheirDialogs() {
        AppRun.click(fragment.moreButton);
        // Item 0 of the more menu opens the title dialog, which is registered under the tag
        // "Fiat".
        pick(0);
        DialogFragment title = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("Fiat");
        ((EditText) title.getView().findViewById(R.id.dialog_input_text_et)).setText("Savings");
        AppRun.click(title.getView().findViewById(R.id.dialog_input_text_set_button));
        assertEquals("Savings", stored().title);
        assertEquals("Savings", fragment.titleTV.getText().toString());

        AppRun.click(fragment.investmentButton);
        DialogFragment investment = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("Set Investment");
        ((EditText) investment.getView().findViewById(R.id.dialog_investment_amount_et)).setText("12000");
        AppRun.click(investment.getView().findViewById(R.id.dialog_investment_set_button));
        assertEquals("12,000.00", fragment.investmentButton.getText().toString());
        // Raising the investment to 12,000 leaves 13,000 − 12,000 = 1,000 profit.
        assertEquals("1,000.00", fragment.profitLossTV.getText().toString());
    }

    @Test
    public void holdingAddedFromTheRowRaisesTheTotal() {
        // Row 1 is ETH under symbol order, and its value button opens the holdings dialog.
        AppRun.click(row(1).valueButton);
        DialogFragment holdings = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("Edit holdings");
        ((EditText) holdings.getView().findViewById(R.id.dialog_adresswatcher_editamount_amount_edittext)).setText("10");
        ((CheckBox) holdings.getView().findViewById(R.id.dialog_holdings_debit_credit_second_pair_cb)).setChecked(false);
        AppRun.click(holdings.getView().findViewById(R.id.dialog_holdings_add_button));
        // The row's coin now has its first holding plus the one just added.
        assertEquals(2, stored().portfolioCoins.get(1).holdings.size());
        // 10 more ETH at 0.03 BTC add 3,000 USD
        assertEquals("16,000.00", fragment.totalValueTV.getText().toString());
    }
}
