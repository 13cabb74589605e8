/*
 * Looks up each view that AnalyticsAdapter.AnalyticsCoinViewHolder needs in one inflated coin row
 * and writes it into the holder's public fields; unbind later clears those fields again. The
 * constructor runs when ButterKnife.bind is called with the holder and its row view, so the fields
 * are filled before the holder's own constructor returns. The lookups here must match the
 * @BindView fields in AnalyticsAdapter one to one. An id or view type changed on one side needs
 * the same change on the other, or the row fails to bind.
 */
package com.calneren.analytics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;
import com.calneren.views.TimelineViewWidget;

public class AnalyticsAdapter$AnalyticsCoinViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills. unbind sets it to null, and that null is what marks
     * the bindings as cleared.
     */
    private AnalyticsAdapter.AnalyticsCoinViewHolder target;

    /**
     * source is the root of the inflated row, and each lookup below searches its view tree by id.
     */
    public AnalyticsAdapter$AnalyticsCoinViewHolder_ViewBinding(AnalyticsAdapter.AnalyticsCoinViewHolder target,
                                                                View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field if the id is missing
        // from the row layout or the view has another class. A layout change that drops or retypes
        // a view therefore fails when the first row is created, not later as a
        // NullPointerException.
        target.rank = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_rank, "field 'rank'", TextView.class);
        target.symbol = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_symbol, "field 'symbol'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_coinname, "field 'name'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_icon, "field 'icon'", ImageView.class);
        target.volume = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_volumeUSD, "field 'volume'", TextView.class);
        target.volumeBox = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_volumeUSD_box, "field 'volumeBox'", LinearLayout.class);
        target.marketCap = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_marketcap, "field 'marketCap'", TextView.class);
        target.marketCapBox = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_marketcap_box, "field 'marketCapBox'", LinearLayout.class);
        target.volMcapRatio = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_vol_mcap_ratio, "field 'volMcapRatio'", TextView.class);
        target.volMcapRatioBox = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_vol_mcap_ratio_box, "field 'volMcapRatioBox'", LinearLayout.class);
        target.arbitrage = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_arbitrage_ratio, "field 'arbitrage'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_progressbar, "field 'progressbar'", ProgressBar.class);
        target.starToggle = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_star_togglebutton, "field 'starToggle'", ToggleButton.class);
        // The row layout must hold a TimelineViewWidget, or a subclass of it, at this id for the
        // cast to succeed.
        target.timeline = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_timeline, "field 'timeline'", TimelineViewWidget.class);
        target.change = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_percentchange, "field 'change'", TextView.class);
        target.changeBox = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_percent_change_box, "field 'changeBox'", LinearLayout.class);
        target.priceBox2LL = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_price_box_2_center_ll, "field 'priceBox2LL'", LinearLayout.class);
        target.arbitrageRightLL = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_arbitrage_right_ll, "field 'arbitrageRightLL'", LinearLayout.class);
        target.price_1_exchange = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_pricebox_1_exchange, "field 'price_1_exchange'", TextView.class);
        target.price_2_exchange = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_pricebox_2_exchange, "field 'price_2_exchange'", TextView.class);
        target.price_1_price = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_pricebox_1_price, "field 'price_1_price'", TextView.class);
        target.price_2_price = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_pricebox_2_price, "field 'price_2_price'", TextView.class);
        target.changeTitleTV = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_percentchange_title_tv, "field 'changeTitleTV'", TextView.class);
        target.price_1_price_secondary = Utils.findRequiredViewAsType(source,
                R.id.inflate_coinlist_pricebox_1_price_secondary, "field 'price_1_price_secondary'", TextView.class);
    }

    /**
     * Clears the bindings, and can succeed only once per binding object.
     */
    @Override
    public void unbind() {
        AnalyticsAdapter.AnalyticsCoinViewHolder target = this.target;
        // The target is read into a local first so the field can be nulled before the holder's
        // fields are cleared. A second call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every bound field of the holder is null, so code that reads them after
        // unbind gets null instead of the row's views.
        target.rank = null;
        target.symbol = null;
        target.name = null;
        target.icon = null;
        target.volume = null;
        target.volumeBox = null;
        target.marketCap = null;
        target.marketCapBox = null;
        target.volMcapRatio = null;
        target.volMcapRatioBox = null;
        target.arbitrage = null;
        target.progressbar = null;
        target.starToggle = null;
        target.timeline = null;
        target.change = null;
        target.changeBox = null;
        target.priceBox2LL = null;
        target.arbitrageRightLL = null;
        target.price_1_exchange = null;
        target.price_2_exchange = null;
        target.price_1_price = null;
        target.price_2_price = null;
        target.changeTitleTV = null;
        target.price_1_price_secondary = null;
    }
}
