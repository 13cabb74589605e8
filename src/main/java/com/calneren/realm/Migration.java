/*
 * Upgrades the on-disk Realm schema one version at a time, from 0 up to 4, when Realm opens a
 * database written by an older schema. Each if block handles exactly one version jump and ends by
 * incrementing oldVersion, so the blocks run as a chain: a database at version 1 skips the first
 * block and runs the remaining three in order. Each step adds, drops, renames and creates classes
 * and fields through the RealmSchema taken from the DynamicRealm. transform() then fills new
 * fields on existing rows with defaults; for Portfolio these equal the defaults its constructor
 * sets.
 */
package com.calneren.realm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Holds no state; every step works only on the schema and realm passed to migrate.
 */
public class Migration implements RealmMigration
{
    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, final long newVersion)
    {
        RealmSchema schema = realm.getSchema();

        // Version 0 to 1, the largest step: it moves WallPost, Chart, Portfolio, Alert, Holdings,
        // PortfolioCoin and RealmGlobals onto string sids and the new CoinNew class.
        if(oldVersion == 0L) //0 -> 1
        {
            // Existing WallPost rows get user_id 0, the default for a new long field.
            schema.get("WallPost")
                    .addField("user_id", long.class);

            // A rename keeps each row's stored value under the new name sid.
            schema.get("WallPost")
                    .renameField("symbol","sid");

            // All Chart rows are deleted before sid becomes the primary key, because the existing
            // rows would otherwise all get the same default key value and break its uniqueness.
            realm.where("Chart").findAll().deleteAllFromRealm();

            schema.get("Chart")
                    .removeField("symbol")
                    .addField("sid", String.class, FieldAttribute.PRIMARY_KEY);

            // Portfolio loses baseCurrencySymbol and gains sync, investment and display fields,
            // which start at 0, false or null until the transform below runs.
            RealmObjectSchema portfolioSchema = schema.get("Portfolio");
            portfolioSchema.removeField("baseCurrencySymbol");
            portfolioSchema.addField("server_id", long.class);
            portfolioSchema.addField("hash", String.class);
            portfolioSchema.addField("last_sync", long.class);
            portfolioSchema.addField("baseCurrencySid", String.class);
            portfolioSchema.addField("investment", double.class);
            portfolioSchema.addField("investmentBaseCurrencyIsFiat", boolean.class);
            portfolioSchema.addField("investmentBaseCurrencySid", String.class);
            portfolioSchema.addField("title", String.class);
            portfolioSchema.addField("percentageAsProfitOrLoss", boolean.class);
            portfolioSchema.addField("sortOrderAscending", boolean.class);
            portfolioSchema.addField("sortBy", String.class);
            portfolioSchema.addField("collapseHeader", boolean.class);
            portfolioSchema.addField("hideHeader", boolean.class);
            portfolioSchema.addField("showDonutPercentages", boolean.class);
            portfolioSchema.addField("showDonutSymbols", boolean.class);

            // Runs once per existing Portfolio row. The values equal those set in the Portfolio
            // constructor: fiat USD for both currencies, sortBy totalValueBTC with
            // sortOrderAscending false, and every display flag off.
            portfolioSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {

                    obj.set("investmentBaseCurrencyIsFiat", true);
                    obj.set("investmentBaseCurrencySid", "USD");
                    obj.set("baseCurrencyIsFiat", true);
                    obj.set("baseCurrencySid", "USD");
                    obj.set("sortBy", "totalValueBTC");
                    obj.set("percentageAsProfitOrLoss", false);
                    obj.set("sortOrderAscending", false);
                    obj.set("collapseHeader", false);
                    obj.set("hideHeader", false);
                    obj.set("showDonutPercentages", false);
                    obj.set("showDonutSymbols", false);
                }
            });

            // A new class with a long primary key; it is created empty, so no rows need values.
            RealmObjectSchema roomSchema = schema.create("ChatroomChannel");
            roomSchema.addField("id", long.class, FieldAttribute.PRIMARY_KEY);
            roomSchema.addField("last_seen_id", long.class);
            roomSchema.addField("name", String.class);
            roomSchema.addField("private_room", boolean.class);

            // CoinNew must be created before the Alert, PortfolioCoin and RealmGlobals changes
            // below, because their new link fields take this schema object.
            RealmObjectSchema coinSchema = schema.create("CoinNew");
            coinSchema.addField("sid", String.class ,FieldAttribute.PRIMARY_KEY);
            coinSchema.addField("symbol", String.class);
            coinSchema.addField("rank", int.class);
            coinSchema.addField("name", String.class);
            coinSchema.addField("price_btc",double.class);
            coinSchema.addField("price_usd",double.class);
            coinSchema.addField("marketcap", double.class);
            coinSchema.addField("availableSupply", double.class);
            coinSchema.addField("totalSupply", double.class);
            coinSchema.addField("volumeUSD", double.class);
            coinSchema.addField("change24Hr", double.class);
            coinSchema.addField("age", long.class);
            coinSchema.addField("shapeshift", String.class);
            coinSchema.addField("poloniex", String.class);
            coinSchema.addField("bittrex", String.class);
            coinSchema.addField("websiteUrl", String.class);
            coinSchema.addField("twitterUrl", String.class);
            coinSchema.addField("redditUrl", String.class);
            coinSchema.addField("bitcointalkUrl", String.class);
            coinSchema.addField("lastUpdated", long.class);
            coinSchema.addField("priceSource", String.class);

            RealmObjectSchema alertSchema = schema.get("Alert");
            // Removing coin and adding it back as a link to CoinNew drops whatever each alert
            // pointed to, so existing alerts end up with a null coin.
            alertSchema.removeField("coin");
            alertSchema.addRealmObjectField("coin",coinSchema);
            alertSchema.addField("server_id", long.class);
            alertSchema.addField("baseCurrencyIsFiat",boolean.class);
            alertSchema.addField("baseCurrencySid",String.class);

            // Every existing Alert gets a non-fiat base currency with sid bitcoin, unlike
            // Portfolio's fiat USD default.
            alertSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {

                    obj.set("baseCurrencyIsFiat", false);
                    obj.set("baseCurrencySid", "bitcoin");

                }
            });

            RealmObjectSchema holdingsSchema = schema.get("Holdings");
            holdingsSchema.addField("baseCurrencyIsFiat",boolean.class);
            holdingsSchema.addField("baseCurrencySid",String.class);

            // Existing holdings get the same non-fiat bitcoin default as alerts.
            holdingsSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {

                    obj.set("baseCurrencyIsFiat", false);
                    obj.set("baseCurrencySid", "bitcoin");

                }
            });


            RealmObjectSchema portfolioCoinSchema = schema.get("PortfolioCoin");
            portfolioCoinSchema.addField("color",int.class);
            portfolioCoinSchema.addField("totalValueBTC", double.class);
            // coinNew is added next to the old coin field, which stays until the 1 to 2 step
            // removes it.
            portfolioCoinSchema.addRealmObjectField("coinNew",coinSchema);


            RealmObjectSchema realmGlobalSchema = schema.get("RealmGlobals");
            // Both lists are dropped and re-created as lists of CoinNew, so their previous
            // contents are lost.
            realmGlobalSchema.removeField("fragmentCoin");
            realmGlobalSchema.removeField("fragmentHoldings");

            realmGlobalSchema.addRealmListField("fragmentCoin",coinSchema);
            realmGlobalSchema.addRealmListField("fragmentHoldings",coinSchema);


            // Moves the version to 1 so the next block runs in the same call.
            oldVersion++;
        }

        // Version 1 to 2: adds exchange and arbitrage fields to CoinNew, creates StringBooleanPair
        // and adds new RealmGlobals lists.
        if(oldVersion == 1L) //1 -> 2
        {
            RealmObjectSchema coinNewSchema = schema.get("CoinNew");
            coinNewSchema.addField("binance",String.class);
            coinNewSchema.addField("hitbtc", String.class);
            coinNewSchema.addField("volMcapRatio", double.class);
            coinNewSchema.addField("arbitrage_ratio", double.class);
            coinNewSchema.addField("arbitrage_price_min", double.class);
            coinNewSchema.addField("arbitrage_price_max", double.class);
            coinNewSchema.addField("arbitrage_price_min_exchange", String.class);
            coinNewSchema.addField("arbitrage_price_max_exchange", String.class);


            // StringBooleanPair has no primary key; in this migration it is referenced only from
            // exchangeSyncOrderList.
            RealmObjectSchema strBoolSchema = schema.create("StringBooleanPair");
            strBoolSchema.addField("strValue", String.class);
            strBoolSchema.addField("boolValue", boolean.class);


            RealmObjectSchema realmGlobalsSchema = schema.get("RealmGlobals");
            // fragmentHoldings, re-created in the previous step, is removed here for good.
            realmGlobalsSchema.removeField("fragmentHoldings");

            realmGlobalsSchema.addRealmListField("exchangeSyncOrderList",strBoolSchema);
            realmGlobalsSchema.addRealmListField("priceSyncCoinList",coinNewSchema);

            RealmObjectSchema chartSchema = schema.get("Chart");
            // Dropping source and adding it back clears it on every Chart row, leaving a null
            // String.
            chartSchema.removeField("source");
            chartSchema.addField("source",String.class);

            RealmObjectSchema portfolioCoinSchema = schema.get("PortfolioCoin");
            // The old coin link is removed; coinNew, added in the 0 to 1 step, takes its place.
            portfolioCoinSchema.removeField("coin");

            oldVersion++;
        }

        // Version 2 to 3: creates a CoinViewAppearance class of six boolean flags and links it
        // from RealmGlobals.
        if(oldVersion == 2L) //2 -> 3
        {
            RealmObjectSchema coinViewAppearanceSchema = schema.create("CoinViewAppearance");
            coinViewAppearanceSchema.addField("price_source",boolean.class);
            coinViewAppearanceSchema.addField("secondary_price",boolean.class);
            coinViewAppearanceSchema.addField("market_cap",boolean.class);
            coinViewAppearanceSchema.addField("volume",boolean.class);
            coinViewAppearanceSchema.addField("volume_mcap",boolean.class);
            coinViewAppearanceSchema.addField("change",boolean.class);

            RealmObjectSchema realmGlobalsSchema = schema.get("RealmGlobals");
            // Existing RealmGlobals rows get a null link here; only RealmGlobals built by its
            // constructor start with an appearance object.
            realmGlobalsSchema.addRealmObjectField("coinViewAppearance", coinViewAppearanceSchema);


            oldVersion++;
        }

        // Version 3 to 4: adds exchange fields to CoinNew, isBuy and date to Holdings, notes and
        // profit to PortfolioCoin, and display flags to Portfolio.
        if(oldVersion == 3L) //3 -> 4
        {
            RealmObjectSchema coinNewSchema = schema.get("CoinNew");
            coinNewSchema.addField("cryptopia", String.class);
            coinNewSchema.addField("livecoin", String.class);
            coinNewSchema.addField("kucoin", String.class);

            RealmObjectSchema holdingsSchema = schema.get("Holdings");
            holdingsSchema.addField("isBuy", boolean.class);
            holdingsSchema.addField("date",String.class);

            // Marks every existing holding as a buy. PortfolioCoin.updateTotalValueBTC filters on
            // isBuy true, so without this step these holdings would read false and drop out of its
            // cost and profit figures.
            holdingsSchema.transform(new RealmObjectSchema.Function()
            {
                @Override
                public void apply(DynamicRealmObject obj)
                {
                    obj.set("isBuy", true);
                }
            });

            RealmObjectSchema portfolioCoinSchema = schema.get("PortfolioCoin");
            portfolioCoinSchema.addField("notes", String.class);
            portfolioCoinSchema.addField("totalProfitLoss", double.class);

            RealmObjectSchema portfolioSchema = schema.get("Portfolio");
            portfolioSchema.addField("hideBalances", boolean.class);
            portfolioSchema.addField("showDonutProfitLoss", boolean.class);
            portfolioSchema.addField("showDonutShell", boolean.class);

            // The rename keeps each portfolio's stored flag under the name that the Portfolio
            // model uses.
            portfolioSchema.renameField("showDonutPercentages","showDonutPercentOfHoldings");

            // Leaves oldVersion at 4, where the chain ends.
            oldVersion++;
        }
    }
}
