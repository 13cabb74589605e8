package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class CoinNew extends RealmObject {
    @PrimaryKey
    public String sid;

    public long age;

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
     * Read-only backlink to every PortfolioCoin whose subregions field points here; only filled
     * for managed objects.
     */
    @LinkingObjects("subregions")
    private final RealmResults<PortfolioCoin> linkedPortfolioCoins = null;

    public void setPriceBtc(double newPrice, String newExchange) {
        // A zero price is ignored entirely, leaving the price, bounds, ratio and source unchanged.
        if(newPrice != 0) {
            price_btc = newPrice;

            // A null exchange marks an unset bound, so the first price fills both min and max.
            if(newPrice < arbitrage_price_min || arbitrage_price_min_exchange == null) {
                arbitrage_price_min = newPrice;
                arbitrage_price_min_exchange = newExchange;
            }

            if(newPrice > arbitrage_price_max || arbitrage_price_max_exchange == null) {
                arbitrage_price_max = newPrice;
                arbitrage_price_max_exchange = newExchange;
            }

            // Spread as a percent of the max, e.g. min 90 and max 100 give 10.
            arbitrage_ratio = ((arbitrage_price_max - arbitrage_price_min) / arbitrage_price_max) * 100;

            priceSource = newExchange;

            // Unmanaged objects have a null backlink; managed ones recompute each portfolio BTC
            // total.
            if(this.linkedPortfolioCoins != null) {
                for (PortfolioCoin portCoin : linkedPortfolioCoins) {
                    portCoin.updateTotalValueBTC();
                }
            }
        }
    }

    public void setMarketcapUSD(double newMarketcap) {
        marketcap = newMarketcap;
        // Skipped when either value is zero, keeping the old ratio; e.g. volume 5, cap 100 give 5.
        if(volumeUSD != 0 && marketcap != 0) {
            volMcapRatio = (volumeUSD / marketcap) * 100;
        }
    }

    /**
     * Only valid on a managed object inside a write transaction; otherwise the backlink is null.
     */
    public void deleteLinkedPortfolioCoins() {
        linkedPortfolioCoins.deleteAllFromRealm();
    }
}
