/*
 * Maps exchange display names to API names and decides which exchanges a coin is listed on, by
 * testing whether that exchange's symbol field on the CoinNew record is non-empty.
 * pickExchangeForCoin and listSupportedExchanges both walk the user's exchange sync order from the
 * Realm globals first, then fall back to exchangeNames, and both use isExchangeSupported as their
 * test. startExchangeStream and fetchCoinMarketData route chart and order-book requests to the
 * loader for a given name, and give the callback null when the name has no loader.
 */
package com.calneren.exchange;

import com.calneren.loader.ChartCallback;
import com.calneren.loader.ChartLoader;
import com.calneren.loader.OrderBookCallback;
import com.calneren.loader.OrderBookLoader;
import com.calneren.realm.CoinNew;
import com.calneren.realm.RealmHelper;
import com.calneren.realm.StringBooleanPair;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ExchangeHelper {
    /**
     * These are display names, and their order sets the fallback priority used after the sync
     * order.
     */
    public static final List<String> exchangeNames = Arrays.asList("Binance", "Bittrex", "Kucoin", "Poloniex",
            "Cryptopia", "HitBTC", "Livecoin");
    /**
     * Parallel to intervalSeconds, so the label at index i describes the value at the same index:
     * "Off" pairs with 0 and "1m" pairs with 60. Both lists must keep the same length and order.
     */
    public static final List<String> intervalLabels = Arrays.asList("Off", "15s", "30s", "45s", "1m");
    public static final List<Integer> intervalSeconds = Arrays.asList(0, 15, 30, 45, 60);

    /**
     * Lower-cases a known display name, so "HitBTC" becomes "hitbtc". Any other name gives null,
     * and a null argument throws NullPointerException at the first equals.
     */
    public static String toApiName(String exchangeName) {
        return exchangeName.equals("Binance") ? "binance"
                : exchangeName.equals("Bittrex") ? "bittrex"
                : exchangeName.equals("Kucoin") ? "kucoin"
                : exchangeName.equals("Poloniex") ? "poloniex"
                : exchangeName.equals("Cryptopia") ? "cryptopia"
                : exchangeName.equals("HitBTC") ? "hitbtc"
                : exchangeName.equals("Livecoin") ? "livecoin" : null;
    }

    /**
     * Returns the first enabled sync-order exchange that lists the coin, then the first supporting
     * name in exchangeNames, then null. The fallback loop excludes nothing, so Kucoin, Livecoin or
     * Cryptopia can still come from it. If no coin has this sid, findFirst gives null and every
     * support check is false.
     */
    public static String pickExchangeForCoin(Realm realm, String sid) {
        CoinNew coin = realm.where(CoinNew.class).equalTo("sid", sid).findFirst();

        for (StringBooleanPair pair : RealmHelper.getRealmGlobals(realm).realmGet$exchangeSyncOrderList()) {
            if (pair.realmGet$strValue().equals("Kucoin") || pair.realmGet$strValue().equals("Livecoin") || pair.realmGet$strValue().equals("Cryptopia")) {  // never picked from the sync order
                continue;
            }
            // A disabled entry is passed over here even when the coin is listed on it.
            if (pair.realmGet$boolValue() && isExchangeSupported(pair.realmGet$strValue(), coin)) {
                return pair.realmGet$strValue();
            }
        }

        for (String exchangeName : exchangeNames) {
            if (isExchangeSupported(exchangeName, coin)) {
                return exchangeName;
            }
        }

        return null;
    }

    // Enabled exchanges in sync order first, then every other supported one
    public static ArrayList<String> listSupportedExchanges(Realm realm, CoinNew coin) {
        Set<String> uniqueNames = new LinkedHashSet<>();    // preserves insertion order

        for (StringBooleanPair pair : RealmHelper.getRealmGlobals(realm).realmGet$exchangeSyncOrderList()) {
            if (pair.realmGet$boolValue() && isExchangeSupported(pair.realmGet$strValue(), coin)) {
                uniqueNames.add(pair.realmGet$strValue());
            }
        }

        // A name already added from the sync order keeps its earlier place. Take sync order
        // [Bittrex on, Binance off] and a coin on both: the result is [Bittrex, Binance]. Unlike
        // pickExchangeForCoin, no exchange is excluded here.
        for (String exchangeName : exchangeNames) {
            if (isExchangeSupported(exchangeName, coin)) {
                uniqueNames.add(exchangeName);
            }
        }

        ArrayList<String> list = new ArrayList<>();
        list.addAll(uniqueNames);

        return list;
    }

    /**
     * True only when the name is one of the seven and the coin's field for it is non-empty.
     * "Bittrex" with an empty bittrex field gives false. A null coin or null field throws inside
     * the try, and the catch turns that into false.
     */
    public static boolean isExchangeSupported(String exchange, CoinNew coin) {
        try {
            if (("Binance".equals(exchange) && coin.realmGet$binance().length() > 0)
                || ("Bittrex".equals(exchange) && coin.realmGet$bittrex().length() > 0)
                || ("Kucoin".equals(exchange) && coin.realmGet$kucoin().length() > 0)
                || ("Cryptopia".equals(exchange) && coin.realmGet$cryptopia().length() > 0)
                || ("Poloniex".equals(exchange) && coin.realmGet$poloniex().length() > 0)
                || ("HitBTC".equals(exchange) && coin.realmGet$hitbtc().length() > 0)
                || ("Livecoin".equals(exchange) && coin.realmGet$livecoin().length() > 0)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Picks a loader by comparing currentFiat with exchange display names and passes every
     * argument through unchanged. Only four exchanges have chart loaders, so Kucoin, Cryptopia,
     * Livecoin and any other value get the null callback.
     */
    public static void startExchangeStream(String sid, ChartCallback callback, String serverUrl, String currentFiat,
                                           int refreshInterval, int currentTimeFrame, boolean doThrottle) {
        if ("Binance".equals(currentFiat)) {
            ChartLoader.fetchBinanceChart(sid, callback, serverUrl, currentFiat, refreshInterval, currentTimeFrame, doThrottle);
        } else if ("Bittrex".equals(currentFiat)) {
            ChartLoader.fetchBittrexChart(sid, callback, serverUrl, currentFiat, refreshInterval, currentTimeFrame, doThrottle);
        } else if ("Poloniex".equals(currentFiat)) {
            ChartLoader.fetchPoloniexChart(sid, callback, serverUrl, currentFiat, refreshInterval, currentTimeFrame, doThrottle);
        } else if ("HitBTC".equals(currentFiat)) {
            ChartLoader.fetchHitbtcChart(sid, callback, serverUrl, currentFiat, refreshInterval, currentTimeFrame, doThrottle);
        } else {
            callback.onChartLoaded(null);    // unsupported exchange: report no data
        }
    }

    /**
     * Builds each exchange's pair symbol from the coin's field. With symbol "ETH" this gives
     * "ETHBTC", "BTC-ETH", "BTC_ETH", "ETH-BTC", "ETH_BTC", "ETHBTC" and "ETH/BTC". Binance,
     * Bittrex, Poloniex and Kucoin quote in USDT when the symbol is "BTC", so Binance then gives
     * "BTCUSDT".
     */
    public static void fetchCoinMarketData(OrderBookCallback callback, String sid, String currentFiat, String fiatName) {
        Realm uiRealm = Realm.getDefaultInstance();

        CoinNew coin = uiRealm.where(CoinNew.class).equalTo("sid", sid).findFirst();

        if ("Binance".equals(currentFiat)) {
            String curr = coin.realmGet$binance().equals("BTC") ? "USDT" : "BTC";
            OrderBookLoader.loadBinanceOrderBook(callback, coin.realmGet$binance() + curr, fiatName);
        } else if ("Bittrex".equals(currentFiat)) {
            String curr = coin.realmGet$bittrex().equals("BTC") ? "USDT" : "BTC";
            OrderBookLoader.loadBittrexOrderBook(callback, curr + "-" + coin.realmGet$bittrex(), fiatName);
        } else if ("Poloniex".equals(currentFiat)) {
            String curr = coin.realmGet$poloniex().equals("BTC") ? "USDT" : "BTC" ;
            OrderBookLoader.loadPoloniexOrderBook(callback, curr + "_" + coin.realmGet$poloniex(), fiatName);
        } else if ("Kucoin".equals(currentFiat)) {
            String curr = coin.realmGet$kucoin().equals("BTC") ? "-USDT" : "-BTC";
            OrderBookLoader.loadKucoinOrderBook(callback, coin.realmGet$kucoin() + curr, fiatName);
        } else if ("Cryptopia".equals(currentFiat)) {
            OrderBookLoader.loadCryptopiaOrderBook(callback, coin.realmGet$cryptopia() + "_BTC", fiatName);
        } else if ("HitBTC".equals(currentFiat)) {
            OrderBookLoader.loadHitbtcOrderBook(callback, coin.realmGet$hitbtc() + "BTC", fiatName);
        } else if ("Livecoin".equals(currentFiat)) {
            OrderBookLoader.loadLivecoinOrderBook(callback, coin.realmGet$livecoin() + "/BTC", fiatName);
        } else {
            callback.onOrderBookLoaded(null);
        }

        // The symbol strings were built before this point, so closing the Realm leaves the loaders
        // plain strings rather than the record.
        uiRealm.close();
    }
}
