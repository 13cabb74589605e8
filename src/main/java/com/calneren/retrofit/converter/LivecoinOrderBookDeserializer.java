/*
 * Builds an OrderBook from an object whose "bids" and "asks" arrays hold [price, quantity] pairs.
 * Bids go to the buy list and asks to the sell list, in response order.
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

public class LivecoinOrderBookDeserializer implements JsonDeserializer<OrderBook> {
    @Override
    public OrderBook deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        OrderBook orderBook = new OrderBook();

        // Both keys must be present, even if empty. If either is missing, get returns null and the
        // call throws before any entry is added.
        JsonArray bids = object.get("bids").getAsJsonArray();
        JsonArray asks = object.get("asks").getAsJsonArray();

        for (JsonElement item : bids) {
            JsonArray array = item.getAsJsonArray();

            OrderBookItem orderBookItem = new OrderBookItem();
            // Position 0 is read as the price and position 1 as the quantity: [0.02, 3] gives
            // price 0.02 and quantity 3.
            orderBookItem.price = array.get(0).getAsDouble();
            orderBookItem.quantity = array.get(1).getAsDouble();

            orderBook.buy.add(orderBookItem);
        }

        for (JsonElement item : asks) {
            JsonArray array = item.getAsJsonArray();

            OrderBookItem orderBookItem = new OrderBookItem();
            orderBookItem.price = array.get(0).getAsDouble();
            orderBookItem.quantity = array.get(1).getAsDouble();

            orderBook.sell.add(orderBookItem);
        }

        return orderBook;
    }

}
