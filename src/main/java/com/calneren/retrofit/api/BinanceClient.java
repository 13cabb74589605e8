/*
 * Builds a Retrofit service for one exchange's public REST API and exposes its candle, order-book
 * and price-list calls as RxJava Flowables. Custom Gson deserializers map the JSON to realm model
 * types. Separately, the client keeps a first-in, first-out queue of IndexListener callbacks
 * paired with tags. enqueue adds to the back and starts a 300 ms timer if none is running, each
 * timer tick hands one listener index 1, and cancel drops queued entries by tag. All queue access
 * happens under the instance lock, and the timer stops itself when it finds the queue empty.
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
import com.calneren.retrofit.converter.BinanceOrderBookDeserializer;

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
import retrofit2.http.Query;

public class BinanceClient {

    /**
     * Created lazily by getInstance. The constructor is also public, so further instances, each
     * with its own queue, can be made.
     */
    private static BinanceClient instance;
    /**
     * Parallel to pendingTags: index i of both lists is one queued request, so every add and
     * remove must touch both lists at the same index.
     */
    private ArrayList<IndexListener> pendingCalls = new ArrayList<>();
    private ArrayList<String> pendingTags = new ArrayList<>();
    private BinanceClient.BinanceApi api;
    /**
     * Holds the running release timer. The timer clears it when it finds the queue empty, which
     * lets the next enqueue start a fresh one.
     */
    Disposable cleanupDisposable;

    public BinanceClient() {
        // Each registered deserializer replaces Gson's reflection for its type wherever that type
        // appears, including the elements of the List responses below.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Candle.class, new BinanceCandleDeserializer())
                .registerTypeAdapter(OrderBook.class, new BinanceOrderBookDeserializer())
                .registerTypeAdapter(CoinNew.class, new BinanceCoinDeserializer())
                .create();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Responses are parsed with the custom Gson, and the RxJava2 adapter makes each call a
        // Flowable that sends nothing until it is subscribed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.localUrl("https://www.binance.com"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        api = retrofit.create(BinanceClient.BinanceApi.class);
    }

    public static BinanceClient getInstance() {
        if (instance == null) {
            instance = new BinanceClient();
        }

        return instance;
    }

    // Every 300 ms hands index 1 to the oldest queued listener and drops it; stops once the queue is empty
    private void scheduleCleanup() {
        // Only called from the synchronized enqueue, so this check and the assignment cannot race
        // a tick; a second enqueue while a timer runs only grows the queue.
        if (cleanupDisposable == null || cleanupDisposable.isDisposed()) {
            // interval waits one full period before its first tick, so a listener enqueued into an
            // empty queue fires after about 300 ms and the third one queued after about 900 ms.
            cleanupDisposable = Flowable.interval(300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe((Consumer<Long>) l -> {
                        // Inside the lambda, this is the enclosing client, so each tick takes the
                        // same lock as enqueue and cancel.
                        synchronized (this) {
                        // An exception from onIndexSelected is caught here, so the timer keeps
                        // ticking; that listener has already been removed and is not retried.
                        try {
                            if (pendingCalls.size() > 0) {
                                IndexListener next = pendingCalls.remove(0);
                                pendingTags.remove(0);
                                next.onIndexSelected(1);
                            } else {
                                // Disposing from inside the tick stops further ticks, and nulling
                                // the field lets the guard above start a new timer later.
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
     * Returns the listener it was given. Duplicate listeners and null tags are queued as they are.
     */
    public synchronized IndexListener enqueue(IndexListener indexListener, String tag) {
        pendingCalls.add(indexListener);
        pendingTags.add(tag);
        scheduleCleanup();
        return indexListener;
    }

    public synchronized void cancel(String tag) {
        // Removes every entry with an equal tag, not just the first: each pass finds the lowest
        // matching index and drops it from both lists. A tag that is not queued leaves both lists
        // unchanged.
        while (pendingTags.contains(tag)) {
            int ix = pendingTags.indexOf(tag);
            pendingTags.remove(ix);
            pendingCalls.remove(ix);
        }
    }

    /**
     * The list is parsed element by element with the registered candle deserializer.
     */
    public Flowable<List<Candle>> getCandles(String symbol, String interval) {
        return api.getKlines(symbol, interval);
    }

    public Flowable<OrderBook> getOrderBook(String symbol) {
        return api.getDepth(symbol);
    }

    public Flowable<List<CoinNew>> getCoins() {
        return api.getAllPrices();
    }

    private interface BinanceApi {
        /**
         * Paths that start with / resolve from the host root of the base URL and drop any path the
         * base URL has.
         */
        @GET("/api/v1/klines")
        Flowable<List<Candle>> getKlines(@Query("symbol") String symbol, @Query("interval") String interval);

        @GET("/api/v1/depth")
        Flowable<OrderBook> getDepth(@Query("symbol") String symbol);

        @GET("/api/v1/ticker/allPrices")
        Flowable<List<CoinNew>> getAllPrices();
    }
}
