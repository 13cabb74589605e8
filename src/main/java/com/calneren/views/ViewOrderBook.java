/*
 * Fetches an order book through ExchangeHelper and draws it as a depth chart, with cumulative bid
 * quantity as a green filled curve and cumulative ask quantity as a red one. loadOrderBook shows
 * the progress bar and starts the fetch tagged with this view's request id. The callback passes
 * the result to the outside listener, stores it, redraws and hides the bar. Prices map to x so the
 * first sell price lands at mid-width, and cumulative quantities map to y against the smaller
 * side's total.
 */
package com.calneren.views;

import android.content.Context;
import android.graphics.Canvas;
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
import com.calneren.exchange.ExchangeHelper;
import com.calneren.loader.OrderBookCallback;
import com.calneren.realm.OrderBook;
import com.calneren.retrofit.response.OrderBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ViewOrderBook extends View {

    /**
     * While this is null, onDraw fails on first access and the catch leaves the view empty.
     */
    public OrderBook orderBook;

    int greenColor;
    int redColor;
    int textColor;
    Path path = new Path();
    Paint paint = new Paint();

    String requestId = UUID.randomUUID().toString();

    double pointX;
    double pointY;

    OrderBookCallback orderBookListener;
    OrderBookCallback orderBookLoadedListener;

    ProgressBar progressBar;

    public ViewOrderBook(Context context) {
        super(context);
        initialize();
    }

    public ViewOrderBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize()
    {
        TypedValue typedValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        this.greenColor = typedValue.data;

        this.getContext().getTheme().resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        this.redColor = typedValue.data;

        this.getContext().getTheme().resolveAttribute(R.attr.attr_TextColorMain, typedValue, true);
        this.textColor = typedValue.data;

        // The outside listener sees the book before it is stored and drawn.
        orderBookListener = orderBook -> {
            if (orderBookLoadedListener != null)
                orderBookLoadedListener.onOrderBookLoaded(orderBook);

            this.orderBook = orderBook;
            this.invalidate();

            if (progressBar != null)
            {
                progressBar.setVisibility(GONE);
            }
        };
    }

    public void setProgressBar(ProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Twice the first sell price spans the full width. For example, a first ask of 100
            // gives 200, which puts 100 at mid-width.
            double maxPrice = this.orderBook.sell.get(0).price * 2;
            // The height scales to the smaller of the bid and ask totals, or to the ask total when
            // there are no bids. For example, totals of 500 and 300 give 300, so the deeper side
            // runs off the top.
            double maxVolume = this.orderBook.bidSum.floatValue();
            if (this.orderBook.buy.isEmpty() || this.orderBook.askSum.floatValue() < maxVolume) {
                maxVolume = this.orderBook.askSum.floatValue();
            }


            double valueSum = 0f;

            path = new Path();

            double minBidPrice = orderBook.sell.get(0).price;

            List<OrderBookItem> buyOrders = new ArrayList<>(this.orderBook.buy);
            List<OrderBookItem> sellOrders = new ArrayList<>(this.orderBook.sell);


            for (int i = 0; i < buyOrders.size(); i++) {
               if (buyOrders.get(i).price < minBidPrice * .5) {
                }
            }

            if (!buyOrders.isEmpty()) {
            pointX = (buyOrders.get(0).price / maxPrice) * canvas.getWidth();
            // Starts 10 px below the bottom, so the fill's lower edge lies outside the view.
            path.moveTo((float) pointX, canvas.getHeight() + 10);

            for (int i = 0; i < buyOrders.size(); i++) {
                double price = buyOrders.get(i).price;
                // Quantities accumulate, so each point is the total available up to that price.
                // With maxVolume 300, a running total of 120 sits 60% of the height down from the
                // top.
                valueSum += buyOrders.get(i).quantity;
                double thisY = valueSum;

                pointX = (price / maxPrice) * canvas.getWidth();
                pointY = canvas.getHeight() - ((thisY / maxVolume) * canvas.getHeight());
                // Clamped to the top edge. Once the total passes maxVolume, the loop stops.
                if (pointY < 0)
                {
                    pointY = 0;
                }
                path.lineTo((float) pointX, (float) pointY);

                if (thisY > maxVolume)
                    break;
            }
            if (pointY < 0)
            {
                pointY = 0;
                path.lineTo((float) pointX, (float) pointY);
            }

            // Extends the last height out past the left edge and closes below the bottom, so the
            // fill reaches the view's left side.
            path.lineTo(-10, (float) pointY);
            path.lineTo(-10, canvas.getHeight() + 10);
            path.close();

            paint.setStyle(Paint.Style.FILL);
            // Both fills fade from alpha 80 at the top to 20 at the bottom, then get a 2 px
            // outline in the solid color once the shader is cleared.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, canvas.getHeight(), ColorUtils.setAlphaComponent(greenColor, 80), ColorUtils.setAlphaComponent(greenColor, 20), Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.drawPath(path, paint);

            paint.setShader(null);
            paint.setColor(greenColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawPath(path, paint);

            }

            valueSum = 0f;

            path = new Path();

            // Unlike the bids this is not guarded, since sell.get(0) has already been used for the
            // scale above.
            pointX = (sellOrders.get(0).price / maxPrice) * canvas.getWidth();
            path.moveTo((float) pointX, canvas.getHeight() + 10);

            for (int i = 0; i < sellOrders.size(); i++) {
                double price = sellOrders.get(i).price;
                valueSum += sellOrders.get(i).quantity;
                double thisY = valueSum;

                pointX = (price / maxPrice) * canvas.getWidth();
                // Not clamped, unlike the bids. The walk instead stops after the first price
                // beyond maxPrice, which already lies past the right edge.
                pointY = (canvas.getHeight() - ((thisY / maxVolume) * canvas.getHeight()));

                path.lineTo((float) pointX, (float) pointY);

                if (price > maxPrice)
                    break;
            }
            // Extends out past the right edge and closes below the bottom, mirroring the bid side.
            path.lineTo(canvas.getWidth() + 10,(float)pointY);
            path.lineTo(canvas.getWidth() + 10,canvas.getHeight() + 10);
            path.close();

            paint.setStyle(Paint.Style.FILL);
            LinearGradient linearGradient2 = new LinearGradient(0, 0, 0, canvas.getHeight(), ColorUtils.setAlphaComponent(redColor, 80), ColorUtils.setAlphaComponent(redColor, 20), Shader.TileMode.CLAMP);
            paint.setShader(linearGradient2);
            canvas.drawPath(path, paint);

            paint.setShader(null);
            paint.setColor(redColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawPath(path, paint);

        } catch (Exception err)
        {
        }
    }

    public void setOnOrderBookLoadedCallback(OrderBookCallback callback)
    {
        this.orderBookLoadedListener = callback;
    }
    public void loadOrderBook(String symbol, String exchange)
    {
        // The bar stays visible until the callback hides it.
        if (progressBar != null)
        {
            progressBar.setVisibility(VISIBLE);
        }
        ExchangeHelper.fetchCoinMarketData(orderBookListener, symbol, exchange, requestId);
    }
}
