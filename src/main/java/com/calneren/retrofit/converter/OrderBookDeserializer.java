/*
 * Builds an OrderBook from a JSON object whose bids and asks arrays hold [price, quantity]
 * entries, filling buy from bids and sell from asks. deserialize delegates to parse, which decodes
 * each array with an inner Gson that knows the item format.
 */
package com.calneren.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.calneren.realm.OrderBook;
import com.calneren.retrofit.response.OrderBookItem;

import java.lang.reflect.Type;
import java.util.List;

public class OrderBookDeserializer implements JsonDeserializer<OrderBook> {
    @Override
    public OrderBook deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parse(json, typeOfT, context);
    }

    public OrderBook parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();

        OrderBook order = new OrderBook();

        // A fresh Gson is built on every call instead of using context, so items here are always
        // read with the [price, quantity] reader, whatever the outer Gson registers.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(OrderBookItem.class, new OrderBookItemDeserializer());
        Gson gson = builder.create();

        // For example, {"bids":[[0.5,2]],"asks":[]} gives buy one item (0.5, 2) and sell an empty
        // list; a missing bids or asks key throws NullPointerException.
        order.buy = gson.fromJson(jsonObj.get("bids").getAsJsonArray(), new TypeToken<List<OrderBookItem>>() {
        }.getType());
        order.sell = gson.fromJson(jsonObj.get("asks").getAsJsonArray(), new TypeToken<List<OrderBookItem>>() {
        }.getType());

        return order;
    }
}
