/*
 * Exposes one exchange's market list and order books as Retrofit calls returning RxJava Flowables,
 * with custom Gson deserializers for OrderBook and CoinNew. It also keeps a tagged IndexListener
 * queue: enqueue appends a listener and starts a 300 ms timer if none runs, and each tick releases
 * the oldest listener with index 1 until the queue is empty, at which point the timer stops
 * itself. Queued listeners leave only when the timer releases them, and all queue access is under
 * the instance lock.
 */
package com.calneren.retrofit.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calneren.network.HttpClient;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.OrderBook;
import com.calneren.retrofit.converter.CryptopiaCoinDeserializer;
import com.calneren.retrofit.converter.CryptopiaOrderBookDeserializer;
import com.calneren.retrofit.response.CryptopiaMarketSummaryResponse;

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
import retrofit2.http.Path;

public class CryptopiaClient {

    /**
     * Created on first getInstance call. The constructor is public, so separate instances, each
     * with its own queue, can also exist.
     */
    private static CryptopiaClient instance;
    /**
     * Index i here and in pendingTags describe the same queued request.
     */
    private ArrayList<IndexListener> pendingCalls = new ArrayList<>();
    private ArrayList<String> pendingTags = new ArrayList<>();
    private CryptopiaClient.CryptopiaApi api;
    /**
     * Tracks the release timer; it is null or disposed when no timer runs.
     */
    Disposable cleanupDisposable;

    public CryptopiaClient() {
        // Only order books and coins get custom deserializers; the market summary response is
        // mapped by Gson reflection except for any CoinNew inside it.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(OrderBook.class, new CryptopiaOrderBookDeserializer())
                .registerTypeAdapter(CoinNew.class, new CryptopiaCoinDeserializer())
                .create();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.localUrl("https://www.cryptopia.co.nz"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        api = retrofit.create(CryptopiaApi.class);
    }

    public static CryptopiaClient getInstance() {
        if (instance == null) {
            instance = new CryptopiaClient();
        }

        return instance;
    }

    // Every 300 ms hands index 1 to the oldest queued listener and drops it; stops once the queue is empty
    private void scheduleCleanup() {
        // Called only from the synchronized enqueue, so only one timer is created while the queue
        // drains.
        if (cleanupDisposable == null || cleanupDisposable.isDisposed()) {
            // The first release happens one 300 ms period after the timer starts, then one
            // listener per period.
            cleanupDisposable = Flowable.interval(300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe((Consumer<Long>) l -> {
                        // In a lambda, this is the enclosing client, so the tick shares the lock
                        // with enqueue.
                        synchronized (this) {
                        // An exception thrown by the listener is caught and ignored, so later
                        // listeners are still released.
                        try {
                            if (pendingCalls.size() > 0) {
                                IndexListener next = pendingCalls.remove(0);
                                pendingTags.remove(0);
                                next.onIndexSelected(1);
                            } else {
                                // Ends the timer from inside its own tick; nulling the field lets
                                // the next enqueue create a new one.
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
     * Adds the listener and its tag at the same index and returns the listener unchanged.
     */
    public synchronized IndexListener enqueue(IndexListener indexListener, String tag) {
        pendingCalls.add(indexListener);
        pendingTags.add(tag);
        scheduleCleanup();
        return indexListener;
    }

    public Flowable<OrderBook> getOrderBook(String symbol) {
        return api.getOrderBook(symbol);
    }

    public Flowable<CryptopiaMarketSummaryResponse> getMarketSummaries() {
        return api.getMarketSummaries();
    }

    private interface CryptopiaApi {
        @GET("/api/GetMarkets")
        Flowable<CryptopiaMarketSummaryResponse> getMarketSummaries();

        /**
         * symbol fills a path segment, which Retrofit URL-encodes; the trailing 10000 is a fixed
         * part of the path.
         */
        @GET("/api/GetMarketOrders/{symbol}/10000")
        Flowable<OrderBook> getOrderBook(@Path("symbol") String symbol);
    }
}
