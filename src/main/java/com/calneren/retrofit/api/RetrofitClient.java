/*
 * Builds one Retrofit service for the PoloniexApi endpoints, whose ticker, candle and order book
 * replies are parsed by the registered custom Gson deserializers. It also runs a first-in,
 * first-out queue of IndexListener callbacks, kept apart from the HTTP calls. enqueue appends a
 * listener with a tag and starts a 220 ms timer on the io scheduler. Each tick removes the head
 * and calls onIndexSelected(1), and an empty queue disposes the timer. enqueue, cancel and the
 * tick body all lock the instance's monitor, so the two index-aligned lists are never changed
 * concurrently.
 */
package com.calneren.retrofit.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calneren.network.HttpClient;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.Candle;
import com.calneren.realm.OrderBook;
import com.calneren.retrofit.converter.CandleDeserializer;
import com.calneren.retrofit.converter.OrderBookDeserializer;
import com.calneren.retrofit.converter.PoloniexDeserializer;
import com.calneren.retrofit.response.PriceSourceCoinArrayPair;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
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

public class RetrofitClient {
    /**
     * Created lazily by getInstance on first use and reused by later calls.
     */
    private static RetrofitClient instance;

    private PoloniexApi apiService;

    /**
     * Index-aligned with pendingTags: position i in both lists belongs to the same enqueue call.
     */
    private ArrayList<IndexListener> pendingRequests = new ArrayList<>();
    private ArrayList<String> pendingTags = new ArrayList<>();
    /**
     * Null or disposed whenever no timer is running, and startPolling uses that to decide whether
     * to start one.
     */
    Disposable pollSubscription;

    public RetrofitClient() {

        // Replies of these three types go to the custom deserializers instead of Gson's reflective
        // mapping. A List<Candle> reply is parsed element by element with CandleDeserializer.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(PriceSourceCoinArrayPair.class, new PoloniexDeserializer())
                .registerTypeAdapter(Candle.class, new CandleDeserializer())
                .registerTypeAdapter(OrderBook.class, new OrderBookDeserializer())
                .create();

        // Connecting gets at most 10 seconds and each read at most 30 seconds before the call
        // fails.
        OkHttpClient fiatClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.localUrl("https://www.poloniex.com"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(fiatClient)
                .build();

        apiService = retrofit.create(PoloniexApi.class);
    }

    public static RetrofitClient getInstance(){
        if (instance == null)
            instance = new RetrofitClient();
        return instance;
    }

    // Hands one queued listener on per tick and stops once the queue is empty
    private void startPolling() {
        // Only runs while enqueue holds the lock, so pollSubscription is assigned before the first
        // tick can enter its synchronized block. Example: enqueuing A, B and C together calls A
        // after about 220 ms, B after 440 ms and C after 660 ms, and stops the timer at 880 ms.
        if (pollSubscription == null || pollSubscription.isDisposed()) {
            pollSubscription = Flowable.interval(220, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(tick -> {
                synchronized (RetrofitClient.this) {
                try {
                    if (pendingRequests.size() > 0) {
                        IndexListener nextListener = pendingRequests.get(0);
                        // The head is removed before onIndexSelected runs, so pendingRequests and
                        // pendingTags stay index-aligned and a callback that throws is not tried again.
                        pendingRequests.remove(0);
                        pendingTags.remove(0);
                        nextListener.onIndexSelected(1);
                    } else {
                        // Disposing inside the lock means an enqueue cannot slip in between the
                        // empty check and the dispose. The next enqueue always finds the timer
                        // gone and starts a new one.
                        pollSubscription.dispose();
                        pollSubscription = null;
                    }
                } catch (Exception e) {

                }
                }
            });
        }
    }

    public synchronized IndexListener enqueue(IndexListener listener, String tag) {
        pendingRequests.add(listener);
        pendingTags.add(tag);

        startPolling();
        return listener;
    }

    /**
     * Removes every entry with this tag from both lists at the same position, so duplicate tags
     * all go. An unknown tag changes nothing. The timer keeps running until a tick finds the queue
     * empty.
     */
    public synchronized void cancel(String tag) {
        while (pendingTags.contains(tag)) {
            int pos = pendingTags.indexOf(tag);
            pendingTags.remove(pos);
            pendingRequests.remove(pos);
        }
    }

    public Flowable<PriceSourceCoinArrayPair> getTicker() {
        return apiService.getTicker();
    }

    public Flowable<List<Candle>> getChartData (String coin, long startDate, int timePeriod) {
        return apiService.getChartData(coin, startDate, timePeriod);
    }

    public Flowable<OrderBook> getOrderBook (String coinpair) {
        return apiService.getOrderBook(coinpair);
    }

    private interface PoloniexApi {
        @GET("public?command=returnTicker")
        Flowable<PriceSourceCoinArrayPair> getTicker();

        @GET("public?command=returnChartData&end=9999999999")
        Flowable<List<Candle>> getChartData(@Query("currencyPair") String coin, @Query("start") long startDate, @Query("period") int timePeriod);

        @GET("public?command=returnOrderBook&depth=50000")
        Flowable<OrderBook> getOrderBook(@Query("currencyPair") String coinpair);
    }
}
