// Stand-in for the app's servers (the exchanges' and Coinmarketcap's public market data), which can't be had here.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import static server.StubServer.obj;

/**
 * The market: coins and fiat rates read from market.csv, and every exchange's tickers, order books
 * and candles computed from them. Each exchange quotes a coin a little off its mean price (at most
 * 1%, fixed per coin and exchange), so arbitrage shows; candles are a random walk, fixed per pair
 * and period, that ends at the current price.
 */
class Market {
    /** The coin fields that hold a code per exchange, in the bit order of market.csv. */
    static final String[] EXCHANGES = {"shapeshift", "poloniex", "bittrex", "binance", "hitbtc", "cryptopia",
            "kucoin", "livecoin"};
    static final int POLONIEX = 1, BITTREX = 2, BINANCE = 3, HITBTC = 4, CRYPTOPIA = 5, KUCOIN = 6, LIVECOIN = 7;

    static class Coin {
        long id;
        String sid, symbol, name, website = "", twitter = "", reddit = "", bitcointalk = "";
        double usd, change, volume, supply;
        final String[] codes = new String[EXCHANGES.length];
    }

    final List<Coin> coins = new ArrayList<>();
    final List<Map<String, Object>> fiats = new ArrayList<>();
    final Coin btc;

    Market() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Market.class.getResourceAsStream("/server/market.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#") || line.isEmpty()) continue;
                String[] f = line.split(",");
                if (f.length == 3) {
                    fiats.add(obj("name", f[1], "rate", Double.parseDouble(f[2]), "symbol", f[0]));
                    continue;
                }
                Coin c = new Coin();
                c.id = coins.size() + 1;
                c.sid = f[0];
                c.symbol = f[1];
                c.name = f[2];
                c.usd = Double.parseDouble(f[3]);
                c.change = Double.parseDouble(f[4]);
                c.volume = Double.parseDouble(f[5]);
                c.supply = Double.parseDouble(f[6]);
                int bits = Integer.parseInt(f[7], 16);
                for (int e = 0; e < EXCHANGES.length; e++) c.codes[e] = (bits >> e & 1) == 1 ? c.symbol : "";
                coins.add(c);
            }
        }
        btc = coin("bitcoin");
    }

    Coin coin(String sid) {
        for (Coin c : coins) if (c.sid.equals(sid)) return c;
        return null;
    }

    /** The coin field of the app's own server: codes, links and the mean market values. */
    Map<String, Object> appCoin(Coin c) {
        Map<String, Object> m = cmcCoin(c, 0);
        m.remove("rank");
        m.remove("last_updated");
        m.put("sid", c.sid);
        m.put("id", c.id);
        for (int e = 0; e < EXCHANGES.length; e++) m.put(EXCHANGES[e], c.codes[e]);
        m.put("website_url", c.website);
        m.put("twitter_url", c.twitter);
        m.put("reddit_url", c.reddit);
        m.put("bitcointalk", c.bitcointalk);
        return m;
    }

    private Map<String, Object> cmcCoin(Coin c, int rank) {
        return obj("id", c.sid, "rank", rank, "symbol", c.symbol, "name", c.name, "price_btc", c.usd / btc.usd,
                "price_usd", c.usd, "24h_volume_usd", c.volume, "market_cap_usd", c.usd * c.supply,
                "percent_change_24h", c.change, "available_supply", c.supply, "total_supply", c.supply,
                "last_updated", System.currentTimeMillis() / 1000);
    }

    /** The price of c on exchange e in quote, "BTC" or "USDT". */
    double price(Coin c, int e, String quote) {
        double usd = c.usd * (1 + (Math.floorMod((c.sid + e).hashCode(), 201) - 100) / 10000.0);
        return quote.equals("USDT") ? usd : usd / btc.usd;
    }

    /** What an exchange answers for path, or null when the path is none of theirs. */
    Object answer(String path, Map<String, String> q) {
        switch (path) {
            case "/v1/ticker/": {
                List<Coin> byCap = new ArrayList<>(coins);
                byCap.sort((a, b) -> Double.compare(b.usd * b.supply, a.usd * a.supply));
                List<Object> out = new ArrayList<>();
                int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 100;
                // Unlike the public CoinMarketCap v1 ticker, which sends its numeric fields as
                // strings and pages with a start parameter, this gives them as numbers and ignores
                // start.
                for (int i = 0; i < byCap.size() && (limit == 0 || i < limit); i++) out.add(cmcCoin(byCap.get(i), i + 1));
                return out;
            }
            case "/v1/global/": {
                double cap = 0, volume = 0;
                for (Coin c : coins) {
                    cap += c.usd * c.supply;
                    volume += c.volume;
                }
                return obj("total_market_cap_usd", cap, "total_24h_volume_usd", volume,
                        "bitcoin_percentage_of_market_cap", 100 * btc.usd * btc.supply / cap);
            }
            case "/api/v1/ticker/allPrices": {
                List<Object> out = new ArrayList<>();
                // Binance sends each price as a string; here it is a number.
                for (Coin c : listed(BINANCE)) out.add(obj("symbol", pair(BINANCE, c), "price", last(BINANCE, c)));
                return out;
            }
            case "/api/v1/klines": {
                Object[] p = parse(BINANCE, q.get("symbol"));
                List<Object> out = new ArrayList<>();
                // Binance klines honour limit (default 500, at most 1000), startTime and endTime,
                // and give twelve fields per candle with prices as strings; this always answers
                // 500 six-field candles ending now, with numbers, and ignores those parameters.
                for (double[] k : candles(p, BINANCE, seconds(q.get("interval")), 500))
                    out.add(Arrays.asList((long) k[0] * 1000, k[1], k[2], k[3], k[4], k[5]));
                return out;
            }
            case "/api/v1/depth":
                // Binance's depth answer also carries lastUpdateId and honours limit (default
                // 100); this always gives 50 levels a side, with numbers instead of strings, and
                // ignores limit.
                return book(parse(BINANCE, q.get("symbol")), BINANCE, "bids", "asks", null, null);
            case "/api/v1.1/public/getmarketsummaries": {
                List<Object> out = new ArrayList<>();
                for (Coin c : listed(BITTREX))
                    out.add(obj("MarketName", pair(BITTREX, c), "Last", last(BITTREX, c), "PrevDay", prevDay(BITTREX, c)));
                return obj("success", true, "result", out);
            }
            case "/Api/v2.0/pub/market/GetTicks": {
                List<Object> out = new ArrayList<>();
                for (double[] k : candles(parse(BITTREX, q.get("marketName")), BITTREX, seconds(q.get("tickInterval")), 500))
                    out.add(obj("T", time("yyyy-MM-dd'T'HH:mm:ss", k[0]), "O", k[1], "H", k[2], "L", k[3], "C", k[4], "V", k[5]));
                return obj("success", true, "result", out);
            }
            case "/api/v1.1/public/getorderbook":
                // Bittrex's getorderbook takes a type of buy, sell or both; this ignores type and
                // always answers both sides.
                return obj("success", true, "result",
                        book(parse(BITTREX, q.get("market")), BITTREX, "buy", "sell", "Rate", "Quantity"));
            case "/api/GetMarkets": {
                List<Object> out = new ArrayList<>();
                for (Coin c : listed(CRYPTOPIA))
                    if (c != btc) out.add(obj("Label", pair(CRYPTOPIA, c), "LastPrice", last(CRYPTOPIA, c), "Change", c.change));
                return obj("Success", true, "Data", out);
            }
            case "/api/2/public/ticker": {
                List<Object> out = new ArrayList<>();
                for (Coin c : listed(HITBTC))
                    out.add(obj("symbol", pair(HITBTC, c), "last", last(HITBTC, c), "open", prevDay(HITBTC, c)));
                return out;
            }
            case "/v1/market/open/symbols": {
                List<Object> out = new ArrayList<>();
                for (Coin c : listed(KUCOIN))
                    out.add(obj("coinType", c.codes[KUCOIN], "coinTypePair", c == btc ? "USDT" : "BTC",
                            "lastDealPrice", last(KUCOIN, c)));
                return obj("success", true, "data", out);
            }
            case "/v1/open/orders":
                return obj("success", true, "data", book(parse(KUCOIN, q.get("symbol")), KUCOIN, "BUY", "SELL", null, null));
            case "/exchange/ticker": {
                List<Object> out = new ArrayList<>();
                for (Coin c : listed(LIVECOIN))
                    out.add(obj("symbol", pair(LIVECOIN, c), "cur", c.codes[LIVECOIN], "last", last(LIVECOIN, c)));
                return out;
            }
            case "/exchange/order_book":
                return book(parse(LIVECOIN, q.get("currencyPair")), LIVECOIN, "bids", "asks", null, null);
            case "/public":
                return poloniex(q);
        }
        if (path.startsWith("/api/GetMarketOrders/")) {
            Object[] p = parse(CRYPTOPIA, path.split("/")[3]);
            return obj("Success", true, "Data", book(p, CRYPTOPIA, "Buy", "Sell", "Price", "Volume"));
        }
        if (path.startsWith("/api/2/public/orderbook/"))
            return book(parse(HITBTC, path.substring(path.lastIndexOf('/') + 1)), HITBTC, "bid", "ask", "price", "size");
        if (path.startsWith("/api/2/public/candles/")) {
            Object[] p = parse(HITBTC, path.substring(path.lastIndexOf('/') + 1));
            int limit = q.containsKey("limit") ? Math.min(1000, Integer.parseInt(q.get("limit"))) : 100;
            List<Object> out = new ArrayList<>();
            for (double[] k : candles(p, HITBTC, seconds(q.get("period")), limit))
                out.add(obj("timestamp", time("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", k[0]), "open", k[1], "close", k[4],
                        "min", k[3], "max", k[2], "volume", k[5]));
            return out;
        }
        return null;
    }

    private Object poloniex(Map<String, String> q) {
        String command = String.valueOf(q.get("command"));
        if (command.equals("returnTicker")) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Coin c : listed(POLONIEX))
                out.put(pair(POLONIEX, c), obj("last", last(POLONIEX, c), "percentChange", c.change / 100));
            return out;
        }
        Object[] p = parse(POLONIEX, q.get("currencyPair"));
        if (command.equals("returnOrderBook")) return book(p, POLONIEX, "bids", "asks", null, null);
        if (!command.equals("returnChartData")) throw new IllegalArgumentException("Invalid command.");
        long period = Long.parseLong(q.get("period"));
        long start = Long.parseLong(q.get("start"));
        // Poloniex's returnChartData returns candles from start to the end parameter and accepts
        // only a fixed set of periods; this ignores end, accepts any period and returns between 1
        // and 1000 candles ending now.
        int count = (int) Math.max(1, Math.min(1000, (System.currentTimeMillis() / 1000 - start) / period + 1));
        List<Object> out = new ArrayList<>();
        for (double[] k : candles(p, POLONIEX, period, count))
            out.add(obj("date", (long) k[0], "high", k[2], "low", k[3], "open", k[1], "close", k[4], "volume", k[5],
                    "weightedAverage", (k[1] + k[2] + k[3] + k[4]) / 4));
        return out;
    }

    private List<Coin> listed(int e) {
        List<Coin> out = new ArrayList<>();
        for (Coin c : coins) if (!c.codes[e].isEmpty()) out.add(c);
        return out;
    }

    /** The exchange's name for c's market: against USDT for bitcoin, against BTC for the others. */
    private String pair(int e, Coin c) {
        String code = c.codes[e], quote = c == btc ? "USDT" : "BTC";
        switch (e) {
            case POLONIEX: return quote + "_" + code;
            case BITTREX: return quote + "-" + code;
            case KUCOIN: return code + "-" + quote;
            case CRYPTOPIA: case LIVECOIN: return code + "/" + (c == btc ? "USD" : quote);
            default: return code + quote;
        }
    }

    /** {coin, quote} named by an exchange's market name, in any of the forms pair() writes. */
    private Object[] parse(int e, String market) {
        String base, quote;
        String[] parts = String.valueOf(market).split("[-_/]");
        if (parts.length == 2) {
            boolean quoteFirst = e == POLONIEX || e == BITTREX;
            base = parts[quoteFirst ? 1 : 0];
            quote = parts[quoteFirst ? 0 : 1];
        } else {
            quote = market.endsWith("USDT") ? "USDT" : market.endsWith("BTC") ? "BTC" : "";
            base = market.substring(0, market.length() - quote.length());
        }
        if (quote.equals("USD")) quote = "USDT";
        for (Coin c : coins)
            if (c.codes[e].equals(base) && !base.isEmpty() && (quote.equals("USDT") ? c == btc : quote.equals("BTC") && c != btc))
                return new Object[]{c, quote};
        throw new IllegalArgumentException("Invalid market: " + market);
    }

    private double last(int e, Coin c) {
        return price(c, e, c == btc ? "USDT" : "BTC");
    }

    private double prevDay(int e, Coin c) {
        return last(e, c) / (1 + c.change / 100);
    }

    /** 50 bids under and 50 asks over the price; each level a pair [p, q] or, with keys, an object. */
    private Map<String, Object> book(Object[] p, int e, String bidsKey, String asksKey, String priceKey, String sizeKey) {
        Coin c = (Coin) p[0];
        double price = price(c, e, (String) p[1]);
        Random random = new Random((c.sid + e + p[1]).hashCode());
        List<Object> bids = new ArrayList<>(), asks = new ArrayList<>();
        double bid = price, ask = price, lot = c.volume / c.usd / 2000;
        for (int i = 0; i < 50; i++) {
            bid *= 1 - 0.002 * (0.5 + random.nextDouble());
            ask *= 1 + 0.002 * (0.5 + random.nextDouble());
            bids.add(level(bid, lot * (0.2 + 2 * random.nextDouble()), priceKey, sizeKey));
            asks.add(level(ask, lot * (0.2 + 2 * random.nextDouble()), priceKey, sizeKey));
        }
        return obj(bidsKey, bids, asksKey, asks);
    }

    private Object level(double price, double size, String priceKey, String sizeKey) {
        return priceKey == null ? Arrays.asList(price, size) : obj(priceKey, price, sizeKey, size);
    }

    /** count candles [time (s), open, high, low, close, volume], oldest first, the last one open now. */
    private List<double[]> candles(Object[] p, int e, long period, int count) {
        Coin c = (Coin) p[0];
        long seed = (c.sid + e + p[1] + period).hashCode();
        double sigma = 0.04 * Math.sqrt(period / 86400.0), close = price(c, e, (String) p[1]);
        double lot = c.volume / c.usd * period / 86400;
        long now = System.currentTimeMillis() / 1000 / period * period;
        double[][] out = new double[count][];
        for (int i = count - 1; i >= 0; i--) {
            long time = now - (count - 1 - i) * period;
            Random random = new Random(seed * 31 + time);
            double open = close / (1 + Math.max(-0.5, sigma * random.nextGaussian()));
            double high = Math.max(open, close) * (1 + sigma * Math.abs(random.nextGaussian()) / 2);
            double low = Math.min(open, close) * (1 - Math.min(0.5, sigma * Math.abs(random.nextGaussian()) / 2));
            out[i] = new double[]{time, open, high, low, close, lot * (0.5 + random.nextDouble())};
            close = open;
        }
        return Arrays.asList(out);
    }

    /** Seconds in a candle period written as 15m, 1d (Binance), M30, D1 (HitBTC) or thirtyMin, day (Bittrex). */
    static long seconds(String period) {
        String[] names = {"oneMin", "fiveMin", "thirtyMin", "hour", "day"};
        long[] values = {60, 300, 1800, 3600, 86400};
        for (int i = 0; i < names.length; i++) if (names[i].equalsIgnoreCase(period)) return values[i];
        String unit = period.replaceAll("[0-9]", "").toLowerCase();
        long n = Long.parseLong(period.replaceAll("[^0-9]", ""));
        return n * (unit.equals("m") ? 60 : unit.equals("h") ? 3600 : unit.equals("d") ? 86400 : 604800);
    }

    private static String time(String pattern, double seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date((long) seconds * 1000));
    }
}
