/*
 * Opens each dialog fragment in a bare activity, drives it through its views as a user would, and
 * checks what reaches its listener or the Realm store. Before each test, setUp builds a fresh
 * resumed activity and opens the default Realm, and tearDown closes that Realm again. show
 * attaches a dialog under the tag "dialog". click, type and clickRow each run the main looper
 * after acting, so transactions and posted work finish before the next assert. The store helpers
 * seed Realm in transactions, and storePortfolio builds on storeCoins, so any test that needs
 * prices or a portfolio seeds them before opening the dialog.
 */
package com.calneren.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.realm.Alert;
import com.calneren.realm.CoinNew;
import com.calneren.realm.CoinViewAppearance;
import com.calneren.realm.Fiat;
import com.calneren.realm.Holdings;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmGlobals;
import com.calneren.realm.RealmHelper;
import com.calneren.realm.StringBooleanPair;
import com.calneren.util.PrefsStore;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Each dialog opened as its caller opens it, with its result checked at the caller's listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A new activity is built for every test, so no dialog or fragment carries over from the last
     * test.
     */
    private FragmentActivity activity;
    /**
     * Used both to seed data before a dialog opens and to read back what the dialog wrote.
     */
    private Realm realm;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // run the show transactions.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        // Balances the getDefaultInstance in setUp; every Realm instance that is opened has to be
        // closed, or instances build up from test to test.
        realm.close();
        // the theme test starts the main screen: stop it, or its coin list may lay out again in the next test, whose store has no coins
        AppRun.end();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as fragment transactions and posted view
        // work, so the state is settled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends DialogFragment> T show(T dialog, Bundle args) {
        // With null, any arguments the dialog already has are kept; tests that set fields on the
        // dialog directly pass null.
        if (args != null) dialog.setArguments(args);
        // Every dialog opened here gets the tag "dialog", which shown("dialog") looks up to check
        // dismissal; dialogs opened from inside a dialog use their own tags, such as "Sort",
        // "Fiat" and "Import".
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // show() only commits a transaction, so the dialog has no view until the looper runs;
        // after this, getView() is set.
        idle();
        return dialog;
    }

    private DialogFragment shown(String tag) {
        // Returns null once the dialog has been dismissed and removed, which is how tests check
        // that a dialog closed itself.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks a view; ButterKnife's debounced clicks are let through again by the idle. */
    private static void click(DialogFragment dialog, int id) {
        // getView() is only set after the dialog has been shown and the looper has run, so this
        // must follow show().
        dialog.getView().findViewById(id).performClick();
        idle();
    }

    private static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
        idle();
    }

    private static void clickRow(RecyclerView recyclerView, int position) {
        // A RecyclerView only makes view holders after a measure and layout, so it is given an
        // exact 480 by 800 size first; without that, findViewHolderForAdapterPosition returns
        // null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        // Only rows laid out inside the 800-pixel height have a holder; a position further down
        // gives null here and the click throws.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the given
        // text; buttons extend TextView, so a button labelled "General" matches. Returns null when
        // no view matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Bundle args(String key, Object value) {
        Bundle bundle = new Bundle();
        // The runtime class of the value decides which put is used, so args("id", 4) stores an int
        // and args("id", 1L) a long. Any other non-null type fails the String cast, and null is
        // stored as a null String.
        if (value instanceof Long) bundle.putLong(key, (Long) value);
        else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
        else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
        else bundle.putString(key, (String) value);
        return bundle;
    }

    private void store(RealmObject... objects) {
        // All objects go in one transaction; copyToRealm stores copies, so changing the passed
        // objects afterwards does not change the store.
        realm.executeTransaction(r -> {
            for (RealmObject object : objects) r.copyToRealm(object);
        });
    }

    private static CoinNew coin(String sid, String symbol, double priceBtc, double marketcap) {
        CoinNew coin = AppRun.coin(sid, symbol, priceBtc, 0);
        // The name is set to the sid, so a search such as "eth" or "bit" finds the coin by either
        // field.
        coin.name = sid;
        coin.marketcap = marketcap;
        return coin;
    }

    /** Three coins, and the dollar rate that prices are shown in. */
    private void storeCoins() {
        // Prices in BTC are 1, 0.05 and 0.01, and market caps follow the same order, so a price
        // sort puts bitcoin and litecoin at the two ends. The holdings test uses ethereum's 0.05:
        // an amount of 2 gives 0.1.
        store(coin("bitcoin", "BTC", 1, 100), coin("ethereum", "ETH", 0.05, 50), coin("litecoin", "LTC", 0.01, 10));
        // The only fiat these tests store; the fiat pickers' first row is expected to be this USD.
        Fiat usd = AppRun.fiat("USD", 7000);
        usd.name = "USD";
        store(usd);
    }

    /** A portfolio with id 1 holding ethereum. */
    private void storePortfolio() {
        storeCoins();
        Portfolio portfolio = new Portfolio();
        portfolio.id = 1;
        portfolio.title = "Main";
        portfolio.investment = 100;
        // Starts as an empty list so the stored portfolio has a list that the next transaction can
        // add to.
        portfolio.portfolioCoins = new RealmList<>();
        store(portfolio);
        // Done in a second transaction, after the coins and the portfolio are stored, so the
        // PortfolioCoin links to the stored ethereum and not to a separate copy.
        realm.executeTransaction(r -> {
            PortfolioCoin portfolioCoin = new PortfolioCoin();
            portfolioCoin.coinNew = r.where(CoinNew.class).equalTo("sid", "ethereum").findFirst();
            // Adding the new PortfolioCoin to the managed list stores it in Realm as part of the
            // portfolio.
            r.where(Portfolio.class).equalTo("id", 1L).findFirst().portfolioCoins.add(portfolioCoin);
        });
    }

    @SuppressWarnings("unchecked")
    private static String sidAt(RecyclerView.Adapter adapter, int position) {
        // Reads the adapter's backing collection, not its views, so row order can be checked
        // without a layout; it only works for a RealmRecyclerViewAdapter over CoinNew.
        return ((io.realm.OrderedRealmCollection<CoinNew>) ((io.realm.RealmRecyclerViewAdapter) adapter).getData()).get(position).sid;
    }

    @Test
    public void selectCoinSearchesAndHandsOnTheSid() {
        storeCoins();
        List<String> picked = new ArrayList<>();
        DialogSelectCoin dialog = new DialogSelectCoin();
        dialog.setCoinSelectedListener(picked::add);
        show(dialog, null);
        // All three stored coins show before any search, with bitcoin first.
        assertEquals(3, dialog.adapter.getItemCount());
        assertEquals("bitcoin", sidAt(dialog.adapter, 0));

        type(dialog, R.id.fragment_realm_coinlist_search_et, "eth");
        // "eth" leaves only ethereum, so row 0 is the coin the listener must receive.
        assertEquals(1, dialog.adapter.getItemCount());
        clickRow(dialog.recyclerView, 0);
        assertEquals("ethereum", picked.get(0));
        // Null here means the dialog dismissed itself after handing on the pick.
        assertNull(shown("dialog"));
    }

    @Test
    public void selectCoinSortsThroughTheSortDialog() {
        storeCoins();
        DialogSelectCoin dialog = show(new DialogSelectCoin(), null);
        // The toolbar's sort button opens a second dialog tagged "Sort", which closes once a
        // choice is made.
        click(dialog, R.id.fragment_realm_coinlist_toolbar_sort);
        click(shown("Sort"), R.id.dialog_sort_coinlist_price);
        assertNull(shown("Sort"));
        assertEquals("bitcoin", sidAt(dialog.adapter, 0));
        // Toggling the sort order reverses the price order, so litecoin, the cheapest at 0.01 BTC,
        // moves to the top.
        click(dialog, R.id.fragment_realm_coinlist_toolbar_sort_order);
        assertEquals("litecoin", sidAt(dialog.adapter, 0));
    }

    @Test
    public void fiatPickerHandsOnFiatOrCoin() {
        storeCoins();
        List<String> picked = new ArrayList<>();
        DialogFiat dialog = new DialogFiat();
        // The listener gets a name and a flag telling whether it is a fiat; joining them into one
        // string lets a single list record both picks.
        dialog.setFiatSelectedListener((name, isFiat) -> picked.add(name + " " + isFiat));
        show(dialog, null);
        clickRow(dialog.recyclerViewFiat, 0);
        assertEquals("USD true", picked.get(0));

        dialog = new DialogFiat();
        dialog.setFiatSelectedListener((name, isFiat) -> picked.add(name + " " + isFiat));
        show(dialog, null);
        // The crypto radio button shows the coin list in place of the fiat list; the coin list is
        // then filtered by the same search field.
        click(dialog, R.id.dialog_select_fiat_crypto_radio);
        assertEquals(View.VISIBLE, dialog.recyclerViewCrypto.getVisibility());
        type(dialog, R.id.dialog_select_fiat_search_et, "lite");
        clickRow(dialog.recyclerViewCrypto, 0);
        // Index 1, because the first dialog's pick is still in the list.
        assertEquals("litecoin false", picked.get(1));
    }

    @Test
    public void exchangesEnableAllAndReorder() {
        RealmGlobals globals = RealmHelper.getRealmGlobals(realm);
        // Both exchanges are added with their boolean flag at its default of false, so only the
        // "all" checkbox can make both true.
        realm.executeTransaction(r -> {
            for (String name : new String[]{"Binance", "Bittrex"}) {
                StringBooleanPair pair = new StringBooleanPair();
                pair.strValue = name;
                globals.exchangeSyncOrderList.add(pair);
            }
        });
        List<Boolean> dismissed = new ArrayList<>();
        DialogExchanges dialog = new DialogExchanges();
        dialog.setDismissListener(dismissed::add);
        show(dialog, null);
        click(dialog, R.id.dialog_exchanges_all_checkbox);
        ((com.calneren.adapters.DialogExchangeReorderAdapter) dialog.recyclerView.getAdapter()).onItemMoved(0, 1);
        // The order and the flags are checked after dismissal; the idle lets dismissal callbacks
        // run before the store is read.
        dialog.dismiss();
        idle();

        // Read again from Realm, so the assert sees what the dialog stored and not the list built
        // above.
        RealmList<StringBooleanPair> stored = RealmHelper.getRealmGlobals(realm).exchangeSyncOrderList;
        assertEquals("Bittrex", stored.get(0).strValue);
        assertTrue(stored.get(0).boolValue && stored.get(1).boolValue);
        assertEquals(true, dismissed.get(0));
    }

    @Test
    public void holdingsTotalIsAmountTimesPriceAndAddIsStored() {
        storePortfolio();
        Bundle bundle = args("sid", "ethereum");
        bundle.putLong("id", 1);
        DialogHoldings dialog = show(new DialogHoldings(), bundle);
        type(dialog, R.id.dialog_adresswatcher_editamount_amount_edittext, "2");
        // The second field shows amount times the coin's BTC price, 2 × 0.05 = 0.1; the text is
        // parsed and compared with a tolerance so the number's formatting does not matter.
        assertEquals(0.1, Double.parseDouble(((TextView) dialog.getView().findViewById(R.id.dialog_holdings_amount_second_pair_edittext)).getText().toString()), 1e-9);

        click(dialog, R.id.dialog_holdings_add_button);
        // findFirst is enough because no holding was stored before this test's add.
        Holdings holding = realm.where(Holdings.class).findFirst();
        assertEquals(2, holding.amount, 1e-9);
        assertEquals(0.05, holding.price, 1e-9);
        assertTrue(holding.isBuy);
    }

    @Test
    public void holdingsEditUpdatesTheStoredHolding() {
        storePortfolio();
        // A holding with id 7 is stored first; passing "edit_id" 7 puts the dialog in edit mode
        // for that holding.
        store(AppRun.holding(7, 3, 0.04));
        Bundle bundle = args("sid", "ethereum");
        bundle.putLong("id", 1);
        bundle.putLong("edit_id", 7);
        DialogHoldings dialog = show(new DialogHoldings(), bundle);
        // The edit dialog fills the amount field from the stored holding before anything is typed.
        assertEquals("3", ((TextView) dialog.getView().findViewById(R.id.dialog_adresswatcher_editamount_amount_edittext)).getText().toString());

        type(dialog, R.id.dialog_adresswatcher_editamount_amount_edittext, "5");
        click(dialog, R.id.dialog_holdings_add_button);
        // The same id 7 now holds 5, so the edit overwrote the holding in place.
        assertEquals(5, realm.where(Holdings.class).equalTo("id", 7L).findFirst().amount, 1e-9);
    }

    @Test
    public void confirmDeleteReportsTheButton() {
        List<Boolean> answers = new ArrayList<>();
        DialogConfirmDelete dialog = new DialogConfirmDelete();
        dialog.setListener(answers::add);
        show(dialog, args("title", "Delete Main?"));
        assertEquals("Delete Main?", dialog.mainTV.getText().toString());
        // Delete reports true; the second dialog is opened without a title and its cancel reports
        // false.
        click(dialog, R.id.dialog_confirm_delete_delete_button);

        dialog = new DialogConfirmDelete();
        dialog.setListener(answers::add);
        show(dialog, null);
        click(dialog, R.id.dialog_confirm_delete_cancel_button);
        // The order is checked too: the delete answer first, then the cancel answer.
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void inputTextHandsOnTheEditedText() {
        List<String> texts = new ArrayList<>();
        DialogInputText dialog = new DialogInputText();
        dialog.setTextListener(texts::add);
        show(dialog, args("defaultValue", "Main"));
        // The "defaultValue" argument fills the text field before the user types.
        assertEquals("Main", dialog.editText.getText().toString());
        type(dialog, R.id.dialog_input_text_et, "Savings");
        click(dialog, R.id.dialog_input_text_set_button);
        assertEquals(List.of("Savings"), texts);
    }

    @Test
    public void investmentStartsAtThePortfoliosAndHandsOnTheAmount() {
        storePortfolio();
        List<Double> amounts = new ArrayList<>();
        InvestmentDialog dialog = new InvestmentDialog();
        dialog.setAmountListener(amounts::add);
        show(dialog, args("id", 1L));
        // The field starts at the stored portfolio's investment of 100, shown as "100".
        assertEquals("100", dialog.amountET.getText().toString());
        type(dialog, R.id.dialog_investment_amount_et, "250.5");
        click(dialog, R.id.dialog_investment_set_button);
        // The typed text reaches the listener as the double 250.5.
        assertEquals(List.of(250.5), amounts);
    }

    @Test
    public void dateTimePickerReturnsTheDateInItsFormat() {
        List<String> dates = new ArrayList<>();
        DialogDateTimePicker dialog = new DialogDateTimePicker();
        // Set as a field before show, since this dialog is opened without arguments.
        dialog.defaultValue = "2018-03-04 05:06:00";
        dialog.setDateSelectedListener(dates::add);
        show(dialog, null);
        // DatePicker months count from zero, so month 0 is January; the time 05:06:00 from the
        // default is kept, giving "2019-01-02 05:06:00".
        dialog.datePicker.updateDate(2019, 0, 2);
        click(dialog, R.id.dialog_date_time_picker_set_button);
        assertEquals(List.of("2019-01-02 05:06:00"), dates);
    }

    @Test
    public void editAlertSavesACopyAndDeletes() {
        storeCoins();
        realm.executeTransaction(r -> {
            Alert alert = new Alert();
            alert.id = 4;
            alert.threshold = 0.05;
            alert.baseCurrencySid = "bitcoin";
            // The alert links to the stored ethereum found inside the transaction, so the saved
            // copy's coin has sid "ethereum".
            alert.coin = r.where(CoinNew.class).equalTo("sid", "ethereum").findFirst();
            r.copyToRealm(alert);
        });
        List<Alert> saved = new ArrayList<>();
        DialogEditAlert dialog = new DialogEditAlert();
        dialog.setOnSaveListener(saved::add);
        show(dialog, args("id", 4));
        type(dialog, R.id.dialog_edit_alert_threshold_et, "0.07");
        ((CheckBox) dialog.getView().findViewById(R.id.dialog_edit_alert_greater_cb)).setChecked(false);
        click(dialog, R.id.dialog_edit_alert_base_currency_button);
        // The base-currency button opens a DialogFiat tagged "Fiat"; picking its row 0 sets the
        // alert's base currency to "USD".
        clickRow(((DialogFiat) shown("Fiat")).recyclerViewFiat, 0);
        click(dialog, R.id.dialog_edit_alert_save_button);

        Alert changed = saved.get(0);
        assertEquals(4, changed.id);
        assertEquals("ethereum", changed.coin.sid);
        assertEquals(0.07, changed.threshold, 1e-9);
        assertFalse(changed.greater);
        assertEquals("USD", changed.baseCurrencySid);
        // The stored alert still has 0.05, so saving hands an edited copy to the listener without
        // changing the stored alert.
        assertEquals(0.05, realm.where(Alert.class).findFirst().threshold, 1e-9);

        List<Alert> deleted = new ArrayList<>();
        dialog = new DialogEditAlert();
        dialog.setOnDeleteListener(deleted::add);
        show(dialog, args("id", 4));
        click(dialog, R.id.dialog_edit_alert_delete_button);
        // The delete listener gets the alert the dialog was opened for, id 4.
        assertEquals(4, deleted.get(0).id);
    }

    @Test
    public void categoryIsACoinSidOrGeneral() {
        storeCoins();
        List<String> categories = new ArrayList<>();
        GeneralCategoryDialog dialog = new GeneralCategoryDialog();
        dialog.setStringListener(categories::add);
        show(dialog, null);
        type(dialog, R.id.fragment_realm_coinlist_search_et, "bit");
        // Searching "bit" leaves bitcoin at row 0, so its sid is the first category.
        clickRow(dialog.recyclerView, 0);

        dialog = new GeneralCategoryDialog();
        // This dialog's listener is set through setListener, not setStringListener, and both add
        // to the same list.
        dialog.setListener(categories::add);
        show(dialog, null);
        // withText finds the view labelled "General"; if no view has that label it returns null
        // and this line throws.
        withText(dialog.getView(), "General").performClick();
        // Choosing "General" hands on an empty string, not a sid.
        assertEquals(List.of("bitcoin", ""), categories);
    }

    @Test
    public void portfolioPercentageReportsTheChosenMode() {
        List<Boolean> modes = new ArrayList<>();
        DialogPortfolioPercentage dialog = new DialogPortfolioPercentage();
        dialog.setListener(modes::add);
        show(dialog, args("percentageAsProfitOrLoss", true));
        // The argument true checks the profit-or-loss radio button when the dialog opens.
        assertTrue(dialog.radioButtonProfitLoss.isChecked());
        ((RadioButton) dialog.getView().findViewById(R.id.dialog_portfolio_percentage_pricechange_radiobutton)).setChecked(true);
        // With the price-change button checked, update reports false.
        click(dialog, R.id.dialog_portfolio_percentage_update_button);
        assertEquals(List.of(false), modes);
    }

    @Test
    public void customiseCoinViewTogglesThePreviewAndHandsOnTheAppearance() {
        storeCoins();
        CoinViewAppearance appearance = new CoinViewAppearance();
        appearance.market_cap = true;
        List<CoinViewAppearance> results = new ArrayList<>();
        DialogCustomiseCoinView dialog = new DialogCustomiseCoinView();
        // Set as a field before show; the preview reads market_cap from it, so the market-cap box
        // starts visible.
        dialog.appearance = appearance;
        dialog.setListener(results::add);
        show(dialog, null);
        assertEquals("ETH", dialog.viewHolder.symbol.getText().toString());
        assertEquals(View.VISIBLE, dialog.viewHolder.marketCapBox.getVisibility());

        click(dialog, R.id.dialog_customise_coin_view_market_cap);
        // Each toggle updates the preview row at once.
        assertEquals(View.GONE, dialog.viewHolder.marketCapBox.getVisibility());
        // The appearance reaches the listener on dismissal, not on the click, so the dialog is
        // dismissed before the result is read.
        dialog.dismiss();
        idle();
        assertFalse(results.get(0).market_cap);
    }

    @Test
    public void exportWritesTheFileAndImportHandsOnTheText() throws Exception {
        storePortfolio();
        // WRITE_EXTERNAL_STORAGE is granted in the shadow application so the export can write to
        // shared storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The downloads folder is created first so the file can be written there.
        downloads.mkdirs();
        DialogExportImportPortfolio dialog = show(new DialogExportImportPortfolio(), null);
        click(dialog, R.id.dialog_export_import_portfolio_export_button);
        assertEquals(View.VISIBLE, dialog.export_ll.getVisibility());
        // The spaces around the name are trimmed and ".txt" is added, so the file is expected at
        // downloads/mine.txt.
        type(dialog, R.id.dialog_export_import_portfolio_filename_et, " mine ");
        click(dialog, R.id.dialog_export_import_portfolio_save_button);
        // The file must contain the portfolio title as a quoted JSON string.
        assertTrue(new String(Files.readAllBytes(new File(downloads, "mine.txt").toPath())).contains("\"Main\""));

        List<String> imported = new ArrayList<>();
        dialog = new DialogExportImportPortfolio();
        dialog.setImportListener(imported::add);
        show(dialog, null);
        click(dialog, R.id.dialog_export_import_portfolio_import_button);
        // The import button opens a second dialog tagged "Import"; its from-text button shows the
        // text field used below.
        DialogFragment importDialog = shown("Import");
        assertNotNull(importDialog);
        click(importDialog, R.id.dialog_import_portfolio_from_text_button);
        type(importDialog, R.id.dialog_import_portfolio_via_text_et, "[{\"title\":\"Pasted\"}]");
        click(importDialog, R.id.dialog_import_portfolio_via_text_button);
        // The pasted text reaches the outer dialog's import listener unchanged.
        assertEquals(List.of("[{\"title\":\"Pasted\"}]"), imported);
    }

    @Test
    public void themeRestartsTheMainScreenWithTheChosenTheme() {
        ActivityRealm main = AppRun.start();
        new DialogTheme().show(main.getSupportFragmentManager(), "Select Theme");
        idle();
        // The night button stores the theme in preferences and finishes the main screen, so the
        // new theme applies when the screen starts again.
        click((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Select Theme"), R.id.dialog_theme_night_button);
        assertEquals(R.style.NightTheme, PrefsStore.getTheme(main));
        assertTrue(main.isFinishing());
        AppRun.next(ActivityRealm.class);
    }

    @Test
    public void forumRulesCloseOnOk() {
        DialogForumRules dialog = show(new DialogForumRules(), null);
        // OK dismisses the dialog, so the lookup by its tag returns null.
        click(dialog, R.id.dialog_forum_rules_ok_button);
        assertNull(shown("dialog"));
    }
}
