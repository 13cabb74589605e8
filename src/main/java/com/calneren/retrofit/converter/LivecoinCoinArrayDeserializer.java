/*
 * Turns a top-level JSON array of tickers into a PriceSourceCoinArrayPair labelled "Livecoin". It
 * holds one CoinNew for each ticker whose "symbol" ends in "/BTC".
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.CoinNew;
import com.calneren.retrofit.response.PriceSourceCoinArrayPair;

import java.lang.reflect.Type;

public class LivecoinCoinArrayDeserializer implements JsonDeserializer<PriceSourceCoinArrayPair> {
    @Override
    public PriceSourceCoinArrayPair deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray object = json.getAsJsonArray();

        PriceSourceCoinArrayPair priceSourceCoinArrayPair = new PriceSourceCoinArrayPair();
        priceSourceCoinArrayPair.priceSource = "Livecoin";

        for (JsonElement item : object) {
            JsonObject dataItem = item.getAsJsonObject();

            String symbol = dataItem.get("symbol").getAsString();

            // The coin symbol comes from "cur" rather than by cutting the pair name, and "last"
            // becomes price_btc. Tickers in other currencies are skipped, so an array with no BTC
            // pairs adds no coins.
            if (symbol.endsWith("/BTC")) {
                CoinNew coin = new CoinNew();

                coin.realmSet$symbol(dataItem.get("cur").getAsString());

                coin.realmSet$price_btc(dataItem.get("last").getAsDouble());

                priceSourceCoinArrayPair.coins.add(coin);
            }
        }

        return priceSourceCoinArrayPair;
    }

}
