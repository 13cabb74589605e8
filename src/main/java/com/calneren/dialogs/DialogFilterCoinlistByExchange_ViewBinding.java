/*
 * Binds the four choice views of DialogFilterCoinlistByExchange by id, and forwards debounced
 * clicks on each one to its matching click handler on the target. The target has no bound view
 * fields, so the views are held here only so that unbind can clear their listeners. unbind runs
 * once; a second call throws IllegalStateException.
 */
package com.calneren.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogFilterCoinlistByExchange_ViewBinding implements Unbinder {
    private DialogFilterCoinlistByExchange target;

    private View noneView;
    private View poloniexView;
    private View bittrexView;
    private View shapeshiftView;

    public DialogFilterCoinlistByExchange_ViewBinding(final DialogFilterCoinlistByExchange target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and names the handler in its
        // message, so a layout missing one choice fails when the dialog is bound.
        view = Utils.findRequiredView(source, R.id.dialog_filter_coinlist_none, "method 'noneClick'");
        noneView = view;
        // The debounced listener ignores a click until the main thread runs the re-enable posted
        // by the previous accepted click, so a double tap reports one code.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.noneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_filter_coinlist_poloniex, "method 'poloniexClick'");
        poloniexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.poloniexClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_filter_coinlist_bittrex, "method 'bittrexClick'");
        bittrexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bittrexClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_filter_coinlist_shapeshift, "method 'shapeshiftClick'");
        shapeshiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shapeshiftClick();
            }
        });
    }

    public void unbind() {
        DialogFilterCoinlistByExchange target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nothing on the target needs nulling; only the listeners on the held views are cleared.
        this.target = null;


        noneView.setOnClickListener(null);
        noneView = null;
        poloniexView.setOnClickListener(null);
        poloniexView = null;
        bittrexView.setOnClickListener(null);
        bittrexView = null;
        shapeshiftView.setOnClickListener(null);
        shapeshiftView = null;
    }
}
