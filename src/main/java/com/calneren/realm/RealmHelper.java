/*
 * Static helpers over the default or a caller-supplied Realm: currency conversion reads bitcoin
 * and fiat rates from CoinNew and Fiat rows, and the portfolio helpers create, select, extend,
 * trim and copy Portfolio records. The RealmGlobals row links the active portfolio and the
 * coin-view appearance. getRealmGlobals creates that row on demand in its own transaction, so
 * callers that write through it inside a transaction call it first. Write helpers re-query objects
 * by id inside the executeTransaction callback, and new ids are the current maximum plus one.
 */
package com.calneren.realm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RealmHelper {
    /**
     * With isFiat the BTC amount is multiplied by bitcoin's USD price and then the fiat rate, e.g.
     * 0.5 at 10000 and 0.8 gives 4000. Otherwise it is divided by the coin's BTC price to 10
     * decimals rounding up, e.g. 0.5 at 0.05 gives 10.0000000000.
     */
    public static double convertBitcoinPrice(double price, String currencyId, boolean isFiat) {
        BigDecimal convertedPrice;
        BigDecimal priceBigD = new BigDecimal(price);
        Realm realmPrice = Realm.getDefaultInstance();
        try {
        if(isFiat) {
            CoinNew btcPrice = realmPrice.where(CoinNew.class).equalTo("sid", "bitcoin").findFirst();
            Fiat currencyPrice = realmPrice.where(Fiat.class).equalTo("symbol", currencyId).findFirst();
            convertedPrice = priceBigD
                    .multiply(new BigDecimal(btcPrice.realmGet$price_usd()))
                    .multiply(new BigDecimal(currencyPrice.realmGet$rate()));
        } else {
            CoinNew cryptoPrice = realmPrice.where(CoinNew.class).equalTo("sid", currencyId).findFirst();
            convertedPrice = priceBigD.divide(new BigDecimal(cryptoPrice.realmGet$price_btc()),
                    10, RoundingMode.UP);
        }
        } finally {
            realmPrice.close();
        }
        return convertedPrice.doubleValue();
    }

    /**
     * Every conversion passes through BTC: 200 at fiat rate 0.8 is 250 USD, at 10000 USD per
     * bitcoin that is 0.025 BTC, and a target coin priced 0.05 BTC gives 0.5. A coin source is
     * multiplied by its BTC price instead, and a fiat target is reached through bitcoin's USD
     * price times the rate.
     */
    public static double convertCurrencyToAnotherCurrency(double btcPrice, String from, boolean fromIsFiat, String to, boolean toIsFiat) {
        Realm realm = Realm.getDefaultInstance();
        try {
        double actualBtcPrice;
        if(fromIsFiat) {
            Fiat baseFiat = realm.where(Fiat.class).equalTo("symbol", from).findFirst();
            CoinNew btcCoin = realm.where(CoinNew.class).equalTo("sid", "bitcoin").findFirst();
            actualBtcPrice = (btcPrice / baseFiat.realmGet$rate()) / btcCoin.realmGet$price_usd();
        } else {
            CoinNew baseCoin = realm.where(CoinNew.class).equalTo("sid", from).findFirst();
            actualBtcPrice = btcPrice * baseCoin.realmGet$price_btc();
        }

        double toValue;
        if(toIsFiat) {
            CoinNew btcCoin = realm.where(CoinNew.class).equalTo("sid", "bitcoin").findFirst();
            double usdValue = actualBtcPrice * btcCoin.realmGet$price_usd();
            Fiat baseFiat = realm.where(Fiat.class).equalTo("symbol", to).findFirst();
            toValue = usdValue * baseFiat.realmGet$rate();
        } else {
            CoinNew baseCoin = realm.where(CoinNew.class).equalTo("sid", to).findFirst();
            toValue = actualBtcPrice / baseCoin.realmGet$price_btc();
        }
        return toValue;
        } finally {
            realm.close();
        }
    }

    /**
     * The query runs before the transaction and its results are deleted inside it, clearing every
     * Chart row.
     */
    public static void clearAllCharts(Realm realm) {
        RealmResults<Chart> results = realm.where(Chart.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
    }

    public static Portfolio createNewPortfolio(Realm realm) {
        // max returns null when no Portfolio exists, giving id 1; a max of 3 gives 4.
        Number currentIdNum = realm.where(Portfolio.class).max("id");
        final long nextId;
        if(currentIdNum == null) {
            nextId = 1;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm currentRealm) {
                Portfolio newP = new Portfolio();
                newP.realmSet$id(nextId);
                newP.realmSet$baseCurrencyIsFiat(true);
                newP.realmSet$baseCurrencySid("USD");
                newP.realmSet$showDonutPercentOfHoldings(true);
                newP.realmSet$showDonutSymbols(true);
                newP.realmSet$sortOrderAscending(true);
                currentRealm.copyToRealm(newP);
            }
        });
        // The managed row is re-read by id so the caller gets a live object rather than the
        // unmanaged newP.
        return realm.where(Portfolio.class).equalTo("id", nextId).findFirst();
    }

    public static void addCoinToPortfolio(Realm realm, String sid) {
        // With no active portfolio, one is created and made active before the coin is added.
        Portfolio currentPortfolio = getActivePortfolio(realm);
        if(currentPortfolio == null) {
            currentPortfolio = createNewPortfolio(realm);
            setActivePortfolio(realm, currentPortfolio.realmGet$id());
        }
        final long pId = currentPortfolio.realmGet$id();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A coin already linked by this sid is not added a second time.
                Portfolio rPortfolio = realm.where(Portfolio.class).equalTo("id", pId).findFirst();
                long existElems = rPortfolio.realmGet$portfolioCoins().where().equalTo("coinNew.sid", sid).count();
                if(existElems == 0) {
                    CoinNew coin = realm.where(CoinNew.class).equalTo("sid", sid).findFirst();
                    PortfolioCoin portfolioCoin = new PortfolioCoin();
                    portfolioCoin.realmSet$coinNew(coin);
                    rPortfolio.realmGet$portfolioCoins().add(portfolioCoin);
                }
            }
        });
    }

    public static PortfolioCoin deleteCoinFromPortfolio(Realm realm, String sid) throws Exception {
        Portfolio currentPortfolio = getActivePortfolio(realm);
        PortfolioCoin portfolioCoin = currentPortfolio.realmGet$portfolioCoins().where().equalTo("coinNew.sid", sid).findFirst();
        if(portfolioCoin == null) {
            throw new Exception("Portfolio Coin no longer exists");
        }
        // The unmanaged copy stays readable after its row is deleted below.
        PortfolioCoin portfolioCoinCopy = realm.copyFromRealm(portfolioCoin);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Portfolio currentPortfolio = getActivePortfolio(realm);
                currentPortfolio.realmGet$portfolioCoins().where().equalTo("coinNew.sid", sid).findAll().deleteAllFromRealm();
            }
        });
        return portfolioCoinCopy;
    }

    public static Portfolio getActivePortfolio(Realm realm) {
        Portfolio activeP;
        try {
            RealmGlobals globals = realm.where(RealmGlobals.class).findFirst();
            // Returns null when no RealmGlobals row exists; nothing is created here.
            activeP = globals == null ? null : globals.realmGet$activePortfolio();
        } catch (Exception e) {
            // If reading fails, the globals are pointed at the first Portfolio and that portfolio
            // is returned.
            realm.where(RealmGlobals.class).findFirst().realmSet$activePortfolio(realm.where(Portfolio.class).findFirst());
            activeP = realm.where(Portfolio.class).findFirst();
        }
        return activeP;
    }

    public static void setActivePortfolio(final Realm realm, final long pId) {
        // Creating the globals row first means the call inside the transaction finds it and does
        // not open a nested transaction.
        getRealmGlobals(realm);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                getRealmGlobals(realm).realmSet$activePortfolio(realm.where(Portfolio.class).equalTo("id", pId).findFirst());
            }
        });
    }

    public static RealmGlobals getRealmGlobals(Realm realm) {
        RealmGlobals realmGlobals = realm.where(RealmGlobals.class).findFirst();
        // Absent row is created in its own transaction, so this must not run inside another
        // transaction while the row is missing.
        if(realmGlobals == null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.createObject(RealmGlobals.class);
                }
            });
            realmGlobals = realm.where(RealmGlobals.class).findFirst();
        }
        return realmGlobals;
    }

    public static CoinViewAppearance getCoinViewAppearance(Realm realm) {
        RealmGlobals rGlobals = RealmHelper.getRealmGlobals(realm);
        CoinViewAppearance coinViewAppearance = rGlobals.realmGet$coinViewAppearance();
        // rGlobals is managed, so reading it again after the transaction sees the newly linked
        // object.
        if(coinViewAppearance == null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmHelper.getRealmGlobals(realm).realmSet$coinViewAppearance(realm.createObject(CoinViewAppearance.class));
                }
            });
            coinViewAppearance = rGlobals.realmGet$coinViewAppearance();
        }
        return coinViewAppearance;
    }

    /**
     * Copies a portfolio, its coins and their holdings in one transaction; the copy gets a new id,
     * server_id -1 and a null hash.
     */
    public static void duplicatePortfolio(Realm realm, Portfolio portfolio) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm currentRealm) {
                Number currentIdNum = currentRealm.where(Portfolio.class).max("id");
                final long nextId;
                if(currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }
                // The unmanaged copy lets the id change and the coin list be cleared without
                // touching the source.
                Portfolio newPortfolio = currentRealm.copyFromRealm(portfolio);
                newPortfolio.realmSet$id(nextId);
                newPortfolio.realmGet$portfolioCoins().clear();
                newPortfolio.realmSet$server_id(-1);
                newPortfolio.realmSet$hash(null);
                currentRealm.copyToRealm(newPortfolio);

                Portfolio corPortfolio = currentRealm.where(Portfolio.class).equalTo("id", nextId).findFirst();
                for(PortfolioCoin coinDup : portfolio.realmGet$portfolioCoins()) {
                    PortfolioCoin dup = currentRealm.copyFromRealm(coinDup);
                    // The link is pointed back at the source's managed CoinNew so the copy refers
                    // to the existing coin row.
                    dup.realmSet$coinNew(coinDup.realmGet$coinNew());
                    dup.realmGet$holdings().clear();
                    corPortfolio.realmGet$portfolioCoins().add(dup);

                    // The coin just added is found by sid to reach its managed holdings list.
                    PortfolioCoin corCoin = corPortfolio.realmGet$portfolioCoins().where()
                            .equalTo("coinNew.sid", coinDup.realmGet$coinNew().realmGet$sid()).findFirst();
                    for(Holdings holdingDup : coinDup.realmGet$holdings()) {
                        // The max is re-read per holding because holdings added earlier in this
                        // transaction count; a max of 7 gives 8, then 9.
                        Number currentHIdNum = currentRealm.where(Holdings.class).max("id");
                        final long holdingId;
                        if(currentHIdNum == null) {
                            holdingId = 1;
                        } else {
                            holdingId = currentHIdNum.intValue() + 1;
                        }
                        Holdings holdingDuplicate = currentRealm.copyFromRealm(holdingDup);
                        holdingDuplicate.realmSet$id(holdingId);
                        corCoin.realmGet$holdings().add(holdingDuplicate);
                    }
                }
            }
        });
    }
}
