/*
 * Maps one ticker to a CoinNew for symbols ending in "BTC", with the BTC price from "last" and a
 * 24-hour percent change against "open". Other symbols yield a CoinNew with nothing set.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.CoinNew;

import java.lang.reflect.Type;

public class HitbtcCoinDeserializer implements JsonDeserializer<CoinNew> {
    @Override
    public CoinNew deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        CoinNew coin = new CoinNew();

        String symbol = object.get("symbol").getAsString();

        if (symbol.endsWith("BTC")) {
            coin.realmSet$symbol(symbol.substring(0, symbol.length() - 3));

            // Only an explicit JSON null is skipped. A missing key gives a Java null, which is not
            // a JsonNull instance, so it is not skipped.
            if (!(object.get("last") instanceof JsonNull)) {
                coin.realmSet$price_btc(object.get("last").getAsDouble());
            }

            if (!(object.get("open") instanceof JsonNull)) {
                // Last 0.011 and open 0.010 give (0.011 - 0.010) / 0.010 * 100 = 10 percent. This
                // uses whatever price_btc holds at this point.
                double change24Hr = ((coin.realmGet$price_btc() - object.get("open").getAsDouble()) / object.get("open").getAsDouble()) * 100;
                coin.realmSet$change24Hr(change24Hr);
            }
        }
        return coin;
    }
}
