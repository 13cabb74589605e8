/*
 * Realm model for app-wide state: the active Portfolio, two CoinNew lists, a list of
 * StringBooleanPair rows and the coin view display settings. The constructor gives a new instance
 * empty lists and a fresh CoinViewAppearance, so only activePortfolio starts null. The remaining
 * members are plain getters and setters over the public fields.
 */
package com.calneren.realm;

import io.realm.RealmGlobalsRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmGlobals extends RealmObject implements RealmGlobalsRealmProxyInterface
{
    /**
     * Became a list of CoinNew in the 0 to 1 migration, which discarded its earlier contents.
     */
    public RealmList<CoinNew> fragmentCoin;
    public Portfolio activePortfolio;
    /**
     * Keeps the order in which callers store pairs; StringBooleanPair has no primary key, so the
     * same pair can appear more than once.
     */
    public RealmList<StringBooleanPair> exchangeSyncOrderList;
    public RealmList<CoinNew> priceSyncCoinList;
    /**
     * Upgraded databases gain this link as null in the 2 to 3 migration, so the constructor
     * default below does not cover them.
     */
    public CoinViewAppearance coinViewAppearance;

    public RealmGlobals()
    {
        //let Realm proxies set up their object context first
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each instance gets its own empty lists.
        realmSet$fragmentCoin(new RealmList<CoinNew>());
        realmSet$exchangeSyncOrderList(new RealmList<StringBooleanPair>());
        realmSet$priceSyncCoinList(new RealmList<CoinNew>());
        // Creates an unmanaged CoinViewAppearance, so a newly constructed globals object always
        // carries one.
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
    public RealmList<StringBooleanPair> realmGet$exchangeSyncOrderList()
    {
        return exchangeSyncOrderList;
    }

    @Override
    public RealmList<CoinNew> realmGet$fragmentCoin()
    {
        return fragmentCoin;
    }

    @Override
    public RealmList<CoinNew> realmGet$priceSyncCoinList()
    {
        return priceSyncCoinList;
    }

    /**
     * Replaces only the link; the previous Portfolio object is left as it was.
     */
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
    public void realmSet$exchangeSyncOrderList(RealmList exchangeSyncOrderList)
    {
        this.exchangeSyncOrderList = exchangeSyncOrderList;
    }

    @Override
    public void realmSet$fragmentCoin(RealmList fragmentCoin)
    {
        this.fragmentCoin = fragmentCoin;
    }

    @Override
    public void realmSet$priceSyncCoinList(RealmList priceSyncCoinList)
    {
        this.priceSyncCoinList = priceSyncCoinList;
    }
}
