/*
 * Maps one ticker object with "symbol" and "price" to a CoinNew, filling it only for pairs quoted
 * in BTC and for the "BTCUSDT" pair that gives bitcoin's dollar price.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.CoinNew;

import java.lang.reflect.Type;

public class BinanceCoinDeserializer implements JsonDeserializer<CoinNew> {

    @Override
    public CoinNew deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        CoinNew coin = new CoinNew();

        String symbol = object.get("symbol").getAsString();

        // "ETHBTC" loses its three-letter "BTC" suffix to give symbol "ETH", with "price" as
        // price_btc. Any other symbol, such as "ETHUSDT", yields a CoinNew with nothing set.
        if (symbol.endsWith("BTC")) {
            coin.realmSet$symbol(symbol.substring(0, symbol.length() - 3));
            coin.realmSet$price_btc(object.get("price").getAsDouble());
        } else if (symbol.equals("BTCUSDT")) {
            // Bitcoin is priced at 1 in BTC, so only its dollar price is taken from this ticker.
            coin.realmSet$symbol("BTC");
            coin.realmSet$price_usd(object.get("price").getAsDouble());
            coin.realmSet$price_btc(1);
        }

        return coin;
    }

}
