/*
 * Builds a Candle from one object keyed "timestamp", "open", "max", "min", "close" and "volume".
 * The text timestamp becomes epoch milliseconds, and "max" and "min" are read as high and low.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.Candle;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class HitbtcCandleDeserializer implements JsonDeserializer<Candle> {
    @Override
    public Candle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        Candle candle = new Candle();

        // The trailing 'Z' is matched as a literal. The time is therefore read in UTC, set
        // explicitly below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // A timestamp that does not match the pattern, such as one lacking the ".SSS"
            // milliseconds, has its exception printed and the time left unset. The prices below
            // are still read.
            candle.realmSet$mTime(dateFormat.parse(object.get("timestamp").getAsString()).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        candle.realmSet$mHigh(object.get("max").getAsDouble());
        candle.realmSet$mLow(object.get("min").getAsDouble());
        // The average is the midpoint of "max" and "min": 12 and 8 give (12 - 8) / 2 + 8 = 10, the
        // same as (12 + 8) / 2. High and low must already be set.
        candle.realmSet$mAverage((candle.realmGet$mHigh() - candle.realmGet$mLow()) / 2 + candle.realmGet$mLow());
        candle.realmSet$mOpen(object.get("open").getAsDouble());
        candle.realmSet$mClose(object.get("close").getAsDouble());
        candle.realmSet$mVolume(object.get("volume").getAsDouble());

        return candle;
    }

}
