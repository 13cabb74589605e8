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

/**
 * Counterpart of PortfolioJsonParser, so key names must stay identical on both sides.
 */
public final class PortfolioJsonWriter {

    public static JSONArray writeAllPortfolios(Realm realm){
        JSONArray portfolios = new JSONArray();
        // Any failure discards everything and returns an empty array, whereas the parser keeps
        // partial results.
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
     * Output order follows ids. An id with no matching portfolio becomes an empty object, because
     * portfolioToJson returns {} for null.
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

    /**
     * A null value passed to JSONObject.put removes the key, so a null title or notes is left out
     * and reads back as null. A NaN or infinite double makes put throw, which turns the whole
     * portfolio into {}.
     */
    public static JSONObject portfolioToJson(Portfolio portfolio){
        JSONObject jObject = new JSONObject();
        if(portfolio != null) {
            try {
                jObject.put("baseCurrencyIsFiat", portfolio.baseCurrencyIsFiat);
                jObject.put("baseCurrencySid", portfolio.baseCurrencySid);
                jObject.put("investment", portfolio.investment);
                jObject.put("investmentBaseCurrencyIsFiat", portfolio.investmentBaseCurrencyIsFiat);
                jObject.put("investmentBaseCurrencySid", portfolio.investmentBaseCurrencySid);
                jObject.put("title", portfolio.title);
                jObject.put("percentageAsProfitOrLoss", portfolio.percentageAsProfitOrLoss);
                jObject.put("sortOrderAscending", portfolio.sortOrderAscending);
                jObject.put("sortBy", portfolio.sortBy);
                jObject.put("collapseHeader", portfolio.collapseHeader);
                jObject.put("hideHeader", portfolio.hideHeader);
                jObject.put("showDonutPercentOfHoldings", portfolio.showDonutPercentOfHoldings);
                jObject.put("showDonutSymbols", portfolio.showDonutSymbols);
                jObject.put("showDonutProfitLoss", portfolio.showDonutProfitLoss);
                JSONArray coins = coinsToJson(portfolio.portfolioCoins);
                jObject.put("portfolioCoins", coins);
            } catch (Exception e) {
                e.printStackTrace();
                jObject = new JSONObject();
            }
        }
        return jObject;
    }

    /**
     * One failing coin empties the whole coins array, not just that entry.
     */
    public static JSONArray coinsToJson(RealmList<PortfolioCoin> portfolioCoins){
        JSONArray jArray = new JSONArray();
        try{
            for(PortfolioCoin portfolioCoin : portfolioCoins){
                JSONObject jObject = new JSONObject();
                jObject.put("sid", portfolioCoin.coinNew.sid);
                JSONArray holdings = holdingsToJson(portfolioCoin.holdings);
                jObject.put("holdings", holdings);
                jObject.put("notes", portfolioCoin.notes);
                jArray.put(jObject);
            }
        } catch (Exception e){
            e.printStackTrace();
            jArray = new JSONArray();
        }
        return jArray;
    }

    /**
     * A null date is left out, and the parser restores it as null. A NaN amount or price empties
     * the whole array.
     */
    public static JSONArray holdingsToJson(RealmList<Holdings> holdingsList){
        JSONArray jArray = new JSONArray();
        try {
            for(Holdings holding : holdingsList){
                JSONObject jObject = new JSONObject();
                jObject.put("amount", holding.amount);
                jObject.put("price", holding.price);
                jObject.put("baseCurrencyIsFiat", holding.baseCurrencyIsFiat);
                jObject.put("baseCurrencySid", holding.baseCurrencySid);
                jObject.put("isBuy", holding.isBuy);
                jObject.put("date", holding.date);
                jArray.put(jObject);
            }
        } catch (Exception e){
            e.printStackTrace();
            jArray = new JSONArray();
        }
        return jArray;
    }
}
