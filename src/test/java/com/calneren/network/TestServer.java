package com.calneren.network;

import com.calneren.retrofit.CoinmarketcapClient;
import com.calneren.retrofit.api.BinanceClient;
import com.calneren.retrofit.api.BittrexClient;
import com.calneren.retrofit.api.CryptopiaClient;
import com.calneren.retrofit.api.HitbtcClient;
import com.calneren.retrofit.api.KucoinClient;
import com.calneren.retrofit.api.LivecoinClient;
import com.calneren.retrofit.api.RetrofitClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A local HTTP server for the network tests: answers each path (or path?query) with the body put for it. */
public final class TestServer {
    public static final Map<String, String> bodies = new ConcurrentHashMap<>();
    /** The paths asked for since the last start(), in order. */
    public static final List<String> requested = new CopyOnWriteArrayList<>();
    private static String base;

    /** Starts once per class loader; every call forgets the bodies put before and points the fixed hosts here. */
    public static synchronized String start() throws IOException {
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getRawPath();
                String query = exchange.getRequestURI().getRawQuery();
                requested.add(path);
                String body = bodies.get(query == null ? path : path + "?" + query);
                if (body == null) body = bodies.get(path);
                byte[] out = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        bodies.clear();
        requested.clear();
        pointClientsAt(base);
        return base;
    }

    /**
     * Sets the fixed-host setting and drops the exchange and Coinmarketcap clients, which read it
     * once when first built, so the next use builds them against url.
     */
    public static void pointClientsAt(String url) {
        System.setProperty(HttpClient.LOCAL_HOST_PROPERTY, url);
        for (Class<?> client : new Class<?>[] {BinanceClient.class, BittrexClient.class, CryptopiaClient.class,
                HitbtcClient.class, KucoinClient.class, LivecoinClient.class, RetrofitClient.class,
                CoinmarketcapClient.class}) {
            try {
                Field instance = client.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
