/*
 * Draws each custom view onto a RecordingCanvas and asserts on what it records rather than on
 * pixels. The canvas keeps drawn text, rectangles with their paint colors, and the bounds of each
 * path. The draw helper lays a view out at a given size and draws it once, so recorded coordinates
 * are in that layout's pixels. Views that take data are drawn once without it to check they draw
 * no paths, then again with data.
 */
package com.calneren.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.calneren.realm.Candle;
import com.calneren.realm.Chart;
import com.calneren.realm.CoinNew;
import com.calneren.realm.OrderBook;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.retrofit.response.OrderBookItem;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Each custom view drawn from its data onto a canvas that records what is drawn. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * One set-up activity supplies the Context for every view built in this class.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Backed by a real bitmap so the canvas has the drawing size; the three overrides record and
     * never call super, so those calls paint nothing.
     */
    static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<RectF> rects = new ArrayList<>();
        final List<Integer> rectColors = new ArrayList<>();
        final List<RectF> paths = new ArrayList<>();

        RecordingCanvas(int width, int height) {
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        /**
         * Only this four-argument drawText overload is recorded; other overloads reach Canvas as
         * usual.
         */
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(new RectF(left, top, right, bottom));
            rectColors.add(paint.getColor());
        }

        /**
         * Only the bounding box of each path is kept, which is enough to compare against the
         * view's width.
         */
        @Override
        public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            paths.add(bounds);
        }
    }

    private static RecordingCanvas draw(android.view.View view, int width, int height) {
        // Layout gives the view its size before drawing; without it width and height would be
        // zero.
        view.layout(0, 0, width, height);
        RecordingCanvas canvas = new RecordingCanvas(width, height);
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void donutViewDrawsASliceAndLabelPerCoin() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Portfolio portfolio = new Portfolio();
            portfolio.id = 1;
            portfolio.showDonutSymbols = true;
            portfolio.portfolioCoins = new RealmList<>();
            // BTC is given 3 of the BTC value, ETH 1 and XMR 0, so XMR has no share and is
            // expected to get no label.
            for (String symbol : new String[]{"BTC", "ETH", "XMR"}) {
                CoinNew coin = new CoinNew();
                coin.sid = symbol;
                coin.symbol = symbol;
                PortfolioCoin portfolioCoin = new PortfolioCoin();
                portfolioCoin.coinNew = coin;
                portfolioCoin.totalValueBTC = symbol.equals("BTC") ? 3 : symbol.equals("ETH") ? 1 : 0;
                portfolio.portfolioCoins.add(portfolioCoin);
            }
            // The portfolio graph is copied into Realm and read back managed before being handed
            // to the view.
            r.copyToRealm(portfolio);
        });
        DonutView donut = new DonutView(activity);
        donut.setPortfolio(realm.where(Portfolio.class).findFirst());
        RecordingCanvas canvas = draw(donut, 600, 300);
        assertTrue(canvas.texts.contains("BTC"));
        assertTrue(canvas.texts.contains("ETH"));
        assertTrue(!canvas.texts.contains("XMR"));
        // At least one path for each of the two coins with a share.
        assertTrue(canvas.paths.size() >= 2);
    }

    @Test
    public void timelineViewDrawsTheChartsLine() {
        Chart chart = new Chart();
        chart.candles = new RealmList<>();
        for (int i = 0; i < 4; i++) {
            Candle candle = new Candle();
            // Four candles 60 apart with values 10 to 13 fill exactly the min and max set below.
            candle.mTime = 1000 + i * 60;
            candle.mAverage = 10 + i;
            candle.mOpen = candle.mClose = candle.mHigh = candle.mLow = 10 + i;
            chart.candles.add(candle);
        }
        chart.averageMin = 10;
        chart.averageMax = 13;
        chart.candleMin = 10;
        chart.candleMax = 13;
        TimelineView timeline = new TimelineView(activity);
        // Without a chart the view draws no path.
        assertEquals(0, draw(timeline, 400, 100).paths.size());

        timeline.chart = chart;
        RecordingCanvas canvas = draw(timeline, 400, 100);
        assertTrue(canvas.paths.size() > 0);
        // The line's right edge reaches the 400 px width, within 1.
        assertEquals(400, canvas.paths.get(0).right, 1);
    }

    @Test
    public void orderBookDrawsBidsLeftAndAsksRightOfTheFirstAsk() {
        OrderBook book = new OrderBook();
        // Bids 95 × 2 and 90 × 3 sum to 5, and asks 100 × 1 and 110 × 4 also sum to 5, matching
        // bidSum and askSum.
        for (double[] bid : new double[][]{{95, 2}, {90, 3}}) {
            OrderBookItem item = new OrderBookItem();
            item.price = bid[0];
            item.quantity = bid[1];
            book.buy.add(item);
        }
        for (double[] ask : new double[][]{{100, 1}, {110, 4}}) {
            OrderBookItem item = new OrderBookItem();
            item.price = ask[0];
            item.quantity = ask[1];
            book.sell.add(item);
        }
        book.bidSum = new BigDecimal(5);
        book.askSum = new BigDecimal(5);
        ViewOrderBook view = new ViewOrderBook(activity);
        assertEquals(0, draw(view, 1000, 200).paths.size());

        view.orderBook = book;
        RecordingCanvas canvas = draw(view, 1000, 200);
        // Four paths, bids first, then asks; on a 1000 px width the bids end by 500 and the asks
        // start from about 500.
        assertEquals(4, canvas.paths.size());
        assertTrue(canvas.paths.get(0).right <= 500);
        assertTrue(canvas.paths.get(2).left >= 499);
    }

    @Test
    public void verticalProgressBarFillsFromTheBottom() {
        VerticalProgressBar bar = new VerticalProgressBar(activity);
        // At 50 the fill's top is at 100 of 200, so it fills the lower half in one color.
        bar.setProgress(50);
        RecordingCanvas canvas = draw(bar, 20, 200);
        assertEquals(100, canvas.rects.get(0).top, 0.01);
        assertEquals(Color.parseColor("#48ec48"), (int) canvas.rectColors.get(0));

        // At -25 the top is at 150, a quarter of the height from the bottom, so negative progress
        // uses its magnitude and a second color.
        bar.setProgress(-25);
        canvas = draw(bar, 20, 200);
        assertEquals(150, canvas.rects.get(0).top, 0.01);
        assertEquals(Color.parseColor("#ec4848"), (int) canvas.rectColors.get(0));
    }
}
