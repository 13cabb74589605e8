package com.calneren.realm;

import io.realm.FieldAttribute;
import io.realm.ba;
import io.realm.bf;
import io.realm.bj;
import io.realm.r;
import io.realm.s;

/**
 * Upgrades stored data one schema version at a time. Every table and field name here is a string
 * that must match the model classes in this package, such as Portfolio's "sortBy" or RealmGlobals'
 * "coinViewAppearance".
 */
public class Migration implements ba
{
    /**
     * Blocks are checked in ascending order and each one ends by raising oldVersion. A version 0
     * store runs all four steps in turn; a version 3 store runs only the last. newVersion is not
     * read.
     */
    @Override
    public void migrate(final r realm, long oldVersion, final long newVersion)
    {
        bj schema = realm.l();

        // Step 0 -> 1. Later steps look their schemas up again by name, because a store already at
        // version 1 or higher never reaches this block.
        if(oldVersion == 0L) //0 -> 1
        {
            schema.a("WallPost")
                    .a("user_id", long.class);

            schema.a("WallPost")
                    .a("symbol","sid");

            realm.a("Chart").c().e();

            schema.a("Chart")
                    .a("symbol")
                    .a("sid", String.class, FieldAttribute.PRIMARY_KEY);

            bf portfolioSchema = schema.a("Portfolio");
            portfolioSchema.a("baseCurrencySymbol");
            portfolioSchema.a("server_id", long.class);
            portfolioSchema.a("hash", String.class);
            portfolioSchema.a("last_sync", long.class);
            portfolioSchema.a("baseCurrencySid", String.class);
            portfolioSchema.a("investment", double.class);
            portfolioSchema.a("investmentBaseCurrencyIsFiat", boolean.class);
            portfolioSchema.a("investmentBaseCurrencySid", String.class);
            portfolioSchema.a("title", String.class);
            portfolioSchema.a("percentageAsProfitOrLoss", boolean.class);
            portfolioSchema.a("sortOrderAscending", boolean.class);
            portfolioSchema.a("sortBy", String.class);
            portfolioSchema.a("collapseHeader", boolean.class);
            portfolioSchema.a("hideHeader", boolean.class);
            portfolioSchema.a("showDonutPercentOfHoldings", boolean.class);
            portfolioSchema.a("showDonutSymbols", boolean.class);

            // These values match the defaults the Portfolio constructor sets, so rows carried over
            // from version 0 read the same as newly created portfolios. Keep the two in step.
            portfolioSchema.a(new bf.c() {
                @Override
                public void apply(s obj) {

                    obj.a("investmentBaseCurrencyIsFiat", true);
                    obj.a("investmentBaseCurrencySid", "USD");
                    obj.a("baseCurrencyIsFiat", true);
                    obj.a("baseCurrencySid", "USD");
                    // "totalValueBTC" is the name of a PortfolioCoin field.
                    obj.a("sortBy", "totalValueBTC");
                    obj.a("percentageAsProfitOrLoss", false);
                    obj.a("sortOrderAscending", false);
                    obj.a("collapseHeader", false);
                    obj.a("hideHeader", false);
                    obj.a("showDonutPercentOfHoldings", false);
                    obj.a("showDonutSymbols", false);
                }
            });

            bf roomSchema = schema.b("ChatroomChannel");
            roomSchema.a("id", long.class, FieldAttribute.PRIMARY_KEY);
            roomSchema.a("last_seen_id", long.class);
            roomSchema.a("name", String.class);
            roomSchema.a("private_room", boolean.class);

            // coinSchema is used below by Alert, PortfolioCoin and RealmGlobals, so this block has
            // to stay ahead of them.
            bf coinSchema = schema.b("CoinNew");
            coinSchema.a("sid", String.class ,FieldAttribute.PRIMARY_KEY);
            coinSchema.a("symbol", String.class);
            coinSchema.a("rank", int.class);
            coinSchema.a("name", String.class);
            coinSchema.a("price_btc",double.class);
            coinSchema.a("price_usd",double.class);
            coinSchema.a("marketcap", double.class);
            coinSchema.a("availableSupply", double.class);
            coinSchema.a("totalSupply", double.class);
            coinSchema.a("volumeUSD", double.class);
            coinSchema.a("change24Hr", double.class);
            coinSchema.a("age", long.class);
            coinSchema.a("shapeshift", String.class);
            coinSchema.a("poloniex", String.class);
            coinSchema.a("bittrex", String.class);
            coinSchema.a("websiteUrl", String.class);
            coinSchema.a("twitterUrl", String.class);
            coinSchema.a("redditUrl", String.class);
            coinSchema.a("bitcointalkUrl", String.class);
            coinSchema.a("lastUpdated", long.class);
            coinSchema.a("priceSource", String.class);

            bf alertSchema = schema.a("Alert");
            alertSchema.a("coin");
            alertSchema.a("coin",coinSchema);
            alertSchema.a("server_id", long.class);
            alertSchema.a("baseCurrencyIsFiat",boolean.class);
            alertSchema.a("baseCurrencySid",String.class);

            // Alert and Holdings rows from version 0 get a non-fiat "bitcoin" base currency,
            // unlike the fiat "USD" given to portfolios.
            alertSchema.a(new bf.c() {
                @Override
                public void apply(s obj) {

                    obj.a("baseCurrencyIsFiat", false);
                    obj.a("baseCurrencySid", "bitcoin");

                }
            });

            bf holdingsSchema = schema.a("Holdings");
            holdingsSchema.a("baseCurrencyIsFiat",boolean.class);
            holdingsSchema.a("baseCurrencySid",String.class);

            holdingsSchema.a(new bf.c() {
                @Override
                public void apply(s obj) {

                    obj.a("baseCurrencyIsFiat", false);
                    obj.a("baseCurrencySid", "bitcoin");

                }
            });


            bf portfolioCoinSchema = schema.a("PortfolioCoin");
            portfolioCoinSchema.a("color",int.class);
            portfolioCoinSchema.a("totalValueBTC", double.class);
            portfolioCoinSchema.a("coinNew",coinSchema);


            bf realmGlobalSchema = schema.a("RealmGlobals");
            realmGlobalSchema.a("fragmentCoin");
            realmGlobalSchema.a("fragmentHoldings");

            realmGlobalSchema.b("fragmentCoin",coinSchema);
            realmGlobalSchema.b("fragmentHoldings",coinSchema);


            // Raising the version here is what lets the next block run in the same call. Each
            // later block does the same.
            oldVersion++;
        }

        if(oldVersion == 1L) //1 -> 2
        {
            // Looked up by name rather than reusing coinSchema, which belongs to the 0 -> 1 block
            // and does not exist when the store starts at version 1.
            bf coinNewSchema = schema.a("CoinNew");
            coinNewSchema.a("binance",String.class);
            coinNewSchema.a("hitbtc", String.class);
            coinNewSchema.a("volMcapRatio", double.class);
            coinNewSchema.a("arbitrage_ratio", double.class);
            coinNewSchema.a("arbitrage_price_min", double.class);
            coinNewSchema.a("arbitrage_price_max", double.class);
            coinNewSchema.a("arbitrage_price_min_exchange", String.class);
            coinNewSchema.a("arbitrage_price_max_exchange", String.class);


            bf strBoolSchema = schema.b("StringBooleanPair");
            strBoolSchema.a("strValue", String.class);
            strBoolSchema.a("boolValue", boolean.class);


            bf realmGlobalsSchema = schema.a("RealmGlobals");
            realmGlobalsSchema.a("fragmentHoldings");

            realmGlobalsSchema.b("exchangeSyncOrderList",strBoolSchema);
            realmGlobalsSchema.b("priceSyncCoinList",coinNewSchema);

            bf chartSchema = schema.a("Chart");
            chartSchema.a("source");
            chartSchema.a("source",String.class);

            bf portfolioCoinSchema = schema.a("PortfolioCoin");
            portfolioCoinSchema.a("coin");

            oldVersion++;
        }

        if(oldVersion == 2L) //2 -> 3
        {
            bf coinViewAppearanceSchema = schema.b("CoinViewAppearance");
            coinViewAppearanceSchema.a("price_source",boolean.class);
            coinViewAppearanceSchema.a("secondary_price",boolean.class);
            coinViewAppearanceSchema.a("market_cap",boolean.class);
            coinViewAppearanceSchema.a("volume",boolean.class);
            coinViewAppearanceSchema.a("volume_mcap",boolean.class);
            coinViewAppearanceSchema.a("change",boolean.class);

            bf realmGlobalsSchema = schema.a("RealmGlobals");
            realmGlobalsSchema.a("coinViewAppearance", coinViewAppearanceSchema);


            oldVersion++;
        }

        if(oldVersion == 3L) //3 -> 4
        {
            bf coinNewSchema = schema.a("CoinNew");
            coinNewSchema.a("cryptopia", String.class);
            coinNewSchema.a("livecoin", String.class);
            coinNewSchema.a("kucoin", String.class);

            bf holdingsSchema = schema.a("Holdings");
            holdingsSchema.a("isBuy", boolean.class);
            holdingsSchema.a("date",String.class);

            // Every Holdings row from before version 4 is marked "isBuy" true.
            // PortfolioCoin.updateTotalValueBTC builds its cost only from holdings with "isBuy"
            // true.
            holdingsSchema.a(new bf.c()
            {
                @Override
                public void apply(s obj)
                {
                    obj.a("isBuy", true);
                }
            });

            bf portfolioCoinSchema = schema.a("PortfolioCoin");
            portfolioCoinSchema.a("notes", String.class);
            portfolioCoinSchema.a("totalProfitLoss", double.class);

            bf portfolioSchema = schema.a("Portfolio");
            portfolioSchema.a("hideBalances", boolean.class);
            portfolioSchema.a("showDonutProfitLoss", boolean.class);
            portfolioSchema.a("showDonutShell", boolean.class);

            portfolioSchema.a("showDonutPercentages","showDonutPercentOfHoldings");

            // The value reached here is 4, so a following step would test oldVersion == 4L.
            oldVersion++;
        }
    }
}
