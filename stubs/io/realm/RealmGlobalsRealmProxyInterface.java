// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** The accessors Realm's processor would generate for com.calneren.realm.RealmGlobals. */
public interface RealmGlobalsRealmProxyInterface {
    com.calneren.realm.Portfolio realmGet$activePortfolio();

    void realmSet$activePortfolio(com.calneren.realm.Portfolio value);

    com.calneren.realm.CoinViewAppearance realmGet$coinViewAppearance();

    void realmSet$coinViewAppearance(com.calneren.realm.CoinViewAppearance value);

    RealmList<com.calneren.realm.StringBooleanPair> realmGet$exchangeSyncOrderList();

    void realmSet$exchangeSyncOrderList(RealmList<com.calneren.realm.StringBooleanPair> value);

    RealmList<com.calneren.realm.CoinNew> realmGet$fragmentCoin();

    void realmSet$fragmentCoin(RealmList<com.calneren.realm.CoinNew> value);

    RealmList<com.calneren.realm.CoinNew> realmGet$priceSyncCoinList();

    void realmSet$priceSyncCoinList(RealmList<com.calneren.realm.CoinNew> value);
}
