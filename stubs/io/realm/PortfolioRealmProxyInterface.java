// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** The accessors Realm's processor would generate for com.calneren.realm.Portfolio. */
public interface PortfolioRealmProxyInterface {
    boolean realmGet$baseCurrencyIsFiat();

    void realmSet$baseCurrencyIsFiat(boolean value);

    String realmGet$baseCurrencySid();

    void realmSet$baseCurrencySid(String value);

    boolean realmGet$collapseHeader();

    void realmSet$collapseHeader(boolean value);

    String realmGet$hash();

    void realmSet$hash(String value);

    boolean realmGet$hideBalances();

    void realmSet$hideBalances(boolean value);

    boolean realmGet$hideHeader();

    void realmSet$hideHeader(boolean value);

    long realmGet$id();

    void realmSet$id(long value);

    double realmGet$investment();

    void realmSet$investment(double value);

    boolean realmGet$investmentBaseCurrencyIsFiat();

    void realmSet$investmentBaseCurrencyIsFiat(boolean value);

    String realmGet$investmentBaseCurrencySid();

    void realmSet$investmentBaseCurrencySid(String value);

    long realmGet$last_sync();

    void realmSet$last_sync(long value);

    boolean realmGet$percentageAsProfitOrLoss();

    void realmSet$percentageAsProfitOrLoss(boolean value);

    RealmList<com.calneren.realm.PortfolioCoin> realmGet$portfolioCoins();

    void realmSet$portfolioCoins(RealmList<com.calneren.realm.PortfolioCoin> value);

    long realmGet$server_id();

    void realmSet$server_id(long value);

    boolean realmGet$showDonutPercentOfHoldings();

    void realmSet$showDonutPercentOfHoldings(boolean value);

    boolean realmGet$showDonutProfitLoss();

    void realmSet$showDonutProfitLoss(boolean value);

    boolean realmGet$showDonutShell();

    void realmSet$showDonutShell(boolean value);

    boolean realmGet$showDonutSymbols();

    void realmSet$showDonutSymbols(boolean value);

    String realmGet$sortBy();

    void realmSet$sortBy(String value);

    boolean realmGet$sortOrderAscending();

    void realmSet$sortOrderAscending(boolean value);

    String realmGet$title();

    void realmSet$title(String value);
}
