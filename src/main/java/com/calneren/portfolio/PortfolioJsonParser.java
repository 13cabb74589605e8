/*
 * Turns a JSON string of portfolios into unmanaged Portfolio objects, each holding its
 * PortfolioCoin entries and their Holdings, using the same keys that PortfolioJsonWriter writes.
 * Parsing runs top-down. parsePortfolios walks the array and parsePortfolio fills one object. Its
 * "portfolioCoins" array goes to parseCoins, which passes each coin's "holdings" array to
 * parseHoldings. Every level catches its own exceptions, prints them and returns what it has built
 * so far, so bad input gives partial objects instead of an error.
 */
package com.calneren.portfolio;

import com.calneren.realm.CoinNew;
import com.calneren.realm.Holdings;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;

import io.realm.RealmList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PortfolioJsonParser {

    /**
     * If the string is not a JSON array, the result is empty. If an element is not an object, the
     * loop stops there and keeps the earlier portfolios, so a string at index 2 leaves a list of
     * two. parsePortfolio absorbs errors inside a single portfolio, so those never end this loop.
     */
    public static ArrayList<Portfolio> parsePortfolios(String json){
        ArrayList<Portfolio> portfolios = new ArrayList<>();
        try{
            JSONArray jArray = new JSONArray(json);
            for(int p = 0; p < jArray.length(); p++){
                Portfolio portfolio = parsePortfolio(jArray.getJSONObject(p));
                portfolios.add(portfolio);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return portfolios;
    }

    public static Portfolio parsePortfolio(JSONObject jObject){
        Portfolio portfolio = new Portfolio();
        try {
            // Every key read with getX is required. A missing or mistyped key throws, and every
            // setter after it is skipped, so the portfolio comes back with those fields and its
            // coin list left at their defaults.
            portfolio.realmSet$baseCurrencyIsFiat(jObject.getBoolean("baseCurrencyIsFiat"));
            portfolio.realmSet$baseCurrencySid(jObject.getString("baseCurrencySid"));
            portfolio.realmSet$investment(jObject.getDouble("investment"));
            portfolio.realmSet$investmentBaseCurrencyIsFiat(jObject.getBoolean("investmentBaseCurrencyIsFiat"));
            portfolio.realmSet$investmentBaseCurrencySid(jObject.getString("investmentBaseCurrencySid"));
            // The title is optional and becomes null when the key is absent.
            String title = jObject.has("title") ? jObject.getString("title") : null;
            portfolio.realmSet$title(title);
            portfolio.realmSet$percentageAsProfitOrLoss(jObject.getBoolean("percentageAsProfitOrLoss"));
            portfolio.realmSet$sortOrderAscending(jObject.getBoolean("sortOrderAscending"));
            portfolio.realmSet$sortBy(jObject.getString("sortBy"));
            portfolio.realmSet$collapseHeader(jObject.getBoolean("collapseHeader"));
            portfolio.realmSet$hideHeader(jObject.getBoolean("hideHeader"));
            // These two donut flags default to true when absent, unlike showDonutSymbols, which is
            // required.
            portfolio.realmSet$showDonutPercentOfHoldings(jObject.has("showDonutPercentOfHoldings") ? jObject.getBoolean("showDonutPercentOfHoldings") : true);
            portfolio.realmSet$showDonutProfitLoss(jObject.has("showDonutProfitLoss") ? jObject.getBoolean("showDonutProfitLoss") : true);
            portfolio.realmSet$showDonutSymbols(jObject.getBoolean("showDonutSymbols"));
            JSONArray coins = jObject.getJSONArray("portfolioCoins");
            RealmList<PortfolioCoin> portfolioCoins = parseCoins(coins);
            portfolio.realmSet$portfolioCoins(portfolioCoins);
        } catch (Exception e){
            e.printStackTrace();
        }
        return portfolio;
    }

    public static RealmList<PortfolioCoin> parseCoins(JSONArray jArray){
        RealmList<PortfolioCoin> portfolioCoins = new RealmList<>();
        try {
            for (int c = 0; c < jArray.length(); c++) {
                PortfolioCoin portfolioCoin = new PortfolioCoin();
                JSONObject jObject = jArray.getJSONObject(c);
                // Only the sid is read for the coin, so every other CoinNew field stays at its
                // default.
                CoinNew coinNew = new CoinNew();
                coinNew.realmSet$sid(jObject.getString("sid"));
                portfolioCoin.realmSet$coinNew(coinNew);
                portfolioCoin.realmSet$notes(jObject.has("notes") ? jObject.getString("notes") : null);
                // A missing "holdings" key throws before this coin is added and ends the loop,
                // which drops this coin and every later one. A bad entry inside the array only
                // shortens this coin's holdings, because parseHoldings catches its own errors.
                JSONArray holdings = jObject.getJSONArray("holdings");
                RealmList<Holdings> holdingsList = parseHoldings(holdings);
                portfolioCoin.realmSet$holdings(holdingsList);
                portfolioCoins.add(portfolioCoin);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return portfolioCoins;
    }

    public static RealmList<Holdings> parseHoldings(JSONArray jArray){
        RealmList<Holdings> holdingsList = new RealmList<>();
        try {
            for (int h = 0; h < jArray.length(); h++) {
                JSONObject jObject = jArray.getJSONObject(h);
                Holdings holdings = new Holdings();
                holdings.realmSet$amount(jObject.getDouble("amount"));
                holdings.realmSet$price(jObject.getDouble("price"));
                holdings.realmSet$baseCurrencyIsFiat(jObject.getBoolean("baseCurrencyIsFiat"));
                holdings.realmSet$baseCurrencySid(jObject.getString("baseCurrencySid"));
                // A holding without "isBuy" counts as a buy, and a missing "date" becomes null.
                holdings.realmSet$isBuy(jObject.has("isBuy") ? jObject.getBoolean("isBuy") : true);
                holdings.realmSet$date(jObject.has("date") ? jObject.getString("date") : null);
                holdingsList.add(holdings);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return holdingsList;
    }
}
