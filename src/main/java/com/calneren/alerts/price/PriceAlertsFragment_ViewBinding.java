/*
 * Connects the fragment's RecyclerView field and its add button to onClickAddButton, and undoes
 * both. The button uses ButterKnife's DebouncingOnClickListener, which ignores a second tap that
 * comes right after the first. addButtonView is kept so that unbind() can detach that listener. A
 * second unbind() throws because target is already null.
 */
package com.calneren.alerts.price;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class PriceAlertsFragment_ViewBinding implements Unbinder {
    private PriceAlertsFragment target;

    private View addButtonView;

    public PriceAlertsFragment_ViewBinding(final PriceAlertsFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_price_alerts_recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fragment_price_alerts_add_fab, "method 'onClickAddButton'");
        addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickAddButton();
            }
        });
    }

    @Override
    public void unbind() {
        PriceAlertsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Detaching the listener stops it from calling back into the fragment once the bindings
        // are cleared.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
    }
}
