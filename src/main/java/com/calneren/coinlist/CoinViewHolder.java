/*
 * Holds direct references to the child views of one coin row in a RecyclerView list, so that
 * putting data into a row needs no further searching of its layout. The constructor passes the
 * row's root view to ButterKnife, which fills each @BindView field from that layout by id. The
 * fields are public so that the code filling the row writes to them directly.
 */
package com.calneren.coinlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.views.TimelineViewWidget;

public class CoinViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each field stays null until the constructor's bind call has run, and becomes null again if
     * the binding's unbind runs. A view missing from the row layout makes binding throw rather
     * than leave the field null.
     */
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

    /**
     * There are two price boxes, each with an exchange label and a price text; only box 1 has a
     * secondary price line.
     */
    @BindView(R.id.inflate_coinlist_pricebox_1_exchange) public TextView price_1_exchange;
    @BindView(R.id.inflate_coinlist_pricebox_2_exchange) public TextView price_2_exchange;

    @BindView(R.id.inflate_coinlist_pricebox_1_price) public TextView price_1_price;
    @BindView(R.id.inflate_coinlist_pricebox_2_price) public TextView price_2_price;

    @BindView(R.id.inflate_coinlist_percentchange_title_tv) public TextView changeTitleTV;

    @BindView(R.id.inflate_coinlist_pricebox_1_price_secondary) public TextView price_1_price_secondary;


    public CoinViewHolder(View v) {
        super(v);
        // This call must come after super(v) because it needs the root view. ButterKnife looks up
        // CoinViewHolder_ViewBinding by name and passes it this holder and v. Its constructor then
        // sets every field, and it throws if a required id is absent or has the wrong type.
        ButterKnife.bind(this,v);
    }

}
