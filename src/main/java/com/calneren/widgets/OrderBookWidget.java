/*
 * Shows an order book as two equal-width lists side by side, buys on the left and sells on the
 * right, with each price coloured from a theme attribute. The constructor builds both lists.
 * setCoin passes the coin's sid to both adapters. showOrderBook replaces what the lists hold. The
 * bid total, ask total and source labels belong to the host and are filled only after
 * setLabelViews has been called; before that, showOrderBook updates the lists alone.
 */
package com.calneren.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneren.R;
import com.calneren.adapters.OrderbookAdapter;
import com.calneren.realm.CoinNew;
import com.calneren.realm.OrderBook;
import com.calneren.retrofit.response.OrderBookItem;
import com.calneren.util.NumberFormatter;

import java.util.ArrayList;

/**
 * The coin screen's order book: buys beside sells, each listed with an OrderbookAdapter, and the
 * labels filled from the book's bid and ask totals and its source.
 */
public class OrderBookWidget extends LinearLayout {
    private final OrderbookAdapter buysAdapter;
    private final OrderbookAdapter sellsAdapter;
    private TextView buysLabel;
    private TextView sellsLabel;
    private TextView sourceLabel;

    public OrderBookWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // One TypedValue is shared by both calls; addList copies its data into the adapter right
        // after resolving, so the second resolve cannot change the first adapter's colour.
        TypedValue typedValue = new TypedValue();
        buysAdapter = addList(context, typedValue, R.attr.colorGreenProfit);
        sellsAdapter = addList(context, typedValue, R.attr.colorRedLoss);
    }

    private OrderbookAdapter addList(Context context, TypedValue typedValue, int colorAttr) {
        OrderbookAdapter adapter = new OrderbookAdapter(context, new ArrayList<OrderBookItem>());
        context.getTheme().resolveAttribute(colorAttr, typedValue, true);
        adapter.priceColor = typedValue.data;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Width 0 with weight 1 gives each list half the row; buys are added first, so they sit on
        // the left in this horizontal layout.
        addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return adapter;
    }

    public void setCoin(CoinNew coin) {
        buysAdapter.setCoinId(coin.sid);
        sellsAdapter.setCoinId(coin.sid);
    }

    public void setLabelViews(TextView buys, TextView sells, TextView source) {
        buysLabel = buys;
        sellsLabel = sells;
        sourceLabel = source;
    }

    /** Shows the book, or empties the lists and labels when it is null (no book for the source). */
    public void showOrderBook(OrderBook orderBook) {
        // Clearing comes before the null check, so a null book also removes the previous book's
        // rows.
        buysAdapter.items.clear();
        sellsAdapter.items.clear();
        if (orderBook != null) {
            buysAdapter.items.addAll(orderBook.buy);
            sellsAdapter.items.addAll(orderBook.sell);
        }
        buysAdapter.notifyDataSetChanged();
        sellsAdapter.notifyDataSetChanged();
        // setLabelViews sets all three labels together, so only the first is checked.
        if (buysLabel != null) {
            buysLabel.setText(orderBook == null ? "" : NumberFormatter.formatTrimmed(orderBook.bidSum.doubleValue()));
            sellsLabel.setText(orderBook == null ? "" : NumberFormatter.formatTrimmed(orderBook.askSum.doubleValue()));
            sourceLabel.setText(orderBook == null ? "" : orderBook.source);
        }
    }
}
