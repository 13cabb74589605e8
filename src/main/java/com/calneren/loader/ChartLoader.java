/*
 * Loads price charts for a coin from the Realm cache or from one of four exchange APIs and hands
 * the result to a ChartCallback. loadChart picks the path: with caching on it looks for a stored
 * Chart matching sid, source and period type; otherwise, or on a miss, it delegates to
 * ExchangeHelper.startExchangeStream. Each fetch method reads the coin's exchange symbol from
 * CoinNew in Realm, requests candles on the IO scheduler, trims them to the period's window where
 * needed and builds a Chart with buildChart. With cached set, saveChart writes that Chart back for
 * later cached loads.
 */
package com.calneren.loader;

import android.content.Context;

import com.calneren.exchange.ExchangeHelper;
import com.calneren.realm.Candle;
import com.calneren.realm.Chart;
import com.calneren.realm.CoinNew;
import com.calneren.retrofit.api.BinanceClient;
import com.calneren.retrofit.api.BittrexClient;
import com.calneren.retrofit.api.HitbtcClient;
import com.calneren.retrofit.api.RetrofitClient;
import com.calneren.util.PrefsStore;
import com.calneren.views.TimelineView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

public class ChartLoader {

  /**
   * Lazily created by getInstance; only loadChart needs an instance, since the fetch helpers are
   * static.
   */
  private static ChartLoader instance;

  public static ChartLoader getInstance() {
    if (instance == null) {
      instance = new ChartLoader();
    }
    return instance;
  }

  public void loadChart(Context context, String tag, ChartCallback callback, String sid, String source, int amount,
      int type, boolean cached) {
    // Cached loads may answer from Realm first; non-cached loads go straight to the exchange path
    // with cached passed through as false.
    if (cached) {
      loadCachedChart(context, tag, callback, sid, source, amount, type);
    } else {
      ExchangeHelper.startExchangeStream(tag, callback, sid, source, amount, type, cached);
    }
  }

  private void loadCachedChart(Context context, String tag, ChartCallback callback, String sid, String source,
      int amount, int type) {
    Realm r = Realm.getDefaultInstance();
    Chart cachedChart = r.where(Chart.class).equalTo("sid", sid).findFirst();
    // No chart is stored for this sid, so the exchange path runs with cached=true and the result
    // can be stored.
    if (cachedChart == null) {
      ExchangeHelper.startExchangeStream(tag, callback, sid, source, amount, type, true);
    } else if (cachedChart.realmGet$source() == null
        || !cachedChart.realmGet$source().equals(source)
        || !cachedChart.realmGet$sid().equals(sid)
        || cachedChart.realmGet$timePeriod() != type) {
      // Reached when the stored chart's source is null or different, or its timePeriod differs
      // from type; the refetch passes cached=true so the fresh chart can replace it.
      ExchangeHelper.startExchangeStream(tag, callback, sid, source, amount, type, true);
    } else {
      // copyFromRealm gives an unmanaged Chart that the callback can keep using after r.close()
      // below, which a managed object would not allow.
      callback.onChartLoaded(r.copyFromRealm(cachedChart));
      // Refresh the cached chart once it is older than ten minutes
      if (PrefsStore.getLiveMiniCharts(context)) {
        // createdAt is stamped in buildChart, so age counts from the last fetch; 10*60*1000 =
        // 600000 ms. Only with live mini charts on, the same callback goes to the exchange path,
        // so the caller can get a second onChartLoaded after the cached one.
        if (System.currentTimeMillis() - cachedChart.realmGet$createdAt() > 10 * 60 * 1000) {
          ExchangeHelper.startExchangeStream(tag, callback, sid, source, amount, type, true);
        }
      }
    }
    // Closed only after the last read of cachedChart's createdAt, because the managed object can't
    // be read once its Realm is closed.
    r.close();
  }

  /**
   * Poloniex takes a start time in epoch seconds and a resolution in seconds rather than a candle
   * count, so the window is bounded in the request and nothing is trimmed afterwards; amount is
   * not used.
   */
  public static void fetchPoloniexChart(final String tag, final ChartCallback callback, final String sid,
      final String source, int amount, final int type, final boolean cached) {
    long start;
    int resolution;
    if (type == TimelineView.MODE_PERCENT) {
      // MODE_PERCENT: last 30 days (2,592,000 s) at 4-hour candles, about 180 points.
      start = System.currentTimeMillis() / 1000 - 60 * 60 * 24 * 30;
      resolution = 4 * 60 * 60;
    } else if (type == TimelineView.TYPE_CANDLE) {
      // TYPE_CANDLE: last 365 days of daily candles.
      start = System.currentTimeMillis() / 1000 - 60 * 60 * 24 * 365;
      resolution = 24 * 60 * 60;
    } else if (type == TimelineView.TYPE_AVERAGE) {
      // TYPE_AVERAGE: start 0 asks for the whole history at daily resolution.
      start = 0;
      resolution = 24 * 60 * 60;
    } else {
      // Any other type: last 24 hours at 15-minute candles, about 96 points.
      start = System.currentTimeMillis() / 1000 - 60 * 60 * 24;
      resolution = 15 * 60;
    }
    RetrofitClient.getInstance().cancel(tag);
    // Final copies so the lambda below can capture the chosen window.
    final long finalStart = start;
    final int finalResolution = resolution;
    RetrofitClient.getInstance().enqueue(clientReady -> {
      // bitcoin is quoted against USDT and every other coin against BTC, so the pair is that
      // prefix followed by the coin's poloniex code.
      final String typedSymbol = (sid.equals("bitcoin")) ? "USDT_" : "BTC_";
      // A fresh Realm is opened inside the lambda because a Realm instance is tied to the thread
      // that opened it.
      Realm realm = Realm.getDefaultInstance();
      CoinNew c = realm.where(CoinNew.class).equalTo("sid", sid).findFirst();
      // The symbol String is read before realm.close(), since the managed CoinNew can't be
      // accessed after closing.
      String symbol = typedSymbol + c.realmGet$poloniex();
      realm.close();
      RetrofitClient.getInstance()
          .getChartData(symbol, finalStart, finalResolution)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(data -> {
            // Runs on the main thread through observeOn; the full response is used because the
            // request already limited the range.
            Chart chart = buildChart(sid, source, type, data);
            if (cached) {
              saveChart(chart);
            }
            callback.onChartLoaded(chart);
          }, error -> {
            // Any request error reaches the caller as a null chart, so callbacks must handle null.
            callback.onChartLoaded(null);
          });
    }, tag);
  }

  /**
   * Bittrex takes only a period name, so the whole series comes back and the subscriber trims it
   * to the wanted window.
   */
  public static void fetchBittrexChart(final String tag, final ChartCallback callback, final String sid,
      final String source, int amount, final int type, final boolean cached) {
    String period;
    if (type == TimelineView.MODE_PERCENT) {
      period = "day";
    } else if (type == TimelineView.TYPE_CANDLE) {
      period = "day";
    } else if (type == TimelineView.TYPE_AVERAGE) {
      period = "day";
    } else {
      // Only types other than the three daily ones use 30-minute candles.
      period = "thirtyMin";
    }
    BittrexClient.getInstance().cancel(tag);
    final String finalPeriod = period;
    BittrexClient.getInstance().enqueue(clientReady -> {
      Realm realm = Realm.getDefaultInstance();
      CoinNew c = realm.where(CoinNew.class).equalTo("sid", sid).findFirst();
      String symbol = c.realmGet$bittrex();
      realm.close();
      // Bittrex pairs put the quote first: USDT- for bitcoin, BTC- for every other coin, then the
      // coin's bittrex code.
      String typedSymbol = (sid.equals("bitcoin")) ? "USDT-" : "BTC-";
      BittrexClient.getInstance()
          .getChart(typedSymbol + symbol, finalPeriod)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(response -> {
            // Keep only the most recent candles for the selected period
            int start = 0;
            // Example: MODE_PERCENT with 100 daily candles gives start = 70, and subList(70, 100)
            // keeps the last 30; with 20 candles start stays 0 and all are kept.
            int last = response.result.size();
            if (type == TimelineView.MODE_PERCENT) {
              if (last > 30) {
                start = last - 30;
              }
            } else if (type == TimelineView.TYPE_CANDLE) {
              if (last > 365) {
                start = last - 365;
              }
            } else if (type != TimelineView.TYPE_AVERAGE) {
              // TYPE_AVERAGE keeps everything; the remaining types keep 48 thirty-minute candles,
              // which is 24 hours.
              if (last > 48) {
                start = last - 48;
              }
            }
            Chart chart = buildChart(sid, source, type, response.result.subList(start, response.result.size()));
            if (cached) {
              saveChart(chart);
            }
            callback.onChartLoaded(chart);
          }, error -> {
            callback.onChartLoaded(null);
          });
    }, tag);
  }

  /**
   * Works like the Bittrex fetch, with a period name in the request and trimming in the
   * subscriber, but the pair is the coin's binance code with the quote appended.
   */
  public static void fetchBinanceChart(final String tag, final ChartCallback callback, final String sid,
      final String source, int amount, final int type, final boolean cached) {
    String period;
    if (type == TimelineView.MODE_PERCENT) {
      period = "1d";
    } else if (type == TimelineView.TYPE_CANDLE) {
      period = "1d";
    } else if (type == TimelineView.TYPE_AVERAGE) {
      period = "1d";
    } else {
      period = "15m";
    }
    BinanceClient.getInstance().cancel(tag);
    final String finalPeriod = period;
    BinanceClient.getInstance().enqueue(clientReady -> {
      Realm realm = Realm.getDefaultInstance();
      CoinNew c = realm.where(CoinNew.class).equalTo("sid", sid).findFirst();
      String symbol = c.realmGet$binance();
      realm.close();
      String typedSymbol = (sid.equals("bitcoin")) ? "USDT" : "BTC";
      BinanceClient.getInstance()
          .getCandles(symbol + typedSymbol, finalPeriod)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(data -> {
            // Keep only the most recent candles for the selected period
            int start = 0;
            int x = data.size();
            if (type == TimelineView.MODE_PERCENT) {
              if (x > 30) {
                start = x - 30;
              }
            } else if (type == TimelineView.TYPE_CANDLE) {
              if (x > 365) {
                start = x - 365;
              }
            } else if (type != TimelineView.TYPE_AVERAGE) {
              // The remaining types keep 24*4 = 96 fifteen-minute candles, covering 24 hours.
              if (x > 24 * 4) {
                start = x - 24 * 4;
              }
            }
            Chart chart = buildChart(sid, source, type, data.subList(start, data.size()));
            if (cached) {
              saveChart(chart);
            }
            callback.onChartLoaded(chart);
          }, error -> {
            callback.onChartLoaded(null);
          });
    }, tag);
  }

  /**
   * HitBTC accepts a candle count, so the window is bounded in the request and the returned data
   * is used as is.
   */
  public static void fetchHitbtcChart(final String tag, final ChartCallback callback, final String sid,
      final String source, int amount, final int type, final boolean cached) {
    String period;
    if (type == TimelineView.MODE_PERCENT) {
      period = "D1";
    } else if (type == TimelineView.TYPE_CANDLE) {
      period = "D1";
    } else if (type == TimelineView.TYPE_AVERAGE) {
      period = "D1";
    } else {
      period = "M30";
    }
    HitbtcClient.getInstance().cancel(tag);
    final String finalPeriod = period;
    HitbtcClient.getInstance().enqueue(clientReady -> {
      Realm realm = Realm.getDefaultInstance();
      CoinNew c = realm.where(CoinNew.class).equalTo("sid", sid).findFirst();
      String symbol = c.realmGet$hitbtc();
      realm.close();
      String typedSymbol = (sid.equals("bitcoin")) ? "USDT" : "BTC";
      // Number of candles to request for the selected period
      int x = 24 * 2;
      // The default 48 thirty-minute candles cover 24 hours; MODE_PERCENT and TYPE_CANDLE ask for
      // 30 and 365 daily candles, TYPE_AVERAGE for 1000.
      if (type == TimelineView.MODE_PERCENT) {
        x = 30;
      } else if (type == TimelineView.TYPE_CANDLE) {
        x = 365;
      } else if (type == TimelineView.TYPE_AVERAGE) {
        x = 1000;
      }
      HitbtcClient.getInstance()
          .getCandles(symbol + typedSymbol, x, finalPeriod)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(data -> {
            Chart chart = buildChart(sid, source, type, data);
            if (cached) {
              saveChart(chart);
            }
            callback.onChartLoaded(chart);
          }, error -> {
            callback.onChartLoaded(null);
          });
    }, tag);
  }

  /**
   * Builds an unmanaged Chart stamped with the current time and finds the min and max of high/low,
   * average and volume over data. Every bound is seeded from data.get(0), so data must hold at
   * least one candle. Example: highs 5, 9, 7 and lows 4, 3, 6 give candleMax 9 and candleMin 3.
   */
  public static Chart buildChart(String sid, String source, int type, List<Candle> data) {
    Chart chart = new Chart();
    chart.realmSet$createdAt(System.currentTimeMillis());
    chart.realmSet$sid(sid);
    chart.realmSet$source(source);
    chart.realmSet$timePeriod(type);
    chart.realmGet$candles().addAll(data);
    chart.realmSet$candleMax(data.get(0).realmGet$mHigh());
    chart.realmSet$candleMin(data.get(0).realmGet$mLow());
    chart.realmSet$averageMax(data.get(0).realmGet$mAverage());
    chart.realmSet$averageMin(data.get(0).realmGet$mAverage());
    chart.realmSet$volumeMax(data.get(0).realmGet$mVolume());
    chart.realmSet$volumeMin(data.get(0).realmGet$mVolume());
    for (Candle c : data) {
      if (c.realmGet$mHigh() > chart.realmGet$candleMax()) {
        chart.realmSet$candleMax(c.realmGet$mHigh());
      }
      if (c.realmGet$mLow() < chart.realmGet$candleMin()) {
        chart.realmSet$candleMin(c.realmGet$mLow());
      }
      if (c.realmGet$mAverage() > chart.realmGet$averageMax()) {
        chart.realmSet$averageMax(c.realmGet$mAverage());
      }
      if (c.realmGet$mAverage() < chart.realmGet$averageMin()) {
        chart.realmSet$averageMin(c.realmGet$mAverage());
      }
      if (c.realmGet$mVolume() > chart.realmGet$volumeMax()) {
        chart.realmSet$volumeMax(c.realmGet$mVolume());
      }
      if (c.realmGet$mVolume() < chart.realmGet$volumeMin()) {
        chart.realmSet$volumeMin(c.realmGet$mVolume());
      }
    }
    return chart;
  }

  /**
   * Called from the subscribers, so the write runs on the main thread; copyToRealmOrUpdate
   * replaces a stored chart with the same primary key instead of adding another, and the local
   * Realm is closed once the transaction ends.
   */
  private static void saveChart(final Chart chart) {
    Realm localRealm = Realm.getDefaultInstance();
    localRealm.executeTransaction(realm -> realm.copyToRealmOrUpdate(chart));
    localRealm.close();
  }
}
