/*
 * Retrofit client for the CoinMarketCap v1 ticker and global endpoints, returning RxJava
 * Flowables. The constructor builds a Gson that parses CoinNew through CoinNewTypeAdapter, an
 * OkHttp client with 10 s connect and 30 s read timeouts, and a Retrofit wired with both.
 */
package com.calneren.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calneren.network.HttpClient;
import com.calneren.datastructures.CoinmarketcapGlobalInfoDataStruct;
import com.calneren.realm.CoinNew;
import com.calneren.retrofit.converter.CoinNewTypeAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class CoinmarketcapClient {
    private static CoinmarketcapClient instance;
    private CoinmarketcapApi api;

    public CoinmarketcapClient() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CoinNew.class, new CoinNewTypeAdapter())
                .create();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.localUrl("https://api.coinmarketcap.com"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        api = retrofit.create(CoinmarketcapApi.class);
    }

    public static CoinmarketcapClient getInstance() {
        // Built on the first call and reused afterwards; the public constructor still allows
        // separate instances.
        if (instance == null) {
            instance = new CoinmarketcapClient();
        }
        return instance;
    }

    /**
     * Each subscription to the returned Flowable issues the HTTP request.
     */
    public Flowable<List<CoinNew>> getTickers() {
        return api.getTickers();
    }

    public Flowable<CoinmarketcapGlobalInfoDataStruct> getGlobalInfo() {
        return api.getGlobalInfo();
    }

    private interface CoinmarketcapApi {
        /**
         * Asks for up to 10000 tickers in one response, decoded into a CoinNew list by the
         * registered adapter.
         */
        @GET("v1/ticker/?limit=10000")
        Flowable<List<CoinNew>> getTickers();

        @GET("v1/global/")
        Flowable<CoinmarketcapGlobalInfoDataStruct> getGlobalInfo();
    }
}
