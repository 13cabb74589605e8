// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** The accessors Realm's processor would generate for com.calneren.realm.PortfolioCoin. */
public interface PortfolioCoinRealmProxyInterface {
    com.calneren.realm.CoinNew realmGet$coinNew();

    void realmSet$coinNew(com.calneren.realm.CoinNew value);

    int realmGet$color();

    void realmSet$color(int value);

    RealmList<com.calneren.realm.Holdings> realmGet$holdings();

    void realmSet$holdings(RealmList<com.calneren.realm.Holdings> value);

    String realmGet$notes();

    void realmSet$notes(String value);

    double realmGet$totalProfitLoss();

    void realmSet$totalProfitLoss(double value);

    double realmGet$totalValueBTC();

    void realmSet$totalValueBTC(double value);
}
