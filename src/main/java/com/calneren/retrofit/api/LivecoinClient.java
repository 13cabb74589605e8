/*
 * Wraps one exchange's order-book and ticker endpoints as Retrofit calls returning RxJava
 * Flowables. The Gson setup reuses the candle and coin deserializers from another client, while
 * the ticker response is decoded whole by an array deserializer. A tagged IndexListener queue runs
 * beside the calls. enqueue appends a listener and starts a 300 ms timer if none is active, and
 * each tick removes the oldest listener under the lock, then calls it with index 1 outside the
 * lock. The timer stops once it finds the queue empty.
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
import com.calneren.retrofit.converter.LivecoinCoinArrayDeserializer;
import com.calneren.retrofit.converter.LivecoinOrderBookDeserializer;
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

public class LivecoinClient {

    /**
     * Set by the first getInstance call; other instances can still be built through the public
     * constructor.
     */
    private static LivecoinClient instance;
    /**
     * Aligned with pendingTags index by index; removing from one list needs the same removal from
     * the other.
     */
    private ArrayList<IndexListener> pendingCalls = new ArrayList<>();
    private ArrayList<String> pendingTags = new ArrayList<>();
    private LivecoinApi api;
    /**
     * Held while the release timer is running and set back to null by the timer when it stops.
     */
    Disposable cleanupDisposable;

    public LivecoinClient() {
        // Order books use their own deserializer, and the ticker array deserializer builds the
        // PriceSourceCoinArrayPair.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Candle.class, new BinanceCandleDeserializer())
                .registerTypeAdapter(PriceSourceCoinArrayPair.class, new LivecoinCoinArrayDeserializer())
                .registerTypeAdapter(CoinNew.class, new BinanceCoinDeserializer())
                .registerTypeAdapter(OrderBook.class, new LivecoinOrderBookDeserializer())
                .create();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Responses go through the custom Gson, and each call is a Flowable that fires only on
        // subscription.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.localUrl("https://api.livecoin.net"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        api = retrofit.create(LivecoinApi.class);
    }

    public static LivecoinClient getInstance() {
        if (instance == null) {
            instance = new LivecoinClient();
        }

        return instance;
    }

    // Every 300 ms hands index 1 to the oldest queued listener and drops it; stops once the queue is empty
    private synchronized void scheduleCleanup() {
        // Holds the lock itself and is called with it already held by enqueue, so two timers are
        // never started together.
        if (cleanupDisposable == null || cleanupDisposable.isDisposed()) {
            // A listener queued into an empty queue is released on the first tick, about 300 ms
            // later.
            cleanupDisposable = Flowable.interval(300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe((Consumer<Long>) l -> {
                        // The try wraps the whole tick, so an exception from either the queue step
                        // or the listener call is swallowed and the timer keeps running.
                        try {
                            IndexListener next = null;
                            // Only the queue update is locked; the listener runs after the lock is
                            // released, so it does not block enqueue.
                            synchronized (LivecoinClient.this) {
                                if (pendingCalls.size() > 0) {
                                    next = pendingCalls.remove(0);
                                    pendingTags.remove(0);
                                } else {
                                    // Stops ticking and clears the field under the lock, so the
                                    // next enqueue restarts the timer.
                                    cleanupDisposable.dispose();
                                    cleanupDisposable = null;
                                }
                            }
                            if (next != null) {
                                next.onIndexSelected(1);
                            }
                        } catch (Exception e) {

                        }
                    });
        }
    }

    /**
     * Returns the listener passed in; it is called later by a timer tick, not here.
     */
    public synchronized IndexListener enqueue(IndexListener indexListener, String tag) {
        pendingCalls.add(indexListener);
        pendingTags.add(tag);
        scheduleCleanup();
        return indexListener;
    }

    /**
     * currencyPair is sent as the only query parameter.
     */
    public Flowable<OrderBook> getOrderBook(String currencyPair) {
        return api.getOrderBook(currencyPair);
    }

    public Flowable<PriceSourceCoinArrayPair> getTicker() {
        return api.getTicker();
    }

    private interface LivecoinApi {
        @GET("/exchange/order_book")
        Flowable<OrderBook> getOrderBook(@Query("currencyPair") String currencyPair);

        @GET("/exchange/ticker")
        Flowable<PriceSourceCoinArrayPair> getTicker();
    }
}
