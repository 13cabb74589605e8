/*
 * Lists coins from a live Realm collection, binding each CoinNew to a row with symbol, name,
 * converted price, icon, compact market cap and volume, the 24-hour change as text and as a bar,
 * and a small price timeline. The base currency and whether it is fiat are read from PrefsStore at
 * construction and again whenever loadPreferences is called, so a caller changes them and then
 * refreshes the list. Row taps report the coin's sid to the listener set through setListener.
 */
package com.calneren.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.StringListener;
import com.calneren.realm.CoinNew;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.views.TimelineView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.DecimalFormat;

public class RealmSimpleCoinListAdapter extends RealmRecyclerViewAdapter {

    boolean fiatEnabled;
    String currency;
    StringListener listener;
    int highlightColor;
    Context context;


    public RealmSimpleCoinListAdapter(Context context, OrderedRealmCollection<CoinNew> array) {
        // The true flag makes RealmRecyclerViewAdapter update the list automatically when the
        // collection changes.
        super(array, true);

        this.context = context;
        // Resolved once here and passed to every row's timeline chart.
        this.highlightColor = ContextCompat.getColor(context, R.color.usernameGreyBlue);

        loadPreferences();
    }

    /**
     * Only reloads the two fields; rows already bound keep their text until they are bound again.
     */
    public void loadPreferences() {
        fiatEnabled = PrefsStore.getBaseCurrencyIsFiat(context);
        currency = PrefsStore.getBaseCurrencySymbol(context);
    }

    public CoinViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the adapter's context with attachToRoot false, so the RecyclerView
        // attaches the row.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.inflate_coinlist_simple_item, parent, false);
        return new CoinViewHolder(view);
    }

    public void bindViewHolder(CoinViewHolder holder, int position) {
        CoinNew coinForPosition = (CoinNew) getData().get(position);
        holder.bind(position, coinForPosition);
    }

    public class CoinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.inflate_coinlist_rank)
        TextView rank;
        @BindView(R.id.inflate_coinlist_symbol)
        TextView symbol;
        @BindView(R.id.inflate_coinlist_coinname)
        TextView name;
        @BindView(R.id.inflate_coinlist_icon)
        ImageView icon;
        @BindView(R.id.inflate_coinlist_price)
        TextView price;
        @BindView(R.id.inflate_coinlist_volumeUSD)
        TextView volume;
        @BindView(R.id.inflate_coinlist_marketcap)
        TextView marketCap;
        @BindView(R.id.inflate_coinlist_progressbar)
        ProgressBar progressbar;
        @BindView(R.id.inflate_coinlist_timeline)
        TimelineView timeline;
        @BindView(R.id.inflate_coinlist_percentchange)
        TextView change;

        public CoinViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time so it matches the collection after updates; an
            // ArrayIndexOutOfBoundsException from the lookup is caught and printed.
            if (listener != null) {
                try {
                    listener.onStringSelected(((CoinNew) RealmSimpleCoinListAdapter.this.getData().get(getAdapterPosition())).sid);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        public void bind(final int position, CoinNew coin) {
            rank.setText("");

            symbol.setText(coin.realmGet$symbol());
            name.setText(coin.realmGet$name());

            // When the base currency is bitcoin, the bitcoin row itself is priced in USD with the
            // fiat flag set; every other coin uses the chosen currency and fiat flag.
            if (coin.realmGet$sid().equals("bitcoin") &&
                    currency.equals("bitcoin")) {
                price.setText(NumberFormatter.convertAndFormat("USD", true, coin.realmGet$price_btc(), false));
            } else {
                price.setText(NumberFormatter.convertAndFormat(
                        currency, fiatEnabled, coin.realmGet$price_btc(), false));
            }

            // The icon address is built from the coin's sid, and the placeholder shows until the
            // image loads.
            GlideApp
                    .with(context)
                    .load("https://www.coins.example/img/coins/" + coin.realmGet$sid() + ".png")
                    .placeholderId(R.mipmap.ic_coin_any)
                    .into(icon);

            // Market cap and volume are narrowed to float before compact formatting.
            marketCap.setText(ValueFormatter.formatCompactNumber(
                    context,
                    (float) coin.realmGet$marketcap()));

            volume.setText(ValueFormatter.formatCompactNumber(
                    context,
                    (float) coin.realmGet$volumeUSD()));

            DecimalFormat form = new DecimalFormat("0.00");
            change.setText(form.format(coin.realmGet$change24Hr()) + "%");
            // Loads this coin's chart by sid in price mode, drawn in the highlight colour fetched
            // by the constructor.
            timeline.loadChart(coin.realmGet$sid(), highlightColor, TimelineView.MODE_PRICE, true);

            // Negative changes are drawn with the secondary progress
            int percentChange = (int) coin.realmGet$change24Hr();
            // The cast truncates toward zero, so -3.7 becomes -3 and sets secondary progress 3,
            // while 0.4 becomes 0 and empties both bars. Each branch zeroes the other bar so a
            // recycled row drops its old value.
            if (percentChange < 0) {
                progressbar.setSecondaryProgress(percentChange * -1);
                progressbar.setProgress(0);
            } else {
                progressbar.setProgress(percentChange);
                progressbar.setSecondaryProgress(0);
            }

        }
    }

    /**
     * Replaces any earlier listener; with null, row taps do nothing.
     */
    public void setListener(StringListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CoinViewHolder) holder, position);
    }

    @Override
    public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
