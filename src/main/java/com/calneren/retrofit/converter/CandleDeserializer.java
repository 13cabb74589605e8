/*
 * Maps one JSON object with weightedAverage, date, high, low, open, close and volume fields to a
 * Candle. deserialize simply delegates to parse, which can also be called directly.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.Candle;

import java.lang.reflect.Type;

public class CandleDeserializer implements JsonDeserializer<Candle> {
    @Override
    public Candle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parse(json, typeOfT, context);
    }

    public Candle parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException if the element is not an object; a missing field makes get
        // return null, so the call after it throws NullPointerException.
        JsonObject jsonObj = json.getAsJsonObject();

        // Values are copied as read; for example, a date of 60 is stored as an mTime of 60000, and
        // getAsDouble also accepts numeric strings such as "0.5".
        Candle candle = new Candle();
        candle.realmSet$mAverage(jsonObj.get("weightedAverage").getAsDouble());
        // "date" is in seconds, stored as milliseconds
        candle.realmSet$mTime(jsonObj.get("date").getAsLong() * 1000L);
        candle.realmSet$mHigh(jsonObj.get("high").getAsDouble());
        candle.realmSet$mLow(jsonObj.get("low").getAsDouble());
        candle.realmSet$mOpen(jsonObj.get("open").getAsDouble());
        candle.realmSet$mClose(jsonObj.get("close").getAsDouble());
        candle.realmSet$mVolume(jsonObj.get("volume").getAsDouble());
        return candle;
    }
}
