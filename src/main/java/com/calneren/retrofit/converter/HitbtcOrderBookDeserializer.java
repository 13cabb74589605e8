/*
 * Builds an OrderBook from an object whose "bid" and "ask" arrays hold objects with "price" and
 * "size". Bids fill the book's buy list and asks fill its sell list, each in the order the
 * response gives them.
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

public class HitbtcOrderBookDeserializer implements JsonDeserializer<OrderBook> {
    @Override
    public OrderBook deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        OrderBook orderBook = new OrderBook();

        // Both "bid" and "ask" must be present, even if empty. A missing key makes get return null
        // and the call throw.
        JsonArray bids = object.get("bid").getAsJsonArray();
        JsonArray asks = object.get("ask").getAsJsonArray();

        for (JsonElement item : bids) {
            JsonObject dataItem = item.getAsJsonObject();

            OrderBookItem orderBookItem = new OrderBookItem();
            orderBookItem.price = dataItem.get("price").getAsDouble();
            // "size" becomes the quantity. Each entry gets a new OrderBookItem, so no item is
            // shared between the lists.
            orderBookItem.quantity = dataItem.get("size").getAsDouble();

            orderBook.buy.add(orderBookItem);
        }

        for (JsonElement item : asks) {
            JsonObject dataItem = item.getAsJsonObject();

            OrderBookItem orderBookItem = new OrderBookItem();
            orderBookItem.price = dataItem.get("price").getAsDouble();
            orderBookItem.quantity = dataItem.get("size").getAsDouble();

            orderBook.sell.add(orderBookItem);
        }

        return orderBook;
    }

}
