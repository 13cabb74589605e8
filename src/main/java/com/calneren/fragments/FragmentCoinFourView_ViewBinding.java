/*
 * Connects FragmentCoinFourView to its layout: the constructor finds the four timeline widgets,
 * the four percentage TextViews and the exchange spinner by id and assigns each to the matching
 * fragment field. unbind sets all of them back to null. No click listeners are attached here, so
 * unbinding only clears fields.
 */
package com.calneren.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;
import com.calneren.views.TimelineViewWidget;

public class FragmentCoinFourView_ViewBinding implements Unbinder {
    private FragmentCoinFourView target;

    /**
     * Each lookup throws if its id is missing from the inflated layout or the view is not of the
     * expected class, so all nine views must be present in the layout passed as source.
     */
    public FragmentCoinFourView_ViewBinding(FragmentCoinFourView target, View source) {
        this.target = target;

        target.timelineDay = Utils.findRequiredViewAsType(source, R.id.fragment_coin_timeline_day, "field 'timelineDay'", TimelineViewWidget.class);
        target.timelineMonth = Utils.findRequiredViewAsType(source, R.id.fragment_coin_timeline_month, "field 'timelineMonth'", TimelineViewWidget.class);
        target.timelineYear = Utils.findRequiredViewAsType(source, R.id.fragment_coin_timeline_year, "field 'timelineYear'", TimelineViewWidget.class);
        target.timelineLife = Utils.findRequiredViewAsType(source, R.id.fragment_coin_timeline_life, "field 'timelineLife'", TimelineViewWidget.class);
        target.percentChangeDay = Utils.findRequiredViewAsType(source, R.id.fragment_coin_percentchange_day, "field 'percentChangeDay'", TextView.class);
        target.percentChangeMonth = Utils.findRequiredViewAsType(source, R.id.fragment_coin_percentchange_month, "field 'percentChangeMonth'", TextView.class);
        target.percentChangeYear = Utils.findRequiredViewAsType(source, R.id.fragment_coin_percentchange_year, "field 'percentChangeYear'", TextView.class);
        target.percentChangeLife = Utils.findRequiredViewAsType(source, R.id.fragment_coin_percentchange_life, "field 'percentChangeLife'", TextView.class);
        target.exchangeSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_coin_exchange_spinner, "field 'exchangeSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        // The field is copied and then cleared before any other work, so a second call takes the
        // throwing branch.
        FragmentCoinFourView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on the fragment's view fields are null, and any later use of them in the
        // fragment fails with a NullPointerException.
        target.timelineDay = null;
        target.timelineMonth = null;
        target.timelineYear = null;
        target.timelineLife = null;
        target.percentChangeDay = null;
        target.percentChangeMonth = null;
        target.percentChangeYear = null;
        target.percentChangeLife = null;
        target.exchangeSpinner = null;
    }
}
