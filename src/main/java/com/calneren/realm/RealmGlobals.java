package com.calneren.realm;

import io.realm.ay;
import io.realm.az;
import io.realm.bd;
import io.realm.internal.k;

/**
 * App-wide settings and lists. exchangeSyncOrderList and priceSyncCoinList arrive in the 1 -> 2
 * Migration step, and coinViewAppearance in 2 -> 3.
 */
public class RealmGlobals extends bd implements ay
{
    public az<CoinNew> fragmentCoin;
    public Portfolio activePortfolio;
    public az<StringBooleanPair> exchangeSyncOrderList;
    public az<CoinNew> priceSyncCoinList;
    public CoinViewAppearance coinViewAppearance;

    /**
     * Every collection and coinViewAppearance is set non-null after the proxy step, with a fresh
     * CoinViewAppearance on each construction. activePortfolio stays null until one is assigned.
     */
    public RealmGlobals()
    {
        //let Realm proxies set up their object context first
        if (this instanceof k)
        {
            ((k) this).a();
        }
        realmSet$fragmentCoin(new az<CoinNew>());
        realmSet$exchangeSyncOrderList(new az<StringBooleanPair>());
        realmSet$priceSyncCoinList(new az<CoinNew>());
        realmSet$coinViewAppearance(new CoinViewAppearance());
    }

    @Override
    public Portfolio realmGet$activePortfolio()
    {
        return activePortfolio;
    }

    @Override
    public CoinViewAppearance realmGet$coinViewAppearance()
    {
        return coinViewAppearance;
    }

    @Override
    public az<StringBooleanPair> realmGet$exchangeSyncOrderList()
    {
        return exchangeSyncOrderList;
    }

    @Override
    public az<CoinNew> realmGet$fragmentCoin()
    {
        return fragmentCoin;
    }

    @Override
    public az<CoinNew> realmGet$priceSyncCoinList()
    {
        return priceSyncCoinList;
    }

    @Override
    public void realmSet$activePortfolio(Portfolio activePortfolio)
    {
        this.activePortfolio = activePortfolio;
    }

    @Override
    public void realmSet$coinViewAppearance(CoinViewAppearance coinViewAppearance)
    {
        this.coinViewAppearance = coinViewAppearance;
    }

    @Override
    public void realmSet$exchangeSyncOrderList(az exchangeSyncOrderList)
    {
        this.exchangeSyncOrderList = exchangeSyncOrderList;
    }

    @Override
    public void realmSet$fragmentCoin(az fragmentCoin)
    {
        this.fragmentCoin = fragmentCoin;
    }

    @Override
    public void realmSet$priceSyncCoinList(az priceSyncCoinList)
    {
        this.priceSyncCoinList = priceSyncCoinList;
    }
}
