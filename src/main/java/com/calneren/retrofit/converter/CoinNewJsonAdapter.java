/*
 * Builds a CoinNew from a coin record keyed by "sid", reading the identity, exchange and link
 * fields unconditionally and the market figures only when they are present. Each optional figure
 * is guarded against an explicit JSON null, so a null leaves that field as CoinNew's constructor
 * set it instead of throwing. The unguarded keys must hold non-null values, since getAsString and
 * getAsLong throw on a JSON null.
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

public class CoinNewJsonAdapter implements JsonDeserializer<CoinNew> {

    @Override
    public CoinNew deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        CoinNew coin = new CoinNew();

        coin.realmSet$sid(object.get("sid").getAsString());

        coin.realmSet$symbol(object.get("symbol").getAsString());

        // Unlike in CoinNewTypeAdapter, name is optional here; a JSON null leaves it unset.
        if (!(object.get("name") instanceof JsonNull)) {
            coin.realmSet$name(object.get("name").getAsString());
        }

        // The guard catches only an explicit null value. A string such as "0.00012" is parsed to
        // the double 0.00012.
        if (!(object.get("price_btc") instanceof JsonNull)) {
            coin.realmSet$price_btc(object.get("price_btc").getAsDouble());
        }

        if (!(object.get("price_usd") instanceof JsonNull)) {
            coin.realmSet$price_usd(object.get("price_usd").getAsDouble());
        }

        if (!(object.get("percent_change_24h") instanceof JsonNull)) {
            coin.realmSet$change24Hr(object.get("percent_change_24h").getAsDouble());
        }

        if (!(object.get("market_cap_usd") instanceof JsonNull)) {
            coin.realmSet$marketcap(object.get("market_cap_usd").getAsDouble());
        }

        if (!(object.get("24h_volume_usd") instanceof JsonNull)) {
            coin.realmSet$volumeUSD(object.get("24h_volume_usd").getAsDouble());
        }

        if (!(object.get("available_supply") instanceof JsonNull)) {
            coin.realmSet$availableSupply(object.get("available_supply").getAsDouble());
        }

        if (!(object.get("total_supply") instanceof JsonNull)) {
            coin.realmSet$totalSupply(object.get("total_supply").getAsDouble());
        }

        // The record's numeric id is stored in the age field, while sid above holds the
        // identifier.
        coin.realmSet$age(object.get("id").getAsLong());

        // Each exchange value is copied as the string it was received as, with no parsing.
        coin.realmSet$shapeshift(object.get("shapeshift").getAsString());
        coin.realmSet$poloniex(object.get("poloniex").getAsString());
        coin.realmSet$bittrex(object.get("bittrex").getAsString());
        coin.realmSet$binance(object.get("binance").getAsString());
        coin.realmSet$hitbtc(object.get("hitbtc").getAsString());
        coin.realmSet$cryptopia(object.get("cryptopia").getAsString());
        coin.realmSet$kucoin(object.get("kucoin").getAsString());
        coin.realmSet$livecoin(object.get("livecoin").getAsString());

        // The bitcointalk key has no _url suffix, unlike the other three link keys.
        coin.realmSet$websiteUrl(object.get("website_url").getAsString());
        coin.realmSet$twitterUrl(object.get("twitter_url").getAsString());
        coin.realmSet$redditUrl(object.get("reddit_url").getAsString());
        coin.realmSet$bitcointalkUrl(object.get("bitcointalk").getAsString());

        return coin;
    }

}
