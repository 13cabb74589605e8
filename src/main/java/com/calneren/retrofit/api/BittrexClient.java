/*
 * Wraps one exchange's public REST API in a Retrofit service returning RxJava Flowables. Responses
 * come back as dedicated response classes, and custom Gson deserializers handle the candle,
 * order-book item and coin types nested in them. Alongside this, the client runs the same tagged
 * IndexListener queue as the other clients. enqueue appends a listener and starts a 300 ms timer,
 * the timer releases the oldest listener with index 1 on each tick and stops when the queue is
 * empty, and cancel removes entries by tag. The queue is touched only while holding the instance
 * lock.
 */
package com.calneren.retrofit.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calneren.network.HttpClient;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.Candle;
import com.calneren.realm.CoinNew;
import com.calneren.retrofit.converter.BittrexCandleDeserializer;
import com.calneren.retrofit.converter.BittrexCoinDeserializer;
import com.calneren.retrofit.converter.BittrexOrderBookItemDeserializer;
import com.calneren.retrofit.response.BittrexChartResponse;
import com.calneren.retrofit.response.BittrexMarketSummaryResponse;
import com.calneren.retrofit.response.BittrexOrderbookResponse;
import com.calneren.retrofit.response.OrderBookItem;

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

public class BittrexClient {

    /**
     * Set once by getInstance. The constructor is public, so other instances with separate queues
     * are possible.
     */
    private static BittrexClient instance;
    /**
     * Kept parallel with pendingTags, with one request per index, so both lists must always shrink
     * and grow together.
     */
    private ArrayList<IndexListener> pendingCalls = new ArrayList<>();
    private ArrayList<String> pendingTags = new ArrayList<>();
    private BittrexApi api;
    /**
     * Non-null while a release timer is active; the timer nulls it when it stops.
     */
    Disposable cleanupDisposable;

    public BittrexClient() {
        // OrderBookItem, not a whole order book, is registered here, so this deserializer applies
        // to each item nested inside the order-book response type.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Candle.class, new BittrexCandleDeserializer())
                .registerTypeAdapter(OrderBookItem.class, new BittrexOrderBookItemDeserializer())
                .registerTypeAdapter(CoinNew.class, new BittrexCoinDeserializer())
                .create();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Gson does the parsing, and the RxJava2 adapter turns calls into Flowables that run only
        // on subscription.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.localUrl("https://www.bittrex.com"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        api = retrofit.create(BittrexApi.class);
    }

    public static BittrexClient getInstance() {
        if (instance == null) {
            instance = new BittrexClient();
        }

        return instance;
    }

    // Every 300 ms hands index 1 to the oldest queued listener and drops it; stops once the queue is empty
    private void scheduleCleanup() {
        // Always reached from the synchronized enqueue, so at most one timer is started for a
        // burst of enqueues.
        if (cleanupDisposable == null || cleanupDisposable.isDisposed()) {
            // The first tick comes one period after subscribing, so with two listeners queued the
            // second is released about 600 ms after the timer starts.
            cleanupDisposable = Flowable.interval(300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe((Consumer<Long>) l -> {
                        // BittrexClient.this is the same object that this refers to inside a
                        // lambda; holding it keeps ticks from interleaving with enqueue and
                        // cancel.
                        synchronized (BittrexClient.this) {
                        // The listener runs while the lock is held, and any exception it throws is
                        // swallowed so that the timer survives.
                        try {
                            if (pendingCalls.size() > 0) {
                                IndexListener next = pendingCalls.remove(0);
                                pendingTags.remove(0);
                                next.onIndexSelected(1);
                            } else {
                                // Stopping from within the tick means no further ticks arrive, and
                                // the null lets a later enqueue restart the timer.
                                cleanupDisposable.dispose();
                                cleanupDisposable = null;
                            }
                        } catch (Exception e) {

                        }
                        }
                    });
        }
    }

    /**
     * The listener passed in is returned unchanged; it fires only once the timer reaches it.
     */
    public synchronized IndexListener enqueue(IndexListener indexListener, String tag) {
        pendingCalls.add(indexListener);
        pendingTags.add(tag);
        scheduleCleanup();
        return indexListener;
    }

    public synchronized void cancel(String tag) {
        // Loops until no entry with the tag remains, so repeated tags are all removed; each pass
        // removes the lowest index from both lists.
        while (pendingTags.contains(tag)) {
            int i = pendingTags.indexOf(tag);
            pendingTags.remove(i);
            pendingCalls.remove(i);
        }
    }

    /**
     * Both arguments are sent unchecked as query values.
     */
    public Flowable<BittrexChartResponse> getChart(String marketName, String tickInterval) {
        return api.getChart(marketName, tickInterval);
    }

    public Flowable<BittrexOrderbookResponse> getOrderBook(String market) {
        return api.getOrderBook(market);
    }

    public Flowable<BittrexMarketSummaryResponse> getMarketSummaries() {
        return api.getMarketSummaries();
    }

    private interface BittrexApi {
        /**
         * These paths have no leading slash, so they resolve relative to the base URL's path
         * rather than from the host root.
         */
        @GET("Api/v2.0/pub/market/GetTicks")
        Flowable<BittrexChartResponse> getChart(@Query("marketName") String marketName, @Query("tickInterval") String tickInterval);

        /**
         * The type=both query is fixed in the path, and Retrofit appends market as a further query
         * parameter.
         */
        @GET("api/v1.1/public/getorderbook?type=both")
        Flowable<BittrexOrderbookResponse> getOrderBook(@Query("market") String market);

        @GET("api/v1.1/public/getmarketsummaries")
        Flowable<BittrexMarketSummaryResponse> getMarketSummaries();
    }
}
