/*
 * Reads one order-book entry written as a JSON array into an OrderBookItem, taking the price from
 * index 0 and the quantity from index 1.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.calneren.retrofit.response.OrderBookItem;

import java.lang.reflect.Type;

public class OrderBookItemDeserializer implements JsonDeserializer<OrderBookItem> {
    @Override
    public OrderBookItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parse(json, typeOfT, context);
    }

    public OrderBookItem parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Each entry is a [price, quantity] array
        JsonArray jsonArr = json.getAsJsonArray();
        OrderBookItem item = new OrderBookItem();
        // getAsDouble also parses string elements, so ["0.5","3"] gives price 0.5 and quantity 3.
        // Elements past index 1 are ignored, and an array with fewer than two elements throws
        // IndexOutOfBoundsException.
        item.price = jsonArr.get(0).getAsDouble();
        item.quantity = jsonArr.get(1).getAsDouble();
        return item;
    }
}
