/*
 * Builds an OrderBook from the response's "data" object, whose "BUY" and "SELL" arrays hold each
 * entry as a positional array. Buys fill the buy list and sells the sell list, in response order.
 */
package com.calneren.retrofit.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calneren.realm.OrderBook;
import com.calneren.retrofit.response.OrderBookItem;

import java.lang.reflect.Type;

public class KucoinOrderBookDeserializer implements JsonDeserializer<OrderBook> {
    @Override
    public OrderBook deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        // The outer envelope is replaced by its "data" object. A response without "data" throws
        // before either side is read.
        object = object.get("data").getAsJsonObject();

        OrderBook orderBook = new OrderBook();

        JsonArray buy = object.get("BUY").getAsJsonArray();
        JsonArray sell = object.get("SELL").getAsJsonArray();

        for (JsonElement item : buy) {
            JsonArray array = item.getAsJsonArray();

            OrderBookItem orderBookItem = new OrderBookItem();
            // Only positions 0 and 1 are read, as price and quantity: [0.01, 5, ...] gives price
            // 0.01 and quantity 5, and later elements are ignored.
            orderBookItem.price = array.get(0).getAsDouble();
            orderBookItem.quantity = array.get(1).getAsDouble();

            orderBook.buy.add(orderBookItem);
        }

        for (JsonElement item : sell) {
            JsonArray array = item.getAsJsonArray();

            OrderBookItem orderBookItem = new OrderBookItem();
            orderBookItem.price = array.get(0).getAsDouble();
            orderBookItem.quantity = array.get(1).getAsDouble();

            orderBook.sell.add(orderBookItem);
        }

        return orderBook;
    }

}
