/*
 * Feeds a live Realm list of CoinNew rows into a RecyclerView, one item per coin showing its
 * symbol, a remote icon and a 24-hour change bar. The base adapter is created with auto-update on,
 * so writes to the underlying rows refresh items without manual notify calls. Base-currency
 * preferences are read into fields at construction and on each loadPreferences call. Taps are
 * resolved to the row's sid at tap time and passed to the StringListener set through setListener.
 */
package com.calneren.aaamazing;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.StringListener;
import com.calneren.realm.CoinNew;
import com.calneren.util.PrefsStore;
import com.calneren.views.VerticalProgressBar;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class HorizontalCoinlistAdapter extends RealmRecyclerViewAdapter<CoinNew, HorizontalCoinlistAdapter.SimpleCoinViewHolder> {
    StringListener listener;
    LinearLayoutManager layoutManager;
    int defaultTextColor;
    boolean useFiatPrices;
    /**
     * Used both for inflating rows and as the scope of each image request in bind.
     */
    Context context;
    String currency;

    public HorizontalCoinlistAdapter(Context context, LinearLayoutManager layoutManager, OrderedRealmCollection<CoinNew> data) {
        // The true flag turns on auto-update: the base class listens for changes to data and
        // issues the matching notify calls itself.
        super(data, true);
        this.context = context;
        // Resolved once from the resources when the adapter is built.
        defaultTextColor = ContextCompat.getColor(context, R.color.usernameGreyBlue);
        this.layoutManager = layoutManager;
        loadPreferences();
    }

    /**
     * Runs from the constructor and can run again later. Each call re-reads both preference values
     * before calling notifyDataSetChanged().
     */
    public void loadPreferences() {
        useFiatPrices = PrefsStore.getBaseCurrencyIsFiat(context);
        currency = PrefsStore.getBaseCurrencySymbol(context);
        notifyDataSetChanged();
    }

    @Override
    public SimpleCoinViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_horizontal_coinlist_item, parent, false);
        return new SimpleCoinViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SimpleCoinViewHolder holder, int position) {
        // getData() is the live collection; auto-update keeps the item count in step with it, so
        // position points at an existing row here.
        holder.bind(position, getData().get(position));
    }

    public void setListener(StringListener listener) {
        this.listener = listener;
    }

    public class SimpleCoinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.inflate_coinlist_symbol) TextView symbol;
        @BindView(R.id.inflate_coinlist_icon) ImageView icon;
        @BindView(R.id.inflate_coinlist_progressbar) VerticalProgressBar progressbar;

        public SimpleCoinViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The holder is its own click listener, so each item view gets one listener for its
            // whole life, not one per bind.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                try {
                    // The index comes from getAdapterPosition() at tap time, not from the bind position. An index
                    // outside the list is caught and printed, and the tap does nothing.
                    listener.onStringSelected(HorizontalCoinlistAdapter.this.getData().get(getAdapterPosition()).realmGet$sid());

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        public void bind(int positon, CoinNew c) {
            symbol.setText(c.realmGet$symbol());
            // The image URL is built from the coin's sid. The bundled placeholder shows until it
            // loads, and starting a new request on a recycled ImageView cancels the one from its
            // previous row.
            GlideApp.with(context)
                    .load("https://www.calneren.io/img/coins/" + c.realmGet$sid() + ".png")
                    .placeholderId(R.mipmap.ic_coin_any)
                    .into(icon);

            // The 24-hour change is handed to the bar as is, with no scaling or clamping here.
            progressbar.setProgress(c.realmGet$change24Hr());

        }
    }
}
