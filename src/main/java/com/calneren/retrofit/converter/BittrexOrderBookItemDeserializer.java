/*
 * Reads one order-book entry into an OrderBookItem, taking its price from "Rate" and its quantity
 * from "Quantity". If either key is missing, get returns null and the call throws.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.retrofit.response.OrderBookItem;

import java.lang.reflect.Type;

public class BittrexOrderBookItemDeserializer implements JsonDeserializer<OrderBookItem> {

    @Override
    public OrderBookItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        OrderBookItem orderBookItem = new OrderBookItem();

        orderBookItem.price = object.get("Rate").getAsDouble();

        orderBookItem.quantity = object.get("Quantity").getAsDouble();

        return orderBookItem;
    }

}
