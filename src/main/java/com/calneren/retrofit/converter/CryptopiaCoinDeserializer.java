/*
 * Maps one market object to a CoinNew only when its "Label" ends in "/BTC". Any other label yields
 * a CoinNew with nothing set.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.CoinNew;

import java.lang.reflect.Type;

public class CryptopiaCoinDeserializer implements JsonDeserializer<CoinNew> {

    @Override
    public CoinNew deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        CoinNew coin = new CoinNew();

        String label = object.get("Label").getAsString();

        if (label.endsWith("/BTC")) {
            // "ETH/BTC" minus its four-character "/BTC" suffix gives "ETH".
            coin.realmSet$symbol(label.substring(0, label.length() - 4));

            coin.realmSet$price_btc(object.get("LastPrice").getAsDouble());

            // "Change" is copied as sent. The other coin deserializers here compute the change
            // from a previous price instead.
            coin.realmSet$change24Hr(object.get("Change").getAsDouble());
        }

        return coin;
    }

}
