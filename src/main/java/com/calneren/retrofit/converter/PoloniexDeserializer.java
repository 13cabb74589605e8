/*
 * Turns a JSON object keyed by market name into a PriceSourceCoinArrayPair tagged with a fixed
 * source name. It keeps one CoinNew per BTC-quoted market plus a single BTC entry taken from the
 * USDT_BTC market. deserialize delegates to parse, which walks the entries in the object's order
 * and reads last and percentChange from each entry it keeps.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.CoinNew;
import com.calneren.retrofit.response.PriceSourceCoinArrayPair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class PoloniexDeserializer implements JsonDeserializer<PriceSourceCoinArrayPair> {
    @Override
    public PriceSourceCoinArrayPair deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parse(json, typeOfT, context);
    }

    /**
     * A key matching neither branch is skipped. Any exception ends the loop and is rethrown as a
     * JsonParseException.
     */
    public PriceSourceCoinArrayPair parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();

        PriceSourceCoinArrayPair priceSourceCoinArrayPair = new PriceSourceCoinArrayPair();
        // The source tag is set regardless of content, and coins starts empty, so an object with
        // no matching keys yields an empty list.
        priceSourceCoinArrayPair.priceSource = "Poloniex";
        priceSourceCoinArrayPair.coins = new ArrayList<>();
        try {
            for (Map.Entry<String, JsonElement> entry : jsonObj.entrySet()) {
                String key = entry.getKey();
                CoinNew coin = new CoinNew();
                // This is the same object as entry.getValue(); a value that is not an object
                // throws, and the catch below then aborts the whole parse.
                JsonObject value = jsonObj.getAsJsonObject(key);
                // BTC_* markets carry BTC prices; USDT_BTC carries the USD price of BTC
                if (key.startsWith("BTC_")) {
                    // "BTC_ETH" gives the symbol "ETH", because the four-character prefix is cut
                    // off.
                    coin.realmSet$symbol(key.substring(4));
                    coin.realmSet$price_btc(value.get("last").getAsDouble());
                } else if (key.equals("USDT_BTC")) {
                    coin.realmSet$symbol("BTC");
                    coin.realmSet$price_usd(value.get("last").getAsDouble());
                    // BTC priced in BTC is 1, and only this entry gets a USD price.
                    coin.realmSet$price_btc(1);
                } else {
                    continue;
                }
                // Scaled by 100: a percentChange of 0.05 is stored as 5.0.
                coin.realmSet$change24Hr(value.get("percentChange").getAsDouble() * 100);
                priceSourceCoinArrayPair.coins.add(coin);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonParseException(e);
        }
        return priceSourceCoinArrayPair;
    }
}
