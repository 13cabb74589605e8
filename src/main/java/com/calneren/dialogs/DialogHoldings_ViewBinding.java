/*
 * Connects the views of the holdings dialog layout to fields of DialogHoldings and forwards user
 * input to its methods. The constructor looks up each view by id in the inflated source. Three
 * edit fields get text watchers, and several buttons, layouts and lock icons get click listeners.
 * Every view that receives a listener is also kept here, together with its watcher, so that unbind
 * can detach exactly what was attached. unbind clears the target's fields, removes the watchers
 * and click listeners, and then drops the target. A second call to unbind throws.
 */
package com.calneren.dialogs;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogHoldings_ViewBinding  implements Unbinder {

    /**
     * Set in the constructor and cleared last by unbind. A null value means the bindings are
     * already gone, so unbind checks it before doing anything else.
     */
    private DialogHoldings target;

    /**
     * Kept separately from target.amountFirstPairET because unbind nulls that field before it
     * removes the watcher.
     */
    private View amountFirstPairView;
    /**
     * The same instance must be passed to removeTextChangedListener in unbind, so it is stored
     * rather than recreated.
     */
    private TextWatcher amountFirstPairWatcher;

    private View priceView;
    private TextWatcher priceWatcher;

    private View amountSecondPairView;
    private TextWatcher amountSecondPairWatcher;

    /**
     * Click-target views are stored only so unbind can clear their listeners. For the flip and
     * cancel views this is the only reference, since the target has no field for them.
     */
    private View addButtonView;

    private View secondPairPriceButtonView;

    private View secondPairAmountButtonView;

    private View currentPriceButtonView;

    private View amountFirstPairAvailableLlView;

    private View amountSecondPairAvailableLlView;

    private View lockFirstAmountIvView;

    private View lockPriceIvView;

    private View lockSecondPairAmountIvView;

    private View pairOrderFlipButtonView;

    private View cancelView;

    /**
     * Must be given a source view that already contains every listed id. findRequiredView throws
     * when an id is absent, and the description string names the field and method in that error.
     * castView likewise fails if the view is not of the expected class.
     */
    public DialogHoldings_ViewBinding(final DialogHoldings target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_adresswatcher_editamount_amount_edittext, "field 'amountFirstPairET' and method 'afterTextChangedAmount'");
        target.amountFirstPairET = Utils.castView(view, R.id.dialog_adresswatcher_editamount_amount_edittext, "field 'amountFirstPairET'", EditText.class);
        amountFirstPairView = view;
        // Only afterTextChanged forwards anything. It passes the Editable on, so the handler sees
        // the final text after each edit.
        amountFirstPairWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChangedAmount(p0);
            }
        };

        ((TextView) view).addTextChangedListener(amountFirstPairWatcher);

        view = Utils.findRequiredView(source, R.id.dialog_holdings_price_edittext, "field 'priceET' and method 'afterTextChangedSecondaryPriceET'");
        target.priceET = Utils.castView(view, R.id.dialog_holdings_price_edittext, "field 'priceET'", EditText.class);
        priceView = view;
        // Unlike the two amount watchers, this one calls its handler with no argument, so
        // afterTextChangedSecondaryPriceET has to read priceET itself.
        priceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChangedSecondaryPriceET();
            }
        };

        ((TextView) view).addTextChangedListener(priceWatcher);

        view = Utils.findRequiredView(source, R.id.dialog_holdings_amount_second_pair_edittext, "field 'amountSecondPairET' and method 'afterTextChangedSecondAmount'");
        target.amountSecondPairET = Utils.castView(view, R.id.dialog_holdings_amount_second_pair_edittext, "field 'amountSecondPairET'", EditText.class);
        amountSecondPairView = view;
        amountSecondPairWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChangedSecondAmount(p0);
            }
        };

        ((TextView) view).addTextChangedListener(amountSecondPairWatcher);

        // Views with no handler are looked up and cast in one step, and no extra reference is kept
        // because unbind has no listener to remove from them.
        target.coinIcon = Utils.findRequiredViewAsType(source, R.id.dialog_adresswatcher_editamount_icon, "field 'coinIcon'", ImageView.class);
        target.secondPairPriceIcon = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_second_pair_price_icon, "field 'secondPairPriceIcon'", ImageView.class);
        target.secondPairAmountIcon = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_second_pair_amount_icon, "field 'secondPairAmountIcon'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.dialog_holdings_add_button, "field 'addButton' and method 'addClicked'");
        target.addButton = Utils.castView(view, R.id.dialog_holdings_add_button, "field 'addButton'", Button.class);
        addButtonView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another,
        // so a quick double tap on add reaches addClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addClicked();
            }
        });

        // Both currency buttons, this one and the amount one below, call baseCurrencyClicked
        // without the clicked view, so the handler cannot tell which one was pressed.
        view = Utils.findRequiredView(source, R.id.dialog_holdings_second_pair_price_button, "field 'secondPairPriceButton' and method 'baseCurrencyClicked'");
        target.secondPairPriceButton = Utils.castView(view, R.id.dialog_holdings_second_pair_price_button, "field 'secondPairPriceButton'", TextView.class);
        secondPairPriceButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.baseCurrencyClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_holdings_second_pair_amount_button, "field 'secondPairAmountButton' and method 'baseCurrencyClicked'");
        target.secondPairAmountButton = Utils.castView(view, R.id.dialog_holdings_second_pair_amount_button, "field 'secondPairAmountButton'", TextView.class);
        secondPairAmountButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.baseCurrencyClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_holdings_currentprice_button, "field 'currentPriceButton' and method 'currentPriceClick'");
        // The current-price control is a LinearLayout made clickable, not a Button, and the cast
        // must match the layout's actual type.
        target.currentPriceButton = Utils.castView(view, R.id.dialog_holdings_currentprice_button, "field 'currentPriceButton'", LinearLayout.class);
        currentPriceButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.currentPriceClick();
            }
        });

        target.priceLL = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_price_ll, "field 'priceLL'", LinearLayout.class);
        target.amountLL = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_amount_ll, "field 'amountLL'", LinearLayout.class);
        target.priceAndAmountContainer = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_price_and_amount_ll_conatiner, "field 'priceAndAmountContainer'", LinearLayout.class);
        target.coinNameTV = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_coin_name_tv, "field 'coinNameTV'", TextView.class);
        target.buySellSpinner = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_buy_or_sell_spinner, "field 'buySellSpinner'", Spinner.class);
        target.debitCreditCB = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_debit_credit_second_pair_cb, "field 'debitCreditCB'", CheckBox.class);
        target.amount_first_pair_available_tv = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_total_amount_first_pair_in_portfolio_tv, "field 'amount_first_pair_available_tv'", TextView.class);
        target.amount_second_pair_available_tv = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_total_amount_second_pair_in_portfolio_tv, "field 'amount_second_pair_available_tv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.dialog_holdings_total_amount_first_pair_in_portfolio_ll, "field 'amount_first_pair_available_ll' and method 'amountFirstPairAvailableClick'");
        target.amount_first_pair_available_ll = Utils.castView(view, R.id.dialog_holdings_total_amount_first_pair_in_portfolio_ll, "field 'amount_first_pair_available_ll'", LinearLayout.class);
        amountFirstPairAvailableLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.amountFirstPairAvailableClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_holdings_total_amount_second_pair_in_portfolio_ll, "field 'amount_second_pair_available_ll' and method 'amountSecondPairAvailableClick'");
        target.amount_second_pair_available_ll = Utils.castView(view, R.id.dialog_holdings_total_amount_second_pair_in_portfolio_ll, "field 'amount_second_pair_available_ll'", LinearLayout.class);
        amountSecondPairAvailableLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.amountSecondPairAvailableClick();
            }
        });

        target.amount_second_pair_available_text_input_layout = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_amount_second_pair_text_input_layout, "field 'amount_second_pair_available_text_input_layout'", TextInputLayout.class);
        target.pairOrderTV = Utils.findRequiredViewAsType(source, R.id.dialog_holdings_pair_order_tv, "field 'pairOrderTV'", TextView.class);

        // The three lock icons share padlockClick and pass the clicked view, so the handler tells
        // them apart by comparing it with lockFirstAmountIV, lockPriceIV or
        // lockSecondPairAmountIV.
        view = Utils.findRequiredView(source, R.id.dialog_holdings_first_amount_lock_iv, "field 'lockFirstAmountIV' and method 'padlockClick'");
        target.lockFirstAmountIV = Utils.castView(view, R.id.dialog_holdings_first_amount_lock_iv, "field 'lockFirstAmountIV'", ImageView.class);
        lockFirstAmountIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.padlockClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_holdings_price_lock_iv, "field 'lockPriceIV' and method 'padlockClick'");
        target.lockPriceIV = Utils.castView(view, R.id.dialog_holdings_price_lock_iv, "field 'lockPriceIV'", ImageView.class);
        lockPriceIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.padlockClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_holdings_amount_second_pair_lock_iv, "field 'lockSecondPairAmountIV' and method 'padlockClick'");
        target.lockSecondPairAmountIV = Utils.castView(view, R.id.dialog_holdings_amount_second_pair_lock_iv, "field 'lockSecondPairAmountIV'", ImageView.class);
        lockSecondPairAmountIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.padlockClick(p0);
            }
        });

        // Bound only to a method: the flip button has no field on the target, so
        // pairOrderFlipButtonView is the sole reference to it.
        view = Utils.findRequiredView(source, R.id.dialog_holdings_pair_order_flip_button, "method 'pairOrderFlipButtonClick'");
        pairOrderFlipButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pairOrderFlipButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_equitywatcher_editamount_cancel, "method 'dismissClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissClick();
            }
        });
    }

    /**
     * Steps run in a fixed order: target fields first, then watchers and click listeners, and
     * target last, because target is the flag checked at the top.
     */
    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields stops the fragment from holding views after its layout is torn
        // down.
        this.target.amountFirstPairET = null;
        this.target.priceET = null;
        this.target.amountSecondPairET = null;
        this.target.coinIcon = null;
        this.target.secondPairPriceIcon = null;
        this.target.secondPairAmountIcon = null;
        this.target.addButton = null;
        this.target.secondPairPriceButton = null;
        this.target.secondPairAmountButton = null;
        this.target.currentPriceButton = null;
        this.target.priceLL = null;
        this.target.amountLL = null;
        this.target.priceAndAmountContainer = null;
        this.target.coinNameTV = null;
        this.target.buySellSpinner = null;
        this.target.debitCreditCB = null;
        this.target.amount_first_pair_available_tv = null;
        this.target.amount_second_pair_available_tv = null;
        this.target.amount_first_pair_available_ll = null;
        this.target.amount_second_pair_available_ll = null;
        this.target.amount_second_pair_available_text_input_layout = null;
        this.target.pairOrderTV = null;
        this.target.lockFirstAmountIV = null;
        this.target.lockPriceIV = null;
        this.target.lockSecondPairAmountIV = null;

        ((TextView) this.amountFirstPairView).removeTextChangedListener(amountFirstPairWatcher);
        // Watcher and view are cleared only after the removal call above, which needs both.
        amountFirstPairWatcher = null;
        amountFirstPairView = null;

        ((TextView) this.priceView).removeTextChangedListener(priceWatcher);
        priceWatcher = null;
        priceView = null;

        ((TextView) this.amountSecondPairView).removeTextChangedListener(amountSecondPairWatcher);
        amountSecondPairWatcher = null;
        amountSecondPairView = null;

        // Clearing the listener breaks the link from the view to the anonymous listener, which
        // captures target.
        addButtonView.setOnClickListener(null);
        addButtonView = null;

        secondPairPriceButtonView.setOnClickListener(null);
        secondPairPriceButtonView = null;

        secondPairAmountButtonView.setOnClickListener(null);
        secondPairAmountButtonView = null;

        currentPriceButtonView.setOnClickListener(null);
        currentPriceButtonView = null;

        amountFirstPairAvailableLlView.setOnClickListener(null);
        amountFirstPairAvailableLlView = null;

        amountSecondPairAvailableLlView.setOnClickListener(null);
        amountSecondPairAvailableLlView = null;

        lockFirstAmountIvView.setOnClickListener(null);
        lockFirstAmountIvView = null;

        lockPriceIvView.setOnClickListener(null);
        lockPriceIvView = null;

        lockSecondPairAmountIvView.setOnClickListener(null);
        lockSecondPairAmountIvView = null;

        pairOrderFlipButtonView.setOnClickListener(null);
        pairOrderFlipButtonView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        // Set to null last so that a repeated unbind fails at the check rather than partway
        // through.
        this.target = null;
    }
}
