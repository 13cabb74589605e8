/*
 * Draws one loaded price chart, either as candles with volume bars or as a filled line of average
 * values, scaled by price or by percent change from the first candle. loadChart picks an exchange
 * for the symbol through the view's Realm, and loadChartForSource records a pending key and asks
 * the shared ChartLoader for data. chartLoadCallback accepts a returned chart only if its key is
 * still pending, stores it, notifies the listener and redraws. onDraw first derives percent bounds
 * from the adapter's visible items, then hands the chart to one of two drawing methods, which
 * share the paint, path and scale fields.
 */
package com.calneren.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.calneren.R;
import com.calneren.adapters.AnalyzeItemAdapter;
import com.calneren.datastructures.LineChartItem;
import com.calneren.exchange.ExchangeHelper;
import com.calneren.listeners.IndexListener;
import com.calneren.loader.ChartCallback;
import com.calneren.loader.ChartLoader;
import com.calneren.realm.Chart;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.UUID;

public class TimelineView extends View {

    public static int MODE_PRICE = 0;
    public static int MODE_PERCENT = 1;

    public static int TYPE_CANDLE = 2;
    public static int TYPE_AVERAGE = 3;

    public static int STATE_IDLE = 0;
    public static int STATE_LOADED = 1;

    /**
     * Last accepted chart. It is null until a response whose key is still pending arrives, and it
     * is reset when another symbol, or a null symbol or exchange, is requested. TimelineViewWidget
     * also replaces it directly.
     */
    public Chart chart;

    public boolean loaded = false;
    /**
     * When true onDraw draws candles with volume bars, when false the filled average line.
     */
    public boolean averageMode = false;
    /**
     * When true, each new request drops the keys of earlier ones, so only the latest request's
     * chart is accepted. When false, every pending request can still land.
     */
    public boolean singleRequest = true;

    int lineColor;


    int greenColor;
    int redColor;
    int candleColor;
    int volumeColor;


    ProgressBar progressBar;

    /**
     * Items of the attached adapter. Only their visible entries feed the percent bounds used in
     * percent mode.
     */
    ArrayList<LineChartItem> chartItems = new ArrayList<>();
    AnalyzeItemAdapter chartAdapter;

    Paint paint = new Paint();
    Path path = new Path();

    /**
     * Scratch values rewritten on every draw. computeBounds fills the epochs from the items, then
     * the drawing methods overwrite them with the chart's first and last candle times.
     */
    Long firstEpoch;
    Long lastEpoch;
    double minPercent;
    double maxPercent;
    double valueRange;
    double pixelScale;

    double startX;
    double currentX;
    double averageY;
    double candleWidth;

    // 1 scales the chart by percentage change instead of price
    public int displayMode = 0;

    /**
     * Keys of unanswered requests, each built as symbol + exchange + time period, so the callback
     * can rebuild the same string from sid, source and time period.
     */
    ArrayList<String> pendingKeys = new ArrayList<>();
    /**
     * Random per view instance and passed with every load to ChartLoader.
     */
    String requestId = UUID.randomUUID().toString();

    ChartCallback chartLoadCallback;
    IndexListener chartLoadedListener;
    Realm realm;

    public TimelineView(Context context) {
        super(context);
        initialize();
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }


    private void initialize()
    {
        // Each view opens its own default Realm instance, which is used to pick an exchange in
        // loadChart. It is closed when the view is detached and reopened when it is attached.
        this.realm = Realm.getDefaultInstance();
        TypedValue typedValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        this.greenColor = typedValue.data;

        this.getContext().getTheme().resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        this.redColor = typedValue.data;

        this.getContext().getTheme().resolveAttribute(R.attr.colorVolumeCandle, typedValue, true);
        this.volumeColor = typedValue.data;

        // Runs when ChartLoader answers. A null chart, or one whose key is no longer pending, is
        // dropped. Either way the progress bar is hidden and the view redrawn.
        this.chartLoadCallback = chart -> {
            if (chart != null) {
                String key = chart.realmGet$sid()+ chart.realmGet$source()+chart.realmGet$timePeriod();
                if (pendingKeys.contains(key)) {
                    pendingKeys.remove(key);
                    this.chart = chart;
                    if (chartLoadedListener != null)
                    {
                        chartLoadedListener.onIndexSelected(1);
                    }
                }
            }
            hideLoadingAndInvalidate();
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reopens the instance closed on detach, so a reattached view can pick exchanges again.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    private void hideLoadingAndInvalidate() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        invalidate();
    }

    public void setProgressBar(ProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }

    public void loadChart(String symbol1, int color, int timePeriod, boolean fastMode)
    {
        final String exchange;
        // While detached the view's own instance is closed. A short-lived instance is opened for
        // the lookup instead and closed in finally, even if the lookup throws.
        if (realm == null || realm.isClosed()) {
            Realm tempRealm = Realm.getDefaultInstance();
            try {
                exchange = ExchangeHelper.pickExchangeForCoin(tempRealm, symbol1);
            } finally {
                tempRealm.close();
            }
        } else {
            exchange = ExchangeHelper.pickExchangeForCoin(realm, symbol1);
        }
        this.loadChartForSource(symbol1, exchange, color, timePeriod, fastMode);
    }

    public void loadChartForSource(String symbol, String exchange, int color, int timePeriod, boolean fastMode)
    {
        // Nothing is fetched in this case, and any response still in flight is ignored by the
        // callback because its key is gone.
        if (exchange == null || symbol == null) {
            // clear pending and current chart
            pendingKeys.clear();
            chart = null;
        } else {
            String key = symbol + exchange + timePeriod;
            if (singleRequest)
            {
                // Example: asking for the same symbol, exchange and period twice returns early the
                // second time. Asking for another clears the first key, so the first response is
                // dropped when it arrives.
                if (pendingKeys.contains(key))
                {
                    return;
                }
                else
                {
                    pendingKeys.clear();
                }
            }
            // Used by drawAverageLine from the next redraw on, even for a chart still shown from
            // an earlier request.
            this.lineColor = color;

            // clear current chart if needed
            if (chart != null && chart.realmGet$sid() != null) {
                // Only a change of symbol blanks the view at once. A new exchange or period for
                // the same symbol keeps the old chart on screen until the new one is accepted.
                if (!chart.realmGet$sid().equals(symbol)) {
                    chart = null;
                    invalidate();
                }
            }

            // Added before the request, so the callback finds the key even if the loader answers
            // during the call.
            pendingKeys.add(key);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // start requesting
            ChartLoader instance = ChartLoader.getInstance();
            instance.loadChart(this.getContext(), requestId, chartLoadCallback, symbol, exchange, color, timePeriod, fastMode);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(180,50,50));

        // Only minPercent and maxPercent from this pass reach the drawing, because both draw
        // methods overwrite the epochs.
        computeBounds();

        // A null chart or one without candles draws nothing, leaving the view blank.
        if (chart != null && chart.realmGet$candles().size() > 0) {

            System.currentTimeMillis();

            if (averageMode) {
                drawCandles(canvas, chart);
            } else {
                drawAverageLine(canvas, chart);
            }
        }
    }

    public void setAdapter(AnalyzeItemAdapter adapter)
    {
        this.chartAdapter = adapter;
        // Keeps a reference to the adapter's own list, so changes to its items' visible flags
        // alter the bounds on the next draw.
        this.chartItems = this.chartAdapter.items;
    }

    private void computeBounds()
    {
        firstEpoch = null;
        lastEpoch = null;

        // Both start at 0, so the range always includes zero: visible items spanning +4% to +12%
        // leave minPercent at 0 and set maxPercent to 12.
        maxPercent = 0;
        minPercent = 0;

        // Any exception stops the scan and keeps the bounds found so far.
        try {
            for (int i = 0; i < this.chartItems.size(); i++) {
                if (this.chartItems.get(i).visible) {
                    if (firstEpoch == null || this.chartItems.get(i).getEpoch(0) < firstEpoch) {
                        firstEpoch = this.chartItems.get(i).getEpoch(0);
                    }
                    if (lastEpoch == null || this.chartItems.get(i).getEpoch(this.chartItems.get(i).getCount() - 1) > lastEpoch) {
                        lastEpoch = this.chartItems.get(i).getEpoch(this.chartItems.get(i).getCount() - 1);
                    }

                    if (this.chartItems.get(i).yMaxPercent > maxPercent) {
                        maxPercent = this.chartItems.get(i).yMaxPercent;
                    }

                    if (this.chartItems.get(i).yMinPercent < minPercent) {
                        minPercent = this.chartItems.get(i).yMinPercent;
                    }
                }
            }

        } catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    private void drawCandles(Canvas canvas, Chart chart)
    {
        try {
            // Price range of this chart. In mode 1 it is replaced by the percent range, which
            // comes from the adapter items, not from this chart.
            valueRange = chart.realmGet$candleMax() - chart.realmGet$candleMin();

            if (displayMode == 1) {
                valueRange = maxPercent - minPercent;
            }

            firstEpoch = chart.realmGet$candles().get(0).realmGet$mTime();
            lastEpoch = chart.realmGet$candles().get(chart.realmGet$candles().size() - 1).realmGet$mTime();


            // Example: a 600 px canvas with 60 candles gives 10 px per candle. The time ratio that
            // follows is 1, because lastEpoch and firstEpoch were just set to the same two candle
            // times, and startX comes out as 0.
            double availableWidth = ((double) canvas.getWidth() / (double) chart.realmGet$candles().size());
            candleWidth = (double)(availableWidth * ((chart.realmGet$candles().get(chart.realmGet$candles().size() - 1).realmGet$mTime() - chart.realmGet$candles().get(0).realmGet$mTime()) / ((double) lastEpoch - firstEpoch)));

            startX = (float) ((chart.realmGet$candles().get(0).realmGet$mTime() - firstEpoch) / ((float) lastEpoch - firstEpoch) * canvas.getWidth());

            // Starts one width left of startX because the loop adds the width before drawing, so
            // the first candle lands at startX.
            currentX = (startX - candleWidth);

            // Example: a 300 px height and a price range of 100 to 120 give 15 px per unit, so a
            // high of 110 maps to y = 300 - 10 * 15 = 150.
            pixelScale = canvas.getHeight() / valueRange;

            // Insetting both sides by a third of the width leaves the wick as the middle third,
            // for example x+3 to x+6 for a 9 px candle.
            double candleHalf = candleWidth / 3;

            for (int i = 0; i < chart.realmGet$candles().size(); i++) {
                double high = chart.realmGet$candles().get(i).realmGet$mHigh();
                double low = chart.realmGet$candles().get(i).realmGet$mLow();
                double open = chart.realmGet$candles().get(i).realmGet$mOpen();
                double close = chart.realmGet$candles().get(i).realmGet$mClose();


                currentX += candleWidth;

                double highY = canvas.getHeight() - ((high - chart.realmGet$candleMin()) * pixelScale);
                double lowY = canvas.getHeight() - ((low - chart.realmGet$candleMin()) * pixelScale);
                double openY = canvas.getHeight() - ((open - chart.realmGet$candleMin()) * pixelScale);
                double closeY = canvas.getHeight() - ((close - chart.realmGet$candleMin()) * pixelScale);

                if (displayMode == 1) {
                    // The percent change is taken against the first candle, then shifted by
                    // minPercent. Example: high 110 against a first high of 100 is +10%, and with
                    // minPercent -5 it sits 15 * pixelScale above the bottom. High, low, open and
                    // close are each remapped against the same value of the first candle.
                    highY = canvas.getHeight() - (((((chart.realmGet$candles().get(i).realmGet$mHigh() - chart.realmGet$candles().get(0).realmGet$mHigh()) / chart.realmGet$candles().get(0).realmGet$mHigh()) * 100) - minPercent) * pixelScale);
                    lowY = canvas.getHeight() - (((((chart.realmGet$candles().get(i).realmGet$mLow() - chart.realmGet$candles().get(0).realmGet$mLow()) / chart.realmGet$candles().get(0).realmGet$mLow()) * 100) - minPercent) * pixelScale);
                    openY = canvas.getHeight() - (((((chart.realmGet$candles().get(i).realmGet$mOpen() - chart.realmGet$candles().get(0).realmGet$mOpen()) / chart.realmGet$candles().get(0).realmGet$mOpen()) * 100) - minPercent) * pixelScale);
                    closeY = canvas.getHeight() - (((((chart.realmGet$candles().get(i).realmGet$mClose() - chart.realmGet$candles().get(0).realmGet$mClose()) / chart.realmGet$candles().get(0).realmGet$mClose()) * 100) - minPercent) * pixelScale);
                }


                // The color follows the raw prices, so percent mode colors candles the same way as
                // price mode.
                if (close >= open) {
                    candleColor = greenColor;
                } else {
                    candleColor = redColor;
                }


                //draw Volume
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(volumeColor);
                // Volume is normalized between the chart's volume min and max and drawn up from
                // the bottom, with 1 px gaps between bars. For example, min 0, max 1000 and volume
                // 250 give a bar a quarter of the height.
                double volHeight = ((double) (chart.realmGet$candles().get(i).realmGet$mVolume() - chart.realmGet$volumeMin()) / (double) (chart.realmGet$volumeMax() - chart.realmGet$volumeMin()));
                double volHeightY = canvas.getHeight() - (volHeight * (double) canvas.getHeight());

                canvas.drawRect(1 + (float) currentX, (float) volHeightY, (float) (currentX + candleWidth) - 1, (float) canvas.getHeight(), paint);


                //draw wick
                paint.setColor(scaleColor(candleColor, 0.6f));
                // The bottom expression reduces to lowY, so the wick runs from highY down to lowY.
                canvas.drawRect((float) (currentX + candleHalf), (float) highY, (float) (currentX + candleWidth - candleHalf), (float) (highY - (highY - lowY)), paint);

                // Equal open and close would give a zero-height body. Moving close 2 px down keeps
                // a visible line.
                if (openY == closeY)
                {
                    closeY = closeY + 2;
                }

                //draw body
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(candleColor);
                // The top expression reduces to closeY, so the body spans the two prices whichever
                // is higher. Screen y grows downward, so openY > closeY means the close is above
                // the open.
                if (openY > closeY) {
                    canvas.drawRect((float) currentX, (float) (openY - (openY - closeY)), (float) (currentX + candleWidth), (float) openY, paint);
                } else {
                    canvas.drawRect((float) currentX, (float) openY, (float) (currentX + candleWidth), (float) (openY - (openY - closeY)), paint);
                }

                //draw border
                paint.setColor(scaleColor(candleColor, 0.6f));
                // The same rectangle is drawn again as a 1 px outline in the darkened candle
                // color. The next candle resets the style to FILL.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);

                if (openY > closeY) {
                    canvas.drawRect((float) currentX, (float) (openY - (openY - closeY)), (float) (currentX + candleWidth), (float) openY, paint);
                } else {
                    canvas.drawRect((float) currentX, (float) openY, (float) (currentX + candleWidth), (float) (openY - (openY - closeY)), paint);
                }
            }
        } catch (Exception err)
        {
            // Any failure aborts the rest of the frame, and candles already drawn stay on the
            // canvas.
            err.printStackTrace();
        }
    }

    private void drawAverageLine(Canvas canvas, Chart chart)
    {
        try {
            // A fresh path each frame, since Path keeps earlier points and the previous frame's
            // line would otherwise be joined to this one.
            path = new Path();

            valueRange = chart.realmGet$averageMax() - chart.realmGet$averageMin();

            if (displayMode == 1)
            {
                valueRange = maxPercent - minPercent;
            }

            firstEpoch = chart.realmGet$candles().get(0).realmGet$mTime();
            lastEpoch = chart.realmGet$candles().get(chart.realmGet$candles().size() - 1).realmGet$mTime();

            // Divides by count - 1 so the first point sits at x 0 and the last at the right edge.
            // For example, 61 candles on 600 px give steps of 10 px.
            double availableWidth = ((double) canvas.getWidth() / (double) (chart.realmGet$candles().size() - 1));

            candleWidth = (double)(availableWidth * ((chart.realmGet$candles().get(chart.realmGet$candles().size() - 1).realmGet$mTime() - chart.realmGet$candles().get(0).realmGet$mTime()) / ((double) lastEpoch - firstEpoch)));

            startX = (float) ((chart.realmGet$candles().get(0).realmGet$mTime() - firstEpoch) / ((float) lastEpoch - firstEpoch) * canvas.getWidth());

            currentX = (startX - candleWidth);

            pixelScale = canvas.getHeight() / valueRange;

            for (int i = 0; i < chart.realmGet$candles().size(); i++) {
                currentX += candleWidth;

                averageY = canvas.getHeight() - ((chart.realmGet$candles().get(i).realmGet$mAverage() - chart.realmGet$averageMin()) * pixelScale);

                if (displayMode == 1)
                {
                    // Percent change of this average from the first candle's average, then shifted
                    // by minPercent and scaled. For example, 105 against 100 with minPercent 0 and
                    // 15 px per percent lands 75 px above the bottom.
                    averageY = (((double)chart.realmGet$candles().get(i).realmGet$mAverage() - (double)chart.realmGet$candles().get(0).realmGet$mAverage()) / (double)chart.realmGet$candles().get(0).realmGet$mAverage() * 100) ;
                    averageY = (averageY - minPercent) * pixelScale;
                    averageY = canvas.getHeight() - (averageY);
                }


                // The first point starts the outline and each later point extends it.
                if (i == 0) {
                    path.moveTo((float) currentX, (float) averageY);
                } else {
                    path.lineTo((float) currentX, (float) averageY);
                }
            }

            // Drops to the bottom under the last point and back under the first, so closing the
            // path encloses the area below the line.
            path.lineTo((float) (currentX), canvas.getHeight());
            path.lineTo((float) startX, canvas.getHeight());

            path.close();

            // The gradient runs in the line color from alpha 50 at the top of the view to 60 at
            // the bottom.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, canvas.getHeight(), ColorUtils.setAlphaComponent(lineColor, 50), ColorUtils.setAlphaComponent(lineColor, 60), Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);

            paint.setStrokeWidth(1);
            // The shared paint must lose the shader so the stroke uses lineColor, and so the next
            // frame's candles are not painted with the gradient.
            paint.setShader(null);
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.STROKE);
            // The outline also traces the two bottom edges that were added to close the path.
            canvas.drawPath(path, paint);
        } catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Darkens a color by multiplying each RGB channel and keeping alpha. For example, 0.6 turns
     * (200, 100, 50) into (120, 60, 30).
     */
    private static int scaleColor(int color, float amount)
    {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        r = Math.max((int)(r * amount), 0);
        g = Math.max((int)(g * amount), 0);
        b = Math.max((int)(b * amount), 0);

        return Color.argb(a, r, g, b);
    }

    /**
     * The listener receives index 1 each time a pending chart is accepted.
     */
    public void setOnChartLoadedCallback(IndexListener listener)
    {
        this.chartLoadedListener = listener;
    }
}
