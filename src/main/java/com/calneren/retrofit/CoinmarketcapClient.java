package com.calneren.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calneren.datastructures.CoinmarketcapGlobalInfoDataStruct;
import com.calneren.realm.CoinNew;
import com.calneren.retrofit.converter.CoinNewTypeAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the coinmarketcap API. CoinNew JSON is read through CoinNewTypeAdapter, and
 * calls return RxJava2 types.
 */
public class CoinmarketcapClient {
    private static CoinmarketcapClient instance;
    private CoinmarketcapApi api;

    public CoinmarketcapClient() {
        Gson gson = new GsonBuilder()
                .a(CoinNew.class, new CoinNewTypeAdapter())
                .a();

        // Two timeouts are set, 10 and 30 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .a(10L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .a();

        Retrofit retrofit = new Retrofit.Builder()
                .a("https://api.coinmarketcap.com")
                .a(RxJava2CallAdapterFactory.a())
                .a(client)
                .a(GsonConverterFactory.create(gson))
                .a();

        api = retrofit.a(CoinmarketcapApi.class);
    }

    /**
     * Built on first call and reused after that. The constructor stays public, so other instances
     * can still be created.
     */
    public static CoinmarketcapClient getInstance() {
        if (instance == null) {
            instance = new CoinmarketcapClient();
        }
        return instance;
    }

    public io.reactivex.f<List<CoinNew>> getTickers() {
        return api.getTickers();
    }

    public io.reactivex.f<CoinmarketcapGlobalInfoDataStruct> getGlobalInfo() {
        return api.getGlobalInfo();
    }

    private interface CoinmarketcapApi {
        /**
         * limit=10000 requests up to 10000 tickers in one response.
         */
        @retrofit2.b.f(a = "v1/ticker/?limit=10000")
        io.reactivex.f<List<CoinNew>> getTickers();

        @retrofit2.b.f(a = "v1/global/")
        io.reactivex.f<CoinmarketcapGlobalInfoDataStruct> getGlobalInfo();
    }
}
