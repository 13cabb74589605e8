/*
 * Binds the views of one alert row to the fields of a PriceAlertsAdapter.AlertViewHolder and later
 * clears them. The constructor looks up each view by its id in the inflated row and stores it in
 * the matching holder field. unbind() nulls those fields and the stored target. Because target is
 * cleared, a second unbind() on the same binding throws.
 */
package com.calneren.alerts.price;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class PriceAlertsAdapter$AlertViewHolder_ViewBinding implements Unbinder {
    private PriceAlertsAdapter.AlertViewHolder target;

    public PriceAlertsAdapter$AlertViewHolder_ViewBinding(PriceAlertsAdapter.AlertViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from the row layout or the view has a
        // different type; the quoted text names the field in that error.
        target.icon = Utils.findRequiredViewAsType(source, R.id.inflate_alert_icon, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.inflate_alert_coinname, "field 'name'", TextView.class);
        target.symbol = Utils.findRequiredViewAsType(source, R.id.inflate_alert_symbol, "field 'symbol'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.inflate_alert_price, "field 'price'", TextView.class);
        target.threshold = Utils.findRequiredViewAsType(source, R.id.inflate_alert_threshold, "field 'threshold'", TextView.class);
        target.baseCurrency = Utils.findRequiredViewAsType(source, R.id.inflate_alert_base_currency, "field 'baseCurrency'", TextView.class);
        target.notificationToggle = Utils.findRequiredViewAsType(source, R.id.inflate_alert_notification_toggle, "field 'notificationToggle'", Switch.class);
        target.greaterThanIcon = Utils.findRequiredViewAsType(source, R.id.inflate_alert_greater_than_icon, "field 'greaterThanIcon'", ImageView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.inflate_alert_progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PriceAlertsAdapter.AlertViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields is what makes a repeated unbind() throw
        // "Bindings already cleared." instead of running again.
        this.target = null;

        target.icon = null;
        target.name = null;
        target.symbol = null;
        target.price = null;
        target.threshold = null;
        target.baseCurrency = null;
        target.notificationToggle = null;
        target.greaterThanIcon = null;
        target.progressbar = null;
    }
}
