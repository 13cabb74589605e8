/*
 * Turns a whole response into a PriceSourceCoinArrayPair labelled "Kucoin". It holds one CoinNew
 * for each entry of "data" whose "coinTypePair" is exactly "BTC".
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

public class KucoinCoinArrayDeserializer implements JsonDeserializer<PriceSourceCoinArrayPair> {
    @Override
    public PriceSourceCoinArrayPair deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        PriceSourceCoinArrayPair priceSourceCoinArrayPair = new PriceSourceCoinArrayPair();
        // The source label is fixed here rather than read from the response.
        priceSourceCoinArrayPair.priceSource = "Kucoin";

        JsonArray data = object.get("data").getAsJsonArray();
        for (JsonElement item : data) {
            JsonObject dataItem = item.getAsJsonObject();

            String symbol = dataItem.get("coinTypePair").getAsString();

            // The quote currency is its own field here, so the symbol comes straight from
            // "coinType" instead of being cut from a pair name. Entries quoted in other currencies
            // are left out of the list rather than added as empty CoinNew objects.
            if (symbol.equals("BTC")) {
                CoinNew coin = new CoinNew();

                coin.realmSet$symbol(dataItem.get("coinType").getAsString());

                // "lastDealPrice" is the only price read; no change is set.
                coin.realmSet$price_btc(dataItem.get("lastDealPrice").getAsDouble());

                priceSourceCoinArrayPair.coins.add(coin);
            }
        }

        return priceSourceCoinArrayPair;
    }

}
