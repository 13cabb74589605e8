/*
 * Realm model that links one CoinNew to its Holdings and stores a cached BTC value, a colour int,
 * notes and a profit or loss percentage. updateTotalValueBTC recomputes both cached numbers from
 * the holdings and the coin's current price_btc, so it has to be run again after either of them
 * changes, and it needs coinNew to be set.
 */
package com.calneren.realm;

import io.realm.PortfolioCoinRealmProxyInterface;
import io.realm.RealmCollection;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PortfolioCoin extends RealmObject implements PortfolioCoinRealmProxyInterface
{
    public CoinNew coinNew;
    public double totalValueBTC;
    public int color;
    public RealmList<Holdings> holdings;

    public String notes;
    public double totalProfitLoss;

    public PortfolioCoin()
    {
        //let Realm proxies set up their object context first
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$holdings(new RealmList<>());
    }


    public void updateTotalValueBTC()
    {
        // The value counts every holding's amount, sells included, times price_btc: 2.5 coins at
        // 0.01 BTC gives 0.025.
        realmSet$totalValueBTC(realmGet$holdings().sum("amount").doubleValue() * realmGet$coinNew().realmGet$price_btc());

        double weightedCostOfTotalHoldings = 0.0;
        for (Holdings holdings : realmGet$holdings().where().equalTo("isBuy", true).findAll())
        {

            // The cost per coin in BTC is today's BTC price scaled by the price paid over today's
            // local price. For example, paid 50, local price 100 and price_btc 0.01 give 0.01 / (1
            // + 1) = 0.005.
            double holdingsBoughtAtPriceInBtc;
            double valuePerCoinInBtcNow = realmGet$coinNew().realmGet$price_btc();

            //current price in the holding's base currency, compared with the price paid
            double localSellingPrice = RealmHelper.convertBitcoinPrice(realmGet$coinNew().realmGet$price_btc(), holdings.realmGet$baseCurrencySid(), holdings.realmGet$baseCurrencyIsFiat());
            double profitRatio = (localSellingPrice - holdings.realmGet$price()) / holdings.realmGet$price();

            holdingsBoughtAtPriceInBtc = valuePerCoinInBtcNow / (1 + profitRatio);
            // Weights each buy by its amount, so 2 coins bought at 0.005 add 0.01 BTC of cost.
            weightedCostOfTotalHoldings += holdings.realmGet$amount() * holdingsBoughtAtPriceInBtc;
        }

        // Values only the buys, the same set that makes up the cost. For 2 coins at 0.01 this
        // gives 0.02, and (0.02 - 0.01) / 0.01 * 100 gives 100 percent.
        double totalHoldingsInBTC = ((RealmCollection) realmGet$holdings().where().equalTo("isBuy", true).findAll()).sum("amount").doubleValue() * realmGet$coinNew().realmGet$price_btc();
        double profitLossPercent = (totalHoldingsInBTC - weightedCostOfTotalHoldings) / weightedCostOfTotalHoldings * 100;

        realmSet$totalProfitLoss(profitLossPercent);

        // With no buy holdings both sums are 0, so the percentage is 0/0, which yields NaN; it is
        // stored as 0 instead.
        if (Double.isNaN(realmGet$totalProfitLoss()))
        {
            //prevent divide by 0 errors
            realmSet$totalProfitLoss(0);
        }
    }

    @Override
    public CoinNew realmGet$coinNew()
    {
        return coinNew;
    }

    @Override
    public int realmGet$color()
    {
        return color;
    }

    @Override
    public RealmList<Holdings> realmGet$holdings()
    {
        return holdings;
    }

    @Override
    public String realmGet$notes()
    {
        return notes;
    }

    @Override
    public double realmGet$totalProfitLoss()
    {
        return totalProfitLoss;
    }

    @Override
    public double realmGet$totalValueBTC()
    {
        return totalValueBTC;
    }

    @Override
    public void realmSet$coinNew(CoinNew coinNew)
    {
        this.coinNew = coinNew;
    }

    @Override
    public void realmSet$color(int color)
    {
        this.color = color;
    }

    @Override
    public void realmSet$holdings(RealmList holdings)
    {
        this.holdings = holdings;
    }

    @Override
    public void realmSet$notes(String notes)
    {
        this.notes = notes;
    }

    @Override
    public void realmSet$totalProfitLoss(double totalProfitLoss)
    {
        this.totalProfitLoss = totalProfitLoss;
    }

    @Override
    public void realmSet$totalValueBTC(double totalValueBTC)
    {
        this.totalValueBTC = totalValueBTC;
    }
}
