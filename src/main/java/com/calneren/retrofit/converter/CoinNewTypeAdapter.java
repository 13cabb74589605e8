/*
 * Builds a CoinNew from a ticker-style record in which the string "id" is the coin's sid, and rank
 * and name are required. The price, volume, market-cap, change and supply figures, plus
 * last_updated, are set only when their value is not a JSON null. No exchange or link fields are
 * read, so those keep whatever a new CoinNew holds.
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

public class CoinNewTypeAdapter implements JsonDeserializer<CoinNew> {

    @Override
    public CoinNew deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        CoinNew coin = new CoinNew();

        // Here "id" supplies the sid, whereas CoinNewJsonAdapter reads "sid" and stores "id" in
        // age.
        coin.realmSet$sid(object.get("id").getAsString());

        // getAsInt also parses a numeric string, so "rank": "5" stores 5.
        coin.realmSet$rank(object.get("rank").getAsInt());

        coin.realmSet$symbol(object.get("symbol").getAsString());

        coin.realmSet$name(object.get("name").getAsString());

        if (!(object.get("price_btc") instanceof JsonNull)) {
            coin.realmSet$price_btc(object.get("price_btc").getAsDouble());
        }

        if (!(object.get("price_usd") instanceof JsonNull)) {
            coin.realmSet$price_usd(object.get("price_usd").getAsDouble());
        }

        if (!(object.get("24h_volume_usd") instanceof JsonNull)) {
            coin.realmSet$volumeUSD(object.get("24h_volume_usd").getAsDouble());
        }

        if (!(object.get("market_cap_usd") instanceof JsonNull)) {
            coin.realmSet$marketcap(object.get("market_cap_usd").getAsDouble());
        }

        if (!(object.get("percent_change_24h") instanceof JsonNull)) {
            coin.realmSet$change24Hr(object.get("percent_change_24h").getAsDouble());
        }

        if (!(object.get("available_supply") instanceof JsonNull)) {
            coin.realmSet$availableSupply(object.get("available_supply").getAsDouble());
        }

        if (!(object.get("total_supply") instanceof JsonNull)) {
            coin.realmSet$totalSupply(object.get("total_supply").getAsDouble());
        }

        // last_updated is read as a whole number, so a value such as "1520" becomes 1520L.
        if (!(object.get("last_updated") instanceof JsonNull)) {
            coin.realmSet$lastUpdated(object.get("last_updated").getAsLong());
        }

        return coin;
    }

}
