/*
 * Builds a Candle from one object keyed T, H, L, O, C and V, which give the time, high, low, open,
 * close and volume; the time arrives as text and is turned into epoch milliseconds.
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

public class BittrexCandleDeserializer implements JsonDeserializer<Candle> {
    @Override
    public Candle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        Candle candle = new Candle();

        // The pattern has no milliseconds and no zone. The time is read in UTC, set explicitly
        // below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Without the UTC zone the same text would be read in the device's zone, and the stored
        // time would shift by that zone's offset.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // If "T" is missing or fails to parse, the exception is dropped and the time is left
            // unset, but the prices below are still read.
            candle.realmSet$mTime(dateFormat.parse(object.get("T").getAsString()).getTime());
        } catch (Exception e) {

        }
        candle.realmSet$mHigh(object.get("H").getAsDouble());
        candle.realmSet$mLow(object.get("L").getAsDouble());
        candle.realmSet$mOpen(object.get("O").getAsDouble());
        candle.realmSet$mClose(object.get("C").getAsDouble());
        // The average is the midpoint of high and low: H 12 and L 8 give (12 + 8) / 2 = 10. High
        // and low must be set before this line.
        candle.realmSet$mAverage((candle.realmGet$mHigh() + candle.realmGet$mLow()) / 2);
        candle.realmSet$mVolume(object.get("V").getAsDouble());

        return candle;
    }

}
