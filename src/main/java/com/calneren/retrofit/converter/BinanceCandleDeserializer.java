/*
 * Turns one candle sent as a JSON array, read by position, into a Candle: 0 is the time, 1 the
 * open, 2 the high, 3 the low, 4 the close and 5 the volume.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.calneren.realm.Candle;

import java.lang.reflect.Type;

public class BinanceCandleDeserializer implements JsonDeserializer<Candle> {
    @Override
    public Candle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonArray array = json.getAsJsonArray();

        Candle candle = new Candle();

        candle.realmSet$mTime(array.get(0).getAsLong());
        candle.realmSet$mHigh(array.get(2).getAsDouble());
        candle.realmSet$mLow(array.get(3).getAsDouble());
        // The average is the midpoint of high and low: high 12 and low 8 give (12 - 8) / 2 + 8 =
        // 10. It reads the values already stored, so high and low must be set before this line.
        candle.realmSet$mAverage((candle.realmGet$mHigh() - candle.realmGet$mLow()) / 2 + candle.realmGet$mLow());
        candle.realmSet$mOpen(array.get(1).getAsDouble());
        candle.realmSet$mClose(array.get(4).getAsDouble());
        candle.realmSet$mVolume(array.get(5).getAsDouble());

        return candle;
    }

}
