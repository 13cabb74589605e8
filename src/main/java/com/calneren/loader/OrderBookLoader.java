/*
 * Fetches an order book for a currency pair from one of seven exchanges and delivers it to an
 * OrderBookCallback. Each method enqueues work on that exchange's client under the caller's
 * hashcode; the request then runs on the IO scheduler and its result arrives on the Android main
 * thread. Poloniex, Kucoin, Livecoin and Bittrex responses are copied into a new OrderBook, while
 * Cryptopia, Binance and HitBTC responses already are OrderBook objects and are finished in place.
 * Either way the source is labelled, totals are calculated, and a failure reaches the callback as
 * null.
 */
package com.calneren.loader;

import com.calneren.realm.OrderBook;
import com.calneren.retrofit.api.BinanceClient;
import com.calneren.retrofit.api.BittrexClient;
import com.calneren.retrofit.api.CryptopiaClient;
import com.calneren.retrofit.api.HitbtcClient;
import com.calneren.retrofit.api.KucoinClient;
import com.calneren.retrofit.api.LivecoinClient;
import com.calneren.retrofit.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderBookLoader {

  /**
   * hashcode is the enqueue key; unlike the chart fetches, nothing is cancelled before enqueuing.
   */
  public static void loadPoloniexOrderBook(final OrderBookCallback callback, final String currencyPair,
      String hashcode) {
    RetrofitClient.getInstance().enqueue(data -> RetrofitClient.getInstance()
        .getOrderBook(currencyPair)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          OrderBook orderBook = new OrderBook();
          orderBook.source = "Poloniex";
          orderBook.buy.addAll(response.buy);
          orderBook.sell.addAll(response.sell);
          // calculateTotals runs only once both sides are copied in, so it sees the complete book.
          orderBook.calculateTotals();
          callback.onOrderBookLoaded(orderBook);
        }, error -> {
          // Errors are printed and reported as a null book, so the callback is the only signal to
          // the caller in both cases.
          error.printStackTrace();
          callback.onOrderBookLoaded(null);
        }), hashcode);
  }

  public static void loadKucoinOrderBook(final OrderBookCallback callback, final String currencyPair, String hashcode) {
    KucoinClient.getInstance().enqueue(data -> KucoinClient.getInstance()
        .getOrderBook(currencyPair)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          OrderBook orderBook = new OrderBook();
          // Only the source label differs from the Poloniex path.
          orderBook.source = "Kucoin";
          orderBook.buy.addAll(response.buy);
          orderBook.sell.addAll(response.sell);
          orderBook.calculateTotals();
          callback.onOrderBookLoaded(orderBook);
        }, error -> {
          error.printStackTrace();
          callback.onOrderBookLoaded(null);
        }), hashcode);
  }

  public static void loadLivecoinOrderBook(final OrderBookCallback callback, final String currencyPair,
      String hashcode) {
    LivecoinClient.getInstance().enqueue(data -> LivecoinClient.getInstance()
        .getOrderBook(currencyPair)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          OrderBook orderBook = new OrderBook();
          orderBook.source = "Livecoin";
          orderBook.buy.addAll(response.buy);
          orderBook.sell.addAll(response.sell);
          orderBook.calculateTotals();
          callback.onOrderBookLoaded(orderBook);
        }, error -> {
          error.printStackTrace();
          callback.onOrderBookLoaded(null);
        }), hashcode);
  }

  public static void loadBittrexOrderBook(final OrderBookCallback callback, final String currencyPair,
      String hashcode) {
    BittrexClient.getInstance().enqueue(data -> BittrexClient.getInstance()
        .getOrderBook(currencyPair)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          OrderBook orderBook = new OrderBook();
          orderBook.source = "Bittrex";
          // Bittrex wraps both sides in a result object, unlike the flat Poloniex, Kucoin and
          // Livecoin responses.
          orderBook.buy.addAll(response.result.buy);
          orderBook.sell.addAll(response.result.sell);
          orderBook.calculateTotals();
          callback.onOrderBookLoaded(orderBook);
        }, error -> {
          error.printStackTrace();
          callback.onOrderBookLoaded(null);
        }), hashcode);
  }

  public static void loadCryptopiaOrderBook(final OrderBookCallback callback, final String currencyPair,
      String hashcode) {
    CryptopiaClient.getInstance().enqueue(data -> CryptopiaClient.getInstance()
        .getOrderBook(currencyPair)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          // The parsed response is itself the OrderBook, so totals and source are set on it
          // directly rather than copied.
          response.calculateTotals();
          response.source = "Cryptopia";
          callback.onOrderBookLoaded(response);
        }, error -> {
          error.printStackTrace();
          callback.onOrderBookLoaded(null);
        }), hashcode);
  }

  public static void loadBinanceOrderBook(final OrderBookCallback callback, final String currencyPair, String hashcode) {
    BinanceClient.getInstance().enqueue(data -> BinanceClient.getInstance()
        .getOrderBook(currencyPair)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          // Same in-place handling as Cryptopia, with its own source label.
          response.calculateTotals();
          response.source = "Binance";
          callback.onOrderBookLoaded(response);
        }, error -> {
          error.printStackTrace();
          callback.onOrderBookLoaded(null);
        }), hashcode);
  }

  public static void loadHitbtcOrderBook(final OrderBookCallback callback, final String currencyPair, String hashcode) {
    HitbtcClient.getInstance().enqueue(data -> HitbtcClient.getInstance()
        .getOrderBook(currencyPair)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          // Same in-place handling as Cryptopia and Binance.
          response.calculateTotals();
          response.source = "HitBTC";
          callback.onOrderBookLoaded(response);
        }, error -> {
          error.printStackTrace();
          callback.onOrderBookLoaded(null);
        }), hashcode);
  }
}
