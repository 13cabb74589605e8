/*
 * Shows a Realm result set of CoinNew records in a RecyclerView, with one coin row per record.
 * RecyclerView calls onCreateViewHolder, which inflates the row layout and builds an
 * AnalyticsCoinViewHolder whose views ButterKnife binds. It then calls onBindViewHolder, which
 * takes the record at that position from the adapter's collection and passes it to the holder's
 * bindCoin. Every holder comes from that one creation path, and the cast in onBindViewHolder
 * depends on it.
 */
package com.calneren.analytics;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.realm.CoinNew;
import com.calneren.views.TimelineViewWidget;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class AnalyticsAdapter extends RealmRecyclerViewAdapter<CoinNew, RecyclerView.ViewHolder> {

    Context context;

    public AnalyticsAdapter(Context context, LinearLayoutManager layoutManager,
                OrderedRealmCollection<CoinNew> data) {
        // Passing true makes RealmRecyclerViewAdapter listen for changes to the managed collection
        // and notify the RecyclerView itself, so Realm writes show up without manual notify calls.
        super(data, true);
        this.context = context;
    }

    public AnalyticsCoinViewHolder createCoinViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // parameters but leaves attaching to RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_coinlist_item_linear, parent, false);
        return new AnalyticsCoinViewHolder(view);
    }

    public void bindCoinViewHolder(final AnalyticsCoinViewHolder holder, int position) {
        // getData() is the collection given to the constructor, and position must lie within its
        // current size.
        CoinNew coin = getData().get(position);
        holder.bindCoin(position, coin);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns an AnalyticsCoinViewHolder for every
        // viewType.
        bindCoinViewHolder((AnalyticsCoinViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on, but it does not change the layout: every row inflates the same
        // item layout.
        return createCoinViewHolder(parent, viewType);
    }

    public class AnalyticsCoinViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.inflate_coinlist_rank) public TextView rank;
        @BindView(R.id.inflate_coinlist_symbol) public TextView symbol;
        @BindView(R.id.inflate_coinlist_coinname) public TextView name;
        @BindView(R.id.inflate_coinlist_icon) public ImageView icon;
        @BindView(R.id.inflate_coinlist_volumeUSD) public TextView volume;
        @BindView(R.id.inflate_coinlist_volumeUSD_box) public LinearLayout volumeBox;
        @BindView(R.id.inflate_coinlist_marketcap) public TextView marketCap;
        @BindView(R.id.inflate_coinlist_marketcap_box) public LinearLayout marketCapBox;
        @BindView(R.id.inflate_coinlist_vol_mcap_ratio) public TextView volMcapRatio;
        @BindView(R.id.inflate_coinlist_vol_mcap_ratio_box) public LinearLayout volMcapRatioBox;
        @BindView(R.id.inflate_coinlist_arbitrage_ratio) public TextView arbitrage;

        @BindView(R.id.inflate_coinlist_progressbar) public ProgressBar progressbar;
        @BindView(R.id.inflate_coinlist_star_togglebutton) public ToggleButton starToggle;
        @BindView(R.id.inflate_coinlist_timeline) public TimelineViewWidget timeline;

        @BindView(R.id.inflate_coinlist_percentchange) public TextView change;
        @BindView(R.id.inflate_coinlist_percent_change_box) public LinearLayout changeBox;
        @BindView(R.id.inflate_coinlist_price_box_2_center_ll) public LinearLayout priceBox2LL;

        @BindView(R.id.inflate_coinlist_arbitrage_right_ll) public LinearLayout arbitrageRightLL;
        @BindView(R.id.inflate_coinlist_pricebox_1_exchange) public TextView price_1_exchange;
        @BindView(R.id.inflate_coinlist_pricebox_2_exchange) public TextView price_2_exchange;

        @BindView(R.id.inflate_coinlist_pricebox_1_price) public TextView price_1_price;
        @BindView(R.id.inflate_coinlist_pricebox_2_price) public TextView price_2_price;

        @BindView(R.id.inflate_coinlist_percentchange_title_tv) public TextView changeTitleTV;

        @BindView(R.id.inflate_coinlist_pricebox_1_price_secondary ) public TextView price_1_price_secondary;

        public void bindCoin(final int position, final CoinNew coin) {

            if( coin.realmGet$rank() > 0 ) {

            }
        }

        public AnalyticsCoinViewHolder(View view) {
            super(view);
            // Must come after super(view). Until this call returns, every bound field is still
            // null.
            ButterKnife.bind(this, view);
        }
    }

}
