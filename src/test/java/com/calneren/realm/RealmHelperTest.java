/*
 * Tests RealmHelper on the app's store configuration. It covers price conversions through the BTC
 * and fiat rates, and portfolio creation, activation, coin add and delete, and duplication with
 * fresh ids. It also covers global settings, chart clearing, and portfolio totals that follow a
 * coin price change. Setup stores bitcoin at 1 BTC and 10,000, ethereum at 0.02 BTC and 200, and
 * EUR at 0.9, the figures the expected values are worked from.
 */
package com.calneren.realm;

import static com.calneren.AppRun.coin;
import static com.calneren.AppRun.fiat;
import static com.calneren.AppRun.holding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmHelperTest {
    private Realm realm;

    /** MyApplication's configuration. */
    static Realm openDefault() {
        // openDefault is package-private so MigrationTest can open its version 0 file with the
        // same schema version and migration.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("default.realm")
                .schemaVersion(4L)
                .migration(new Migration())
                .build());
        return Realm.getDefaultInstance();
    }

    @Before
    public void setUp() {
        realm = openDefault();
        realm.executeTransaction(r -> r.insertOrUpdate(Arrays.asList(
                coin("bitcoin", null, 1, 10000), coin("ethereum", null, 0.02, 200), fiat("EUR", 0.9))));
    }

    @Test
    public void convertsThroughBitcoinAndFiatRates() {
        // 0.5 BTC is 5,000 USD, and times 0.9 that is 4,500 EUR.
        assertEquals(4500, RealmHelper.convertBitcoinPrice(0.5, "EUR", true), 1e-9);
        // 1 BTC divided by 0.02 BTC per ETH is 50 ETH.
        assertEquals(50, RealmHelper.convertBitcoinPrice(1, "ethereum", false), 1e-9);
        // 90 EUR is 100 USD, 0.01 BTC, 0.5 ETH
        assertEquals(0.5, RealmHelper.convertCurrencyToAnotherCurrency(90, "EUR", true, "ethereum", false), 1e-9);
        // 1 ETH is 0.02 BTC, which is 200 USD, and times 0.9 that is 180 EUR.
        assertEquals(180, RealmHelper.convertCurrencyToAnotherCurrency(1, "ethereum", false, "EUR", true), 1e-9);
    }

    @Test
    public void fiatRatesUpdateOnEachStart() {
        // SplashScreen stores the downloaded rates on every start
        realm.executeTransaction(r -> r.insertOrUpdate(Arrays.asList(fiat("EUR", 0.8))));
        // insertOrUpdate replaces the EUR row by its key instead of adding one, and the new rate
        // gives 10,000 × 0.8 = 8,000.
        assertEquals(1, realm.where(Fiat.class).count());
        assertEquals(8000, RealmHelper.convertBitcoinPrice(1, "EUR", true), 1e-9);
    }

    @Test
    public void keepsPortfoliosAndTheirCoins() throws Exception {
        RealmHelper.getRealmGlobals(realm);
        Portfolio first = RealmHelper.createNewPortfolio(realm);
        // Portfolio ids count up from 1.
        assertEquals(1, first.id);
        assertEquals(2, RealmHelper.createNewPortfolio(realm).id);
        RealmHelper.setActivePortfolio(realm, 2);
        assertEquals(2, RealmHelper.getActivePortfolio(realm).id);

        RealmHelper.addCoinToPortfolio(realm, "ethereum");
        // Adding the same coin twice leaves one PortfolioCoin in the active portfolio 2, and
        // portfolio 1 stays empty.
        RealmHelper.addCoinToPortfolio(realm, "ethereum");
        Portfolio active = RealmHelper.getActivePortfolio(realm);
        assertEquals(1, active.portfolioCoins.size());
        assertSame(realm.where(CoinNew.class).equalTo("sid", "ethereum").findFirst(), active.portfolioCoins.get(0).coinNew);
        assertTrue(first.portfolioCoins.isEmpty());

        // deleteCoinFromPortfolio returns the removed entry and deletes its row from the store.
        assertEquals("ethereum", RealmHelper.deleteCoinFromPortfolio(realm, "ethereum").coinNew.sid);
        assertTrue(active.portfolioCoins.isEmpty());
        assertEquals(0, realm.where(PortfolioCoin.class).count());
    }

    @Test
    public void duplicatesAPortfolioWithFreshIds() {
        realm.executeTransaction(r -> {
            Portfolio portfolio = new Portfolio();
            portfolio.id = 1;
            portfolio.server_id = 7;
            portfolio.title = "Main";
            PortfolioCoin portfolioCoin = new PortfolioCoin();
            portfolioCoin.coinNew = r.where(CoinNew.class).equalTo("sid", "ethereum").findFirst();
            portfolioCoin.holdings.add(holding(1, 2, 0.01));
            portfolioCoin.holdings.add(holding(2, 3, 0.01));
            portfolio.portfolioCoins.add(portfolioCoin);
            r.copyToRealm(portfolio);
        });
        Portfolio original = realm.where(Portfolio.class).equalTo("id", 1).findFirst();

        RealmHelper.duplicatePortfolio(realm, original);

        Portfolio copy = realm.where(Portfolio.class).equalTo("id", 2).findFirst();
        assertEquals("Main", copy.title);
        // The copy gets the next id, 2, and server_id -1, while its title and coin links are kept.
        assertEquals(-1, copy.server_id);
        assertSame(original.portfolioCoins.get(0).coinNew, copy.portfolioCoins.get(0).coinNew);
        // Copied holdings take ids after the highest existing one, 2, so they get 3 and 4 while
        // the originals keep 1 and 2. The store then holds 2 + 2 = 4 holdings.
        assertEquals(3, copy.portfolioCoins.get(0).holdings.get(0).id);
        assertEquals(4, copy.portfolioCoins.get(0).holdings.get(1).id);
        assertEquals(1, original.portfolioCoins.get(0).holdings.get(0).id);
        assertEquals(4, realm.where(Holdings.class).count());
    }

    @Test
    public void keepsGlobalSettingsAndClearsCharts() {
        RealmGlobals globals = RealmHelper.getRealmGlobals(realm);
        // A second call returns the same globals row instead of creating another.
        assertSame(globals, RealmHelper.getRealmGlobals(realm));
        CoinViewAppearance appearance = RealmHelper.getCoinViewAppearance(realm);
        assertSame(globals.coinViewAppearance, appearance);
        // Both appearance flags start true.
        assertTrue(appearance.price_source && appearance.volume_mcap);

        realm.executeTransaction(r -> r.createObject(Chart.class).sid = "bitcoin");
        RealmHelper.clearAllCharts(realm);
        assertNull(realm.where(Chart.class).findFirst());
    }

    @Test
    public void newCoinPriceUpdatesLinkedPortfolioTotals() {
        realm.executeTransaction(r -> {
            PortfolioCoin portfolioCoin = r.createObject(PortfolioCoin.class);
            portfolioCoin.coinNew = r.where(CoinNew.class).equalTo("sid", "ethereum").findFirst();
            portfolioCoin.holdings.add(holding(1, 10, 0.01));
        });
        CoinNew ethereum = realm.where(CoinNew.class).equalTo("sid", "ethereum").findFirst();

        // Setting the price inside a transaction updates the linked PortfolioCoin: 10 ETH × 0.03 =
        // 0.3 BTC.
        realm.executeTransaction(r -> ethereum.setPriceBtc(0.03, "binance"));

        PortfolioCoin portfolioCoin = realm.where(PortfolioCoin.class).findFirst();
        assertEquals(0.3, portfolioCoin.totalValueBTC, 1e-9);
        // bought at 0.01 BTC, now 0.03: +200%
        assertEquals(200, portfolioCoin.totalProfitLoss, 1e-6);
    }
}
