/*
 * Connects a TradesFragment to its layout. The constructor finds each view by id and stores it in
 * the fragment's fields, then wires the add-trade and save-notes buttons to addTrade and
 * clickSaveNotes. unbind is allowed once per instance. It clears the target, nulls every field the
 * constructor set and detaches both click listeners.
 */
package com.calneren.trades;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class TradesFragment_ViewBinding implements Unbinder {

    private TradesFragment target;
    /**
     * Kept only so unbind can remove their listeners.
     */
    private View addTradeButton;
    private View saveNotesButton;

    /**
     * target is final so the anonymous listeners below can call it.
     */
    public TradesFragment_ViewBinding(final TradesFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is of another class. The quoted text
        // names the member in that error.
        target.coinIcon = Utils.findRequiredViewAsType(source, R.id.fragment_holdings_coin_icon, "field 'coinIcon'", ImageView.class);
        target.symbolTV = Utils.findRequiredViewAsType(source, R.id.fragment_holdings_symbol, "field 'symbolTV'", TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.fragment_holdings_coinname, "field 'nameTV'", TextView.class);
        target.priceTV = Utils.findRequiredViewAsType(source, R.id.fragment_holdings_price, "field 'priceTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_trades_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.totalTokensTV = Utils.findRequiredViewAsType(source, R.id.fragment_holdings_total_tokens_tv, "field 'totalTokensTV'", TextView.class);
        target.totalValueTV = Utils.findRequiredViewAsType(source, R.id.fragment_holdings_total_value_tv, "field 'totalValueTV'", TextView.class);
        target.percentChangeTV = Utils.findRequiredViewAsType(source, R.id.fragment_holdings_percent_change, "field 'percentChangeTV'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_holdings_progressbar, "field 'progressBar'", ProgressBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_trades_viewpager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_trades_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.notesView = Utils.findRequiredViewAsType(source, R.id.fragment_trades_notes_view, "field 'notesView'", LinearLayout.class);
        target.tradesView = Utils.findRequiredViewAsType(source, R.id.fragment_trades_trades_view, "field 'tradesView'", LinearLayout.class);
        target.notesET = Utils.findRequiredViewAsType(source, R.id.fragment_trades_notes_et, "field 'notesET'", EditText.class);
        // Only presence is checked here, because the button is used as a plain View that only
        // needs a click listener.
        addTradeButton = Utils.findRequiredView(source, R.id.fragment_trades_add_trade_button, "method 'addTrade'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // previous one, so a double tap runs addTrade once.
        addTradeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addTrade();
            }
        });
        saveNotesButton = Utils.findRequiredView(source, R.id.fragment_trades_notes_save_button, "method 'clickSaveNotes'");
        saveNotesButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.clickSaveNotes(); }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TradesFragment target = this.target;
        // A second call throws here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coinIcon = null;
        target.symbolTV = null;
        target.nameTV = null;
        target.priceTV = null;
        target.recyclerView = null;
        target.totalTokensTV = null;
        target.totalValueTV = null;
        target.percentChangeTV = null;
        target.progressBar = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.notesView = null;
        target.tradesView = null;
        target.notesET = null;

        // Removing the listeners stops button clicks from reaching the fragment after unbind.
        addTradeButton.setOnClickListener(null);
        addTradeButton = null;
        saveNotesButton.setOnClickListener(null);
        saveNotesButton = null;
    }
}
