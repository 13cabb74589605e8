/*
 * Serializes Portfolio objects read from Realm into JSON with the keys PortfolioJsonParser reads,
 * so the output can be parsed back. Portfolios come either from all stored rows or from a list of
 * ids. Each one goes through portfolioToJson, which nests coinsToJson and then holdingsToJson.
 * Unlike the parser, each level throws away its partial result on an exception and returns an
 * empty object or array. The portfolio id is not written, so a round trip does not carry it.
 */
package com.calneren.portfolio;

import com.calneren.realm.Holdings;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PortfolioJsonWriter {

    /**
     * Any exception empties the whole result, so callers get either every portfolio or none.
     */
    public static JSONArray writeAllPortfolios(Realm realm){
        JSONArray portfolios = new JSONArray();
        try {
            RealmResults<Portfolio> results = realm.where(Portfolio.class).findAll();
            for(Portfolio p : results){
                JSONObject portfolioJSON = portfolioToJson(p);
                portfolios.put(portfolioJSON);
            }
        } catch (Exception e){
            e.printStackTrace();
            portfolios = new JSONArray();
        }
        return portfolios;
    }

    /**
     * Ids are looked up one at a time, in the given order. An id with no match makes findFirst
     * return null, and portfolioToJson turns that into an empty object. The array therefore keeps
     * one entry per id: ids {4, 99} with no 99 give [{...}, {}].
     */
    public static JSONArray writePortfoliosByIds(Realm realm, long[] ids){
        JSONArray portfolios = new JSONArray();
        try {
            for(long id : ids) {
                RealmQuery<Portfolio> query = realm.where(Portfolio.class).equalTo("id", id);
                Portfolio portfolio = query.findFirst();
                JSONObject portfolioJSON = portfolioToJson(portfolio);
                portfolios.put(portfolioJSON);
            }
        } catch (Exception e){
            e.printStackTrace();
            portfolios = new JSONArray();
        }
        return portfolios;
    }

    public static JSONObject portfolioToJson(Portfolio portfolio){
        JSONObject jObject = new JSONObject();
        // A null portfolio gives an empty object instead of an exception.
        if(portfolio != null) {
            try {
                jObject.put("baseCurrencyIsFiat", portfolio.realmGet$baseCurrencyIsFiat());
                jObject.put("baseCurrencySid", portfolio.realmGet$baseCurrencySid());
                jObject.put("investment", portfolio.realmGet$investment());
                jObject.put("investmentBaseCurrencyIsFiat", portfolio.realmGet$investmentBaseCurrencyIsFiat());
                jObject.put("investmentBaseCurrencySid", portfolio.realmGet$investmentBaseCurrencySid());
                // org.json's put with a null value removes the key. A null title is therefore left
                // out, and the parser reads it back as null. The same holds for notes and date
                // below.
                jObject.put("title", portfolio.realmGet$title());
                jObject.put("percentageAsProfitOrLoss", portfolio.realmGet$percentageAsProfitOrLoss());
                jObject.put("sortOrderAscending", portfolio.realmGet$sortOrderAscending());
                jObject.put("sortBy", portfolio.realmGet$sortBy());
                jObject.put("collapseHeader", portfolio.realmGet$collapseHeader());
                jObject.put("hideHeader", portfolio.realmGet$hideHeader());
                jObject.put("showDonutPercentOfHoldings", portfolio.realmGet$showDonutPercentOfHoldings());
                jObject.put("showDonutSymbols", portfolio.realmGet$showDonutSymbols());
                jObject.put("showDonutProfitLoss", portfolio.realmGet$showDonutProfitLoss());
                // coinsToJson handles coin failures itself and then returns an empty array, so the
                // portfolio is still written, with "portfolioCoins": [].
                JSONArray coins = coinsToJson(portfolio.realmGet$portfolioCoins());
                jObject.put("portfolioCoins", coins);
            } catch (Exception e) {
                e.printStackTrace();
                jObject = new JSONObject();
            }
        }
        return jObject;
    }

    public static JSONArray coinsToJson(RealmList<PortfolioCoin> portfolioCoins){
        JSONArray jArray = new JSONArray();
        try{
            for(PortfolioCoin portfolioCoin : portfolioCoins){
                JSONObject jObject = new JSONObject();
                // Only the coin's sid is written, and the parser rebuilds the coin from that
                // alone.
                jObject.put("sid", portfolioCoin.realmGet$coinNew().realmGet$sid());
                JSONArray holdings = holdingsToJson(portfolioCoin.realmGet$holdings());
                jObject.put("holdings", holdings);
                jObject.put("notes", portfolioCoin.realmGet$notes());
                jArray.put(jObject);
            }
        } catch (Exception e){
            e.printStackTrace();
            jArray = new JSONArray();
        }
        return jArray;
    }

    public static JSONArray holdingsToJson(RealmList<Holdings> holdingsList){
        JSONArray jArray = new JSONArray();
        try {
            for(Holdings holding : holdingsList){
                JSONObject jObject = new JSONObject();
                jObject.put("amount", holding.realmGet$amount());
                jObject.put("price", holding.realmGet$price());
                jObject.put("baseCurrencyIsFiat", holding.realmGet$baseCurrencyIsFiat());
                jObject.put("baseCurrencySid", holding.realmGet$baseCurrencySid());
                jObject.put("isBuy", holding.realmGet$isBuy());
                jObject.put("date", holding.realmGet$date());
                jArray.put(jObject);
            }
        } catch (Exception e){
            e.printStackTrace();
            jArray = new JSONArray();
        }
        return jArray;
    }
}
