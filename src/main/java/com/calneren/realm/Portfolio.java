/*
 * Realm model for one portfolio: sync identifiers, base and investment currencies, display and
 * sorting flags, and its list of PortfolioCoin rows. The constructor first lets a Realm proxy
 * inject its context, then assigns every default through the realmSet$ accessors, so a proxy sees
 * the same writes as a plain object would. Every other member is a one-line getter or setter over
 * a public field. Several defaults equal the values that Migration writes into portfolios upgraded
 * from schema version 0.
 */
package com.calneren.realm;

import io.realm.PortfolioRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Portfolio extends RealmObject implements PortfolioRealmProxyInterface
{
    /**
     * id is a plain long. server_id, hash and last_sync were all added by the 0 to 1 migration.
     */
    public long id;
    public String hash;
    public long last_sync;
    public long server_id;

    /**
     * The flag and the sid form a pair: the flag tells whether the sid is handled as fiat. New
     * portfolios use fiat USD.
     */
    public boolean baseCurrencyIsFiat;
    public String baseCurrencySid;

    /**
     * investment has its own currency pair, separate from the base currency; both pairs default to
     * fiat USD.
     */
    public double investment;
    public boolean investmentBaseCurrencyIsFiat;
    public String investmentBaseCurrencySid;

    /**
     * Added in the 3 to 4 migration; defaults to false.
     */
    public boolean hideBalances;

    public String title;
    public boolean percentageAsProfitOrLoss;

    public boolean sortOrderAscending;
    /**
     * sortBy holds a field name as a string; its default, totalValueBTC, matches the PortfolioCoin
     * field of that name.
     */
    public String sortBy;
    public boolean collapseHeader;
    public boolean hideHeader;

    /**
     * Stored as showDonutPercentages before the 3 to 4 migration; showDonutShell and
     * showDonutProfitLoss were added in that same step.
     */
    public boolean showDonutPercentOfHoldings;
    public boolean showDonutShell;
    public boolean showDonutProfitLoss;
    public boolean showDonutSymbols;

    /**
     * The coins in this portfolio; a new instance starts with an empty list of its own.
     */
    public RealmList<PortfolioCoin> portfolioCoins;

    /**
     * Every field except id, hash, last_sync, server_id, title and investment gets an explicit
     * default here; those six keep their Java defaults of 0 or null.
     */
    public Portfolio()
    {
        //let Realm proxies set up their object context first
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        //defaults
        realmSet$baseCurrencyIsFiat(true);
        // The USD and totalValueBTC strings equal the ones Migration assigns in its 0 to 1
        // Portfolio transform. If either side changes alone, upgraded portfolios and new ones
        // start with different settings.
        realmSet$baseCurrencySid("USD");
        realmSet$investmentBaseCurrencyIsFiat(true);
        realmSet$investmentBaseCurrencySid("USD");
        realmSet$percentageAsProfitOrLoss(false);
        realmSet$sortOrderAscending(false);
        realmSet$sortBy("totalValueBTC");
        realmSet$collapseHeader(false);
        realmSet$hideHeader(false);
        realmSet$showDonutPercentOfHoldings(false);
        realmSet$showDonutProfitLoss(false);
        realmSet$showDonutSymbols(false);
        realmSet$hideBalances(false);
        realmSet$showDonutShell(false);

        // A new list per instance, so two portfolios never share one.
        realmSet$portfolioCoins(new RealmList<>());
    }

    /**
     * The accessors below only read or write the public fields; a Realm proxy subclass overrides
     * them to use stored data.
     */
    @Override
    public boolean realmGet$baseCurrencyIsFiat()
    {
        return baseCurrencyIsFiat;
    }

    @Override
    public String realmGet$baseCurrencySid()
    {
        return baseCurrencySid;
    }

    @Override
    public boolean realmGet$collapseHeader()
    {
        return collapseHeader;
    }

    @Override
    public String realmGet$hash()
    {
        return hash;
    }

    @Override
    public boolean realmGet$hideBalances()
    {
        return hideBalances;
    }

    @Override
    public boolean realmGet$hideHeader()
    {
        return hideHeader;
    }

    @Override
    public long realmGet$id()
    {
        return id;
    }

    @Override
    public double realmGet$investment()
    {
        return investment;
    }

    @Override
    public boolean realmGet$investmentBaseCurrencyIsFiat()
    {
        return investmentBaseCurrencyIsFiat;
    }

    @Override
    public String realmGet$investmentBaseCurrencySid()
    {
        return investmentBaseCurrencySid;
    }

    @Override
    public long realmGet$last_sync()
    {
        return last_sync;
    }

    @Override
    public boolean realmGet$percentageAsProfitOrLoss()
    {
        return percentageAsProfitOrLoss;
    }

    @Override
    public RealmList<PortfolioCoin> realmGet$portfolioCoins()
    {
        return portfolioCoins;
    }

    @Override
    public long realmGet$server_id()
    {
        return server_id;
    }

    @Override
    public boolean realmGet$showDonutPercentOfHoldings()
    {
        return showDonutPercentOfHoldings;
    }

    @Override
    public boolean realmGet$showDonutProfitLoss()
    {
        return showDonutProfitLoss;
    }

    @Override
    public boolean realmGet$showDonutShell()
    {
        return showDonutShell;
    }

    @Override
    public boolean realmGet$showDonutSymbols()
    {
        return showDonutSymbols;
    }

    @Override
    public String realmGet$sortBy()
    {
        return sortBy;
    }

    @Override
    public boolean realmGet$sortOrderAscending()
    {
        return sortOrderAscending;
    }

    @Override
    public String realmGet$title()
    {
        return title;
    }

    @Override
    public void realmSet$baseCurrencyIsFiat(boolean baseCurrencyIsFiat)
    {
        this.baseCurrencyIsFiat = baseCurrencyIsFiat;
    }

    @Override
    public void realmSet$baseCurrencySid(String baseCurrencySid)
    {
        this.baseCurrencySid = baseCurrencySid;
    }

    @Override
    public void realmSet$collapseHeader(boolean collapseHeader)
    {
        this.collapseHeader = collapseHeader;
    }

    @Override
    public void realmSet$hash(String hash)
    {
        this.hash = hash;
    }

    @Override
    public void realmSet$hideBalances(boolean hideBalances)
    {
        this.hideBalances = hideBalances;
    }

    @Override
    public void realmSet$hideHeader(boolean hideHeader)
    {
        this.hideHeader = hideHeader;
    }

    @Override
    public void realmSet$id(long id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$investment(double investment)
    {
        this.investment = investment;
    }

    @Override
    public void realmSet$investmentBaseCurrencyIsFiat(boolean investmentBaseCurrencyIsFiat)
    {
        this.investmentBaseCurrencyIsFiat = investmentBaseCurrencyIsFiat;
    }

    @Override
    public void realmSet$investmentBaseCurrencySid(String investmentBaseCurrencySid)
    {
        this.investmentBaseCurrencySid = investmentBaseCurrencySid;
    }

    @Override
    public void realmSet$last_sync(long last_sync)
    {
        this.last_sync = last_sync;
    }

    @Override
    public void realmSet$percentageAsProfitOrLoss(boolean percentageAsProfitOrLoss)
    {
        this.percentageAsProfitOrLoss = percentageAsProfitOrLoss;
    }

    /**
     * The parameter is a raw RealmList, matching the proxy interface signature.
     */
    @Override
    public void realmSet$portfolioCoins(RealmList portfolioCoins)
    {
        this.portfolioCoins = portfolioCoins;
    }

    @Override
    public void realmSet$server_id(long server_id)
    {
        this.server_id = server_id;
    }

    @Override
    public void realmSet$showDonutPercentOfHoldings(boolean showDonutPercentOfHoldings)
    {
        this.showDonutPercentOfHoldings = showDonutPercentOfHoldings;
    }

    @Override
    public void realmSet$showDonutProfitLoss(boolean showDonutProfitLoss)
    {
        this.showDonutProfitLoss = showDonutProfitLoss;
    }

    @Override
    public void realmSet$showDonutShell(boolean showDonutShell)
    {
        this.showDonutShell = showDonutShell;
    }

    @Override
    public void realmSet$showDonutSymbols(boolean showDonutSymbols)
    {
        this.showDonutSymbols = showDonutSymbols;
    }

    @Override
    public void realmSet$sortBy(String sortBy)
    {
        this.sortBy = sortBy;
    }

    @Override
    public void realmSet$sortOrderAscending(boolean sortOrderAscending)
    {
        this.sortOrderAscending = sortOrderAscending;
    }

    @Override
    public void realmSet$title(String title)
    {
        this.title = title;
    }
}
