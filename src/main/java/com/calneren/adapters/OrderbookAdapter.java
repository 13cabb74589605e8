/*
 * Lists order book entries from a plain ArrayList, each row showing a price converted for
 * "bitcoin" and an amount formatted in USD. The amount is worked out per row from the coin's
 * price_btc stored in Realm, so setCoinId must be called before rows are bound. priceColor sets
 * the price color for every row.
 */
package com.calneren.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.realm.CoinNew;
import com.calneren.retrofit.response.OrderBookItem;
import com.calneren.util.NumberFormatter;

import io.realm.Realm;

import java.util.ArrayList;

public class OrderbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read on each bind, so a change reaches only rows bound after it unless the adapter is
     * notified.
     */
    public int priceColor;
    public ArrayList<OrderBookItem> items;
    /**
     * The sid used to find the CoinNew row on every bind.
     */
    String coinId;
    private final Context context;

    public OrderbookAdapter(Context context, ArrayList<OrderBookItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.inflate_orderbook_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder h = (ViewHolder) holder;
        // The cast holds because onCreateViewHolder only returns this ViewHolder type.
        h.bind(position, items.get(position));
    }


    @Override
    public int getItemCount() {return items.size();}


    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.inflate_orderbook_item_price) TextView price;
        @BindView(R.id.inflate_orderbook_item_amount) TextView amount;
        private ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bind(int position, OrderBookItem o) {
            price.setText(NumberFormatter.convertAndFormat("bitcoin", true, o.price, false));
            price.setTextColor(priceColor);

            // A Realm reference is opened and closed on each bind, so every drawn row looks up the
            // latest stored coin price.
            Realm realm = Realm.getDefaultInstance();

            CoinNew coin = realm.where(CoinNew.class)
                    .equalTo("sid", coinId)
                    .findFirst();

            // Example: a price_btc of 0.002 and an entry quantity of 150 give 0.3, which is then
            // formatted with "USD".
            double amt = coin.realmGet$price_btc() * o.quantity;

            realm.close();

            NumberFormatter.setPriceText(amt, "USD", true, amount, false);
        }
    }
}
