/*
 * Turns one alert JSON object into an Alert by copying each field through the realm accessors, and
 * wraps the coin's sid in a new CoinNew rather than looking one up. Every key read here must be
 * present and non-null, because Gson's get returns null for a missing key and its getAs calls
 * throw on a JSON null.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.Alert;
import com.calneren.realm.CoinNew;

import java.lang.reflect.Type;

public class AlertJsonAdapter implements JsonDeserializer<Alert> {

    @Override
    public Alert deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        Alert alert = new Alert();

        // The coin has to exist before the next step, which calls realmGet$coin and sets a value
        // on the result.
        alert.realmSet$coin(new CoinNew());

        alert.realmGet$coin().realmSet$sid(object.get("sid").getAsString());

        alert.realmSet$threshold(object.get("threshold").getAsDouble());

        alert.realmSet$server_id(object.get("id").getAsLong());

        alert.realmSet$baseCurrencySid(object.get("base_currency").getAsString());

        alert.realmSet$server_id(object.get("id").getAsLong());

        // Only the number 1 means true; 0, 2 or any other integer gives false.
        if (object.get("greater").getAsInt() == 1) {
            alert.realmSet$greater(true);
        } else {
            alert.realmSet$greater(false);
        }

        if (object.get("is_fiat").getAsInt() == 1) {
            alert.realmSet$baseCurrencyIsFiat(true);
        } else {
            alert.realmSet$baseCurrencyIsFiat(false);
        }

        return alert;
    }

}
