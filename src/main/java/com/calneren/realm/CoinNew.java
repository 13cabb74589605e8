/*
 * Stores one coin in Realm, keyed by sid, with market figures, per-exchange strings and links.
 * setPriceBtc is the entry point for a new BTC price: it widens the stored min/max arbitrage
 * range, recomputes the spread percentage, records the source exchange and then calls
 * updateTotalValueBTC on each PortfolioCoin linked to this coin. setMarketcapUSD recomputes the
 * volume-to-marketcap ratio. The realmGet$/realmSet$ accessors pass values straight through, so
 * setting price_btc or marketcap through them skips these derived updates.
 */
package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class CoinNew extends RealmObject {
    /**
     * The primary key; Realm refuses a second coin with the same sid on insert.
     */
    @PrimaryKey
    public String sid;

    public long age;

    /**
     * The lowest and highest BTC price seen so far and the exchange each came from. They only grow
     * wider across calls to setPriceBtc and are never reset here.
     */
    public double arbitrage_price_max;
    public String arbitrage_price_max_exchange;
    public double arbitrage_price_min;
    public String arbitrage_price_min_exchange;
    public double arbitrage_ratio;

    public String binance;
    public String bitcointalkUrl;
    public String bittrex;

    public double change24Hr;
    public String cryptopia;
    public String hitbtc;
    
    public double availableSupply;
    public String kucoin;

    public long lastUpdated;
    public String livecoin;
    public double marketcap;

    public String name;

    public String poloniex;
    public String priceSource;
    public double price_btc;

    public double price_usd;

    public int rank;

    public String redditUrl;

    public String shapeshift;

    public String symbol;

    public double totalSupply;
    public String twitterUrl;
    public double volMcapRatio;
    public double volumeUSD;
 
    public String websiteUrl;

    /**
     * Read-only backlink to every PortfolioCoin whose coinNew field points here; only filled
     * for managed objects.
     */
    @LinkingObjects("coinNew")
    private final RealmResults<PortfolioCoin> linkedPortfolioCoins = null;

    /**
     * Because a zero price is skipped entirely, every field keeps its earlier value when newPrice
     * is 0.
     */
    public void setPriceBtc(double newPrice, String newExchange) {
        if(newPrice != 0) {
            price_btc = newPrice;

            // On the first call min is still 0 and its exchange is null, so the null check lets
            // the first positive price become the minimum; without it, the minimum would stay 0.
            if(newPrice < arbitrage_price_min || arbitrage_price_min_exchange == null) {
                arbitrage_price_min = newPrice;
                arbitrage_price_min_exchange = newExchange;
            }

            // The null check seeds the maximum on the first call in the same way, so after one
            // call min and max both equal that price.
            if(newPrice > arbitrage_price_max || arbitrage_price_max_exchange == null) {
                arbitrage_price_max = newPrice;
                arbitrage_price_max_exchange = newExchange;
            }

            // Spread as a percent of the maximum. For example, with 0.002 from one exchange and
            // then 0.0025 from another, min is 0.002 and max is 0.0025, so the ratio is (0.0005 /
            // 0.0025) * 100 = 20.
            arbitrage_ratio = ((arbitrage_price_max - arbitrage_price_min) / arbitrage_price_max) * 100;

            // The source is the exchange of the latest price, even when that price is neither the
            // min nor the max.
            priceSource = newExchange;

            // The backlink stays null on an unmanaged coin, so linked portfolio coins are only
            // updated once the coin is managed by Realm.
            if(this.linkedPortfolioCoins != null) {
                for (PortfolioCoin portCoin : linkedPortfolioCoins) {
                    portCoin.updateTotalValueBTC();
                }
            }
        }
    }

    /**
     * The new marketcap is always stored, but the ratio is only recomputed when volumeUSD and
     * marketcap are both non-zero; otherwise the earlier volMcapRatio stays.
     */
    public void setMarketcapUSD(double newMarketcap) {
        marketcap = newMarketcap;
        // For example, a volume of 5,000,000 and a marketcap of 100,000,000 give (5,000,000 /
        // 100,000,000) * 100 = 5. realmSet$volumeUSD does not touch this ratio, so set the volume
        // before calling this method.
        if(volumeUSD != 0 && marketcap != 0) {
            volMcapRatio = (volumeUSD / marketcap) * 100;
        }
    }

    /**
     * Deleting through the backlink needs a managed coin and an open Realm write transaction; on
     * an unmanaged coin the field is null and this call throws.
     */
    public void deleteLinkedPortfolioCoins() {
        linkedPortfolioCoins.deleteAllFromRealm();
    }

    public long realmGet$age() {
        return age;
    }

    public double realmGet$arbitrage_price_max() {
        return arbitrage_price_max;
    }

    public String realmGet$arbitrage_price_max_exchange() {
        return arbitrage_price_max_exchange;
    }

    public double realmGet$arbitrage_price_min() {
        return arbitrage_price_min;
    }

    public String realmGet$arbitrage_price_min_exchange() {
        return arbitrage_price_min_exchange;
    }

    public double realmGet$arbitrage_ratio() {
        return arbitrage_ratio;
    }

    public double realmGet$availableSupply() {
        return availableSupply;
    }

    public String realmGet$binance() {
        return binance;
    }

    public String realmGet$bitcointalkUrl() {
        return bitcointalkUrl;
    }

    public String realmGet$bittrex() {
        return bittrex;
    }

    public double realmGet$change24Hr() {
        return change24Hr;
    }

    public String realmGet$cryptopia() {
        return cryptopia;
    }

    public String realmGet$hitbtc() {
        return hitbtc;
    }

    public String realmGet$kucoin() {
        return kucoin;
    }

    public long realmGet$lastUpdated() {
        return lastUpdated;
    }

    public String realmGet$livecoin() {
        return livecoin;
    }

    public double realmGet$marketcap() {
        return marketcap;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$poloniex() {
        return poloniex;
    }

    public String realmGet$priceSource() {
        return priceSource;
    }

    public double realmGet$price_btc() {
        return price_btc;
    }

    public double realmGet$price_usd() {
        return price_usd;
    }

    public int realmGet$rank() {
        return rank;
    }

    public String realmGet$redditUrl() {
        return redditUrl;
    }

    public String realmGet$sid() {
        return sid;
    }

    public String realmGet$symbol() {
        return symbol;
    }

    public double realmGet$totalSupply() {
        return totalSupply;
    }

    public String realmGet$twitterUrl() {
        return twitterUrl;
    }

    public double realmGet$volMcapRatio() {
        return volMcapRatio;
    }

    public double realmGet$volumeUSD() {
        return volumeUSD;
    }

    public String realmGet$websiteUrl() {
        return websiteUrl;
    }

    public void realmSet$age(long age) {
        this.age = age;
    }

    public void realmSet$arbitrage_price_max(double arbitrage_price_max) {
        this.arbitrage_price_max = arbitrage_price_max;
    }

    public void realmSet$arbitrage_price_max_exchange(String arbitrage_price_max_exchange) {
        this.arbitrage_price_max_exchange = arbitrage_price_max_exchange;
    }

    public void realmSet$arbitrage_price_min(double arbitrage_price_min) {
        this.arbitrage_price_min = arbitrage_price_min;
    }

    public void realmSet$arbitrage_price_min_exchange(String arbitrage_price_min_exchange) {
        this.arbitrage_price_min_exchange = arbitrage_price_min_exchange;
    }

    public void realmSet$arbitrage_ratio(double arbitrage_ratio) {
        this.arbitrage_ratio = arbitrage_ratio;
    }

    public void realmSet$availableSupply(double availableSupply) {
        this.availableSupply = availableSupply;
    }

    public void realmSet$binance(String binance) {
        this.binance = binance;
    }

    public void realmSet$bitcointalkUrl(String bitcointalkUrl) {
        this.bitcointalkUrl = bitcointalkUrl;
    }

    public void realmSet$bittrex(String bittrex) {
        this.bittrex = bittrex;
    }

    public void realmSet$change24Hr(double change24Hr) {
        this.change24Hr = change24Hr;
    }

    public void realmSet$cryptopia(String cryptopia) {
        this.cryptopia = cryptopia;
    }

    public void realmSet$hitbtc(String hitbtc) {
        this.hitbtc = hitbtc;
    }

    public void realmSet$kucoin(String kucoin) {
        this.kucoin = kucoin;
    }

    public void realmSet$lastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void realmSet$livecoin(String livecoin) {
        this.livecoin = livecoin;
    }

    public void realmSet$marketcap(double marketcap) {
        this.marketcap = marketcap;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$poloniex(String poloniex) {
        this.poloniex = poloniex;
    }

    public void realmSet$price_btc(double price_btc) {
        this.price_btc = price_btc;
    }

    public void realmSet$price_usd(double price_usd) {
        this.price_usd = price_usd;
    }

    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    public void realmSet$redditUrl(String redditUrl) {
        this.redditUrl = redditUrl;
    }

    public void realmSet$shapeshift(String shapeshift) {
        this.shapeshift = shapeshift;
    }

    public void realmSet$sid(String sid) {
        this.sid = sid;
    }

    public void realmSet$symbol(String symbol) {
        this.symbol = symbol;
    }

    public void realmSet$totalSupply(double totalSupply) {
        this.totalSupply = totalSupply;
    }

    public void realmSet$twitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public void realmSet$volumeUSD(double volumeUSD) {
        this.volumeUSD = volumeUSD;
    }

    public void realmSet$websiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
