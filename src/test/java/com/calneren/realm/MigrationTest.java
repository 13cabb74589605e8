/*
 * Writes a version 0 store as text into the default store file and opens it with the app's version
 * 4 configuration, so the migration runs. It then checks the upgraded data. The version 0 rows
 * link a portfolio, coin, holding, globals, alert and chart through their "@" keys. The assertions
 * pin which fields are converted, which get defaults and which rows are dropped.
 */
package com.calneren.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationTest {
    /** A store written at schema version 0, before any migration step. */
    private static final String VERSION_0 = """
        {"version": 0, "classes": {
          "Coin": {"class": "com.calneren.realm.Coin", "fields": {"symbol": "String"},
            "rows": [{"@": 5, "symbol": "BTC"}]},
          "Portfolio": {"class": "com.calneren.realm.Portfolio",
            "fields": {"id": "long", "baseCurrencyIsFiat": "boolean", "baseCurrencySymbol": "String",
              "portfolioCoins": "list:PortfolioCoin"},
            "rows": [{"@": 1, "id": 1, "baseCurrencyIsFiat": false, "baseCurrencySymbol": "USD", "portfolioCoins": [2]}]},
          "PortfolioCoin": {"class": "com.calneren.realm.PortfolioCoin",
            "fields": {"coin": "object:Coin", "holdings": "list:Holdings"},
            "rows": [{"@": 2, "coin": 5, "holdings": [3]}]},
          "Holdings": {"class": "com.calneren.realm.Holdings",
            "fields": {"id": "long", "amount": "double", "price": "double"},
            "rows": [{"@": 3, "id": 1, "amount": 2.5, "price": 0.01}]},
          "RealmGlobals": {"class": "com.calneren.realm.RealmGlobals",
            "fields": {"fragmentCoin": "list:Coin", "fragmentHoldings": "list:Holdings", "activePortfolio": "object:Portfolio"},
            "rows": [{"@": 4, "fragmentCoin": [5], "fragmentHoldings": [3], "activePortfolio": 1}]},
          "Alert": {"class": "com.calneren.realm.Alert",
            "fields": {"id": "int", "active": "boolean", "coin": "object:Coin", "threshold": "double", "greater": "boolean"},
            "rows": [{"@": 7, "id": 1, "active": true, "coin": 5, "threshold": 2.0, "greater": true}]},
          "Chart": {"class": "com.calneren.realm.Chart",
            "fields": {"symbol": "String", "source": "int", "timePeriod": "int", "createdAt": "long", "candles": "list:Candle",
              "candleMax": "double", "candleMin": "double", "averageMax": "double", "averageMin": "double",
              "volumeMax": "double", "volumeMin": "double"},
            "rows": [{"@": 6, "symbol": "BTC", "source": 1, "timePeriod": 1, "createdAt": 0, "candles": [], "candleMax": 0,
              "candleMin": 0, "averageMax": 0, "averageMin": 0, "volumeMax": 0, "volumeMin": 0}]},
          "WallPost": {"class": "com.calneren.realm.WallPost",
            "fields": {"symbol": "String", "id": "long", "username": "String", "vote": "int", "vote_count": "int",
              "flag": "int", "flagged_by": "String", "title": "String", "url": "String", "maintext": "String",
              "date": "String", "format": "int", "comment_count": "int", "poll": "object:Poll"},
            "rows": []}
        }}
        """;

    @Test
    public void upgradesAVersion0StoreToVersion4() throws Exception {
        // This must run before openDefault, whose configuration names the same default.realm file
        // in the app's files directory.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm").toPath(), VERSION_0);

        // openDefault declares schema version 4 with Migration, so opening a version 0 file runs
        // the upgrade.
        Realm realm = RealmHelperTest.openDefault();

        Portfolio portfolio = RealmHelper.getActivePortfolio(realm);
        assertEquals(1, portfolio.id);
        // The version 0 row had baseCurrencyIsFiat false with symbol USD. After the upgrade it is
        // true, and the symbol is kept as baseCurrencySid.
        assertTrue(portfolio.baseCurrencyIsFiat);
        assertEquals("USD", portfolio.baseCurrencySid);
        // Fields absent at version 0 get defaults: sorting by totalValueBTC and the
        // percent-of-holdings donut off.
        assertEquals("totalValueBTC", portfolio.sortBy);
        assertFalse(portfolio.showDonutPercentOfHoldings);
        Holdings holdings = portfolio.portfolioCoins.get(0).holdings.get(0);
        assertEquals(2.5, holdings.amount, 0);
        // The holding keeps its amount and becomes a buy priced in bitcoin, and the alert gets the
        // same base currency.
        assertTrue(holdings.isBuy);
        assertEquals("bitcoin", holdings.baseCurrencySid);
        assertEquals("bitcoin", realm.where(Alert.class).findFirst().baseCurrencySid);
        // The version 0 chart row does not survive the upgrade.
        assertEquals(0, realm.where(Chart.class).count());
        // The globals still link to portfolio 1 as the active one.
        assertSame(portfolio, realm.where(RealmGlobals.class).findFirst().activePortfolio);
    }
}
