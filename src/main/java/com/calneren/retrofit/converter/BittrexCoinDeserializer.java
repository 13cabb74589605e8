/*
 * Maps one market summary to a CoinNew. "BTC-" markets give a coin's BTC price, and "USDT-BTC"
 * gives bitcoin's dollar price. Both also get a 24-hour percent change against "PrevDay". Other
 * markets yield a CoinNew with nothing set.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.CoinNew;

import java.lang.reflect.Type;

public class BittrexCoinDeserializer implements JsonDeserializer<CoinNew> {

    @Override
    public CoinNew deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        CoinNew coin = new CoinNew();

        String marketName = object.get("MarketName").getAsString();

        if (marketName.startsWith("BTC-")) {
            // "BTC-ETH" minus its four-character prefix gives symbol "ETH".
            coin.realmSet$symbol(marketName.substring(4));

            coin.realmSet$price_btc(object.get("Last").getAsDouble());

            // The change is a percentage of the previous day's price: Last 0.011 and PrevDay 0.010
            // give (0.011 - 0.010) / 0.010 * 100 = 10. A PrevDay of 0 gives an infinite or NaN
            // double.
            double change24Hr = ((coin.realmGet$price_btc() - object.get("PrevDay").getAsDouble()) / object.get("PrevDay").getAsDouble()) * 100;
            coin.realmSet$change24Hr(change24Hr);

        } else if (marketName.equals("USDT-BTC")) {
            coin.realmSet$symbol("BTC");

            coin.realmSet$price_usd(object.get("Last").getAsDouble());
            coin.realmSet$price_btc(1);

            // The same formula is used here, but "PrevDay" is compared with the dollar price just
            // stored.
            double change24Hr = ((coin.realmGet$price_usd() - object.get("PrevDay").getAsDouble()) / object.get("PrevDay").getAsDouble()) * 100;
            coin.realmSet$change24Hr(change24Hr);
        }
        return coin;
    }

}
