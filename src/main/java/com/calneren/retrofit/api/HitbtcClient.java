/*
 * Wraps one exchange's public candle, order-book and ticker endpoints as Retrofit calls returning
 * RxJava Flowables, with custom Gson deserializers for each model type. Alongside this runs a
 * tagged IndexListener queue. enqueue appends and starts a 300 ms timer, each tick removes the
 * oldest listener under the lock and then calls it with index 1 outside the lock, and cancel drops
 * entries by tag. The timer disposes itself once it sees an empty queue.
 */
package com.calneren.retrofit.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calneren.network.HttpClient;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.Candle;
import com.calneren.realm.CoinNew;
import com.calneren.realm.OrderBook;
import com.calneren.retrofit.converter.HitbtcCandleDeserializer;
import com.calneren.retrofit.converter.HitbtcCoinDeserializer;
import com.calneren.retrofit.converter.HitbtcOrderBookDeserializer;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class HitbtcClient {

    /**
     * Set on the first getInstance call. The public constructor allows other instances, each with
     * its own queue.
     */
    private static HitbtcClient instance;
    /**
     * Parallel list with pendingTags: the same index in both refers to one queued request.
     */
    private ArrayList<IndexListener> pendingCalls = new ArrayList<>();
    private ArrayList<String> pendingTags = new ArrayList<>();
    private HitbtcApi api;
    /**
     * Non-null only while a release timer runs; the timer resets it to null when it finds the
     * queue empty.
     */
    Disposable cleanupDisposable;

    public HitbtcClient() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Candle.class, new HitbtcCandleDeserializer())
                .registerTypeAdapter(OrderBook.class, new HitbtcOrderBookDeserializer())
                .registerTypeAdapter(CoinNew.class, new HitbtcCoinDeserializer())
                .create();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Calls are parsed with the Gson above and returned as Flowables that do nothing until
        // subscribed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.localUrl("https://api.hitbtc.com"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        api = retrofit.create(HitbtcApi.class);
    }

    public static HitbtcClient getInstance() {
        if (instance == null) {
            instance = new HitbtcClient();
        }

        return instance;
    }

    // Every 300 ms hands index 1 to the oldest queued listener and drops it; stops once the queue is empty
    private synchronized void scheduleCleanup() {
        // This method is itself synchronized, and enqueue already holds the same lock, so the
        // check and the assignment cannot interleave with a tick that clears the field.
        if (cleanupDisposable == null || cleanupDisposable.isDisposed()) {
            // The first tick arrives 300 ms after the timer starts, so the nth queued listener is
            // released about n × 300 ms later.
            cleanupDisposable = Flowable.interval(300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe((Consumer<Long>) l -> {
                        // The listener is taken under the lock but called after the lock is
                        // released, so other threads calling enqueue or cancel are not blocked
                        // while it runs.
                        IndexListener next = null;
                        synchronized (HitbtcClient.this) {
                            if (pendingCalls.size() > 0) {
                                next = pendingCalls.remove(0);
                                pendingTags.remove(0);
                            } else {
                                // Dispose and null happen under the lock, so an enqueue racing
                                // this tick either lands before the empty check or sees the null
                                // field and starts a new timer.
                                cleanupDisposable.dispose();
                                cleanupDisposable = null;
                            }
                        }
                        // Only the listener call is guarded; its exceptions are dropped and the
                        // timer continues.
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
     * Returns the listener given; equal tags may be queued more than once.
     */
    public synchronized IndexListener enqueue(IndexListener indexListener, String tag) {
        pendingCalls.add(indexListener);
        pendingTags.add(tag);
        scheduleCleanup();
        return indexListener;
    }

    public synchronized void cancel(String tag) {
        // Removes all entries carrying the tag, lowest index first, keeping both lists aligned; an
        // absent tag changes nothing.
        while (pendingTags.contains(tag)) {
            int ix = pendingTags.indexOf(tag);
            pendingTags.remove(ix);
            pendingCalls.remove(ix);
        }
    }

    /**
     * limit is sent as an integer query parameter and period exactly as given.
     */
    public Flowable<List<Candle>> getCandles(String symbol, int limit, String period) {
        return api.getCandles(symbol, limit, period);
    }

    public Flowable<OrderBook> getOrderBook(String symbol) {
        return api.getOrderBook(symbol);
    }

    public Flowable<List<CoinNew>> getTickers() {
        return api.getTicker();
    }

    private interface HitbtcApi {
        @GET("/api/2/public/candles/{symbol}")
        Flowable<List<Candle>> getCandles(@Path("symbol") String symbol, @Query("limit") int limit, @Query("period") String period);

        /**
         * symbol is a path segment, and the limit query is fixed in the path.
         */
        @GET("/api/2/public/orderbook/{symbol}?limit=0")
        Flowable<OrderBook> getOrderBook(@Path("symbol") String symbol);

        @GET("/api/2/public/ticker")
        Flowable<List<CoinNew>> getTicker();
    }
}
