/*
 * Offers one exchange's order books and symbol list as Retrofit calls returning RxJava Flowables.
 * The Gson setup reuses the candle and coin deserializers from another client and adds array and
 * order-book deserializers for this API. A tagged IndexListener queue sits beside these calls.
 * enqueue appends a listener and starts a 300 ms timer when none runs, each tick removes the
 * oldest listener under the lock and calls it with index 1 after releasing the lock, and the timer
 * stops once the queue is empty.
 */
package com.calneren.retrofit.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calneren.network.HttpClient;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.Candle;
import com.calneren.realm.CoinNew;
import com.calneren.realm.OrderBook;
import com.calneren.retrofit.converter.BinanceCandleDeserializer;
import com.calneren.retrofit.converter.BinanceCoinDeserializer;
import com.calneren.retrofit.converter.KucoinCoinArrayDeserializer;
import com.calneren.retrofit.converter.KucoinOrderBookDeserializer;
import com.calneren.retrofit.response.PriceSourceCoinArrayPair;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class KucoinClient {

    /**
     * Created lazily by getInstance; the constructor is public, so other instances with their own
     * queues can exist.
     */
    private static KucoinClient instance;
    /**
     * One request per index, matching pendingTags position for position.
     */
    private ArrayList<IndexListener> pendingCalls = new ArrayList<>();
    private ArrayList<String> pendingTags = new ArrayList<>();
    private KucoinApi api;
    /**
     * Refers to the release timer while it runs; the timer sets it to null when it stops.
     */
    Disposable cleanupDisposable;

    public KucoinClient() {
        // The symbol list is decoded whole by the array deserializer into a
        // PriceSourceCoinArrayPair.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Candle.class, new BinanceCandleDeserializer())
                .registerTypeAdapter(PriceSourceCoinArrayPair.class, new KucoinCoinArrayDeserializer())
                .registerTypeAdapter(CoinNew.class, new BinanceCoinDeserializer())
                .registerTypeAdapter(OrderBook.class, new KucoinOrderBookDeserializer())
                .create();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // The Gson converter and RxJava2 adapter make each API method return a cold Flowable
        // parsed with the deserializers above.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.localUrl("https://api.kucoin.com"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        api = retrofit.create(KucoinApi.class);
    }

    public static KucoinClient getInstance() {
        if (instance == null) {
            instance = new KucoinClient();
        }

        return instance;
    }

    // Every 300 ms hands index 1 to the oldest queued listener and drops it; stops once the queue is empty
    private synchronized void scheduleCleanup() {
        // Synchronized here and also called from the synchronized enqueue, so at most one timer is
        // started at a time.
        if (cleanupDisposable == null || cleanupDisposable.isDisposed()) {
            // Ticks start one period after subscribing and release one listener per 300 ms.
            cleanupDisposable = Flowable.interval(300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe((Consumer<Long>) l -> {
                        // The listener is picked inside the lock and called outside it, so a slow
                        // listener does not hold up enqueue.
                        IndexListener next = null;
                        synchronized (KucoinClient.this) {
                            if (pendingCalls.size() > 0) {
                                next = pendingCalls.remove(0);
                                pendingTags.remove(0);
                            } else {
                                // Both steps run under the lock, so enqueue sees either a running
                                // timer or a null field and never a half-stopped state.
                                cleanupDisposable.dispose();
                                cleanupDisposable = null;
                            }
                        }
                        // Exceptions from the listener are discarded so that the remaining queue
                        // keeps draining.
                        try {
                            if (next != null) {
                                next.onIndexSelected(1);
                            }
                        } catch (Exception e) {

                        }
                    });
        }
    }

    /**
     * Appends the pair and returns the same listener.
     */
    public synchronized IndexListener enqueue(IndexListener indexListener, String tag) {
        pendingCalls.add(indexListener);
        pendingTags.add(tag);
        scheduleCleanup();
        return indexListener;
    }

    public Flowable<OrderBook> getOrderBook(String symbol) {
        return api.getOrders(symbol);
    }

    public Flowable<PriceSourceCoinArrayPair> getSymbols() {
        return api.getSymbols();
    }

    private interface KucoinApi {
        /**
         * The limit query is fixed in the path, and Retrofit appends symbol as a second query
         * parameter.
         */
        @GET("/v1/open/orders?limit=10000")
        Flowable<OrderBook> getOrders(@Query("symbol") String symbol);

        @GET("/v1/market/open/symbols")
        Flowable<PriceSourceCoinArrayPair> getSymbols();
    }
}
