/*
 * Builds a whole OrderBook from a response whose "Data" object holds "Buy" and "Sell" arrays of
 * objects with "Price" and "Volume". Entries are appended to the book's buy and sell lists in the
 * order they arrive, so the response's ordering is kept.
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

public class CryptopiaOrderBookDeserializer implements JsonDeserializer<OrderBook> {
    @Override
    public OrderBook deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();

        OrderBook orderBook = new OrderBook();

        // The book sits under "Data" rather than at the top level. A response without "Data"
        // throws before any entry is read.
        JsonObject data = object.get("Data").getAsJsonObject();

        JsonArray buy = data.get("Buy").getAsJsonArray();
        JsonArray sell = data.get("Sell").getAsJsonArray();

        for (JsonElement item : buy) {
            JsonObject dataItem = item.getAsJsonObject();

            OrderBookItem orderBookItem = new OrderBookItem();
            orderBookItem.price = dataItem.get("Price").getAsDouble();
            // "Volume" becomes the quantity. An empty "Buy" or "Sell" array simply adds nothing to
            // that side.
            orderBookItem.quantity = dataItem.get("Volume").getAsDouble();

            orderBook.buy.add(orderBookItem);
        }

        // Sell entries go through the same mapping as buy entries, each into its own new
        // OrderBookItem.
        for (JsonElement item : sell) {
            JsonObject dataItem = item.getAsJsonObject();

            OrderBookItem orderBookItem = new OrderBookItem();
            orderBookItem.price = dataItem.get("Price").getAsDouble();
            orderBookItem.quantity = dataItem.get("Volume").getAsDouble();

            orderBook.sell.add(orderBookItem);
        }

        return orderBook;
    }

}
