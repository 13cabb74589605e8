/*
 * Defines the callback that receives a loaded OrderBook, or null.
 */
package com.calneren.loader;

import com.calneren.realm.OrderBook;

public interface OrderBookCallback {
  void onOrderBookLoaded(OrderBook orderBook);
}
