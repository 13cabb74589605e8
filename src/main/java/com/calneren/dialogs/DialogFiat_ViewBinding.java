/*
 * Binds DialogFiat's views and events. The search field gets a TextWatcher that forwards only
 * afterTextChanged. Both radio buttons send their clicks to the single radioButtonClicked, and the
 * USD, bitcoin and cancel buttons each call their own handler through a debounced listener. Views
 * that carry listeners are kept in fields so that unbind can detach them after it clears the
 * target's fields. unbind may run only once and throws on a second call.
 */
package com.calneren.dialogs;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogFiat_ViewBinding implements Unbinder {
    private DialogFiat target;

    private View searchView;
    /**
     * Kept so that unbind can remove this exact watcher, since a TextWatcher is removed by
     * reference.
     */
    private TextWatcher searchTextWatcher;
    private View fiatRadioView;
    private View cryptoRadioView;
    private View usdButtonView;
    private View cancelButtonView;
    private View bitcoinButtonView;

    public DialogFiat_ViewBinding(final DialogFiat target, View source) {
        this.target = target;

        View view;
        // The search field is looked up once and serves both as the editText field and as the
        // source of text events.
        view = Utils.findRequiredView(source, R.id.dialog_select_fiat_search_et, "field 'editText' and method 'afterTextChanged'");
        target.editText = Utils.castView(view, R.id.dialog_select_fiat_search_et, "field 'editText'", EditText.class);
        searchView = view;
        // Only afterTextChanged forwards, so the target sees each edit once, with the final text.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);

        // The lists carry no listeners here, so no view is kept for them.
        target.recyclerViewFiat = Utils.findRequiredViewAsType(source, R.id.dialog_select_fiat_recyclerview, "field 'recyclerViewFiat'", RecyclerView.class);
        target.recyclerViewCrypto = Utils.findRequiredViewAsType(source, R.id.dialog_select_crypto_recyclerview, "field 'recyclerViewCrypto'", RecyclerView.class);
        // Click events, rather than check-change events, drive the handler. It therefore runs on
        // each tap, even when the tapped button was already selected.
        view = Utils.findRequiredView(source, R.id.dialog_select_fiat_fiat_radio, "field 'radioButtonFiat' and method 'radioButtonClicked'");
        target.radioButtonFiat = Utils.castView(view, R.id.dialog_select_fiat_fiat_radio, "field 'radioButtonFiat'", RadioButton.class);
        fiatRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.radioButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_select_fiat_crypto_radio, "field 'radioButtonCrypto' and method 'radioButtonClicked'");
        target.radioButtonCrypto = Utils.castView(view, R.id.dialog_select_fiat_crypto_radio, "field 'radioButtonCrypto'", RadioButton.class);
        cryptoRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.radioButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_select_fiat_usd_button, "method 'clickUSDButton'");
        usdButtonView = view;
        // A debounced click ignores any further click on a debounced view until the main thread
        // runs the re-enable it posts. A quick double tap on USD therefore reports the choice
        // once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUSDButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_select_fiat_cancel_button, "method 'clickCancelButton'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancelButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_select_fiat_bitcoin_button, "method 'clickBitcoinButton'");
        bitcoinButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBitcoinButton();
            }
        });
    }

    public void unbind() {
        DialogFiat target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's fields are cleared first; the kept views below still allow the listeners to
        // be detached.
        target.editText = null;
        target.recyclerViewFiat = null;
        target.recyclerViewCrypto = null;
        target.radioButtonFiat = null;
        target.radioButtonCrypto = null;

        ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
        // The watcher is removed from searchView before both references are dropped.
        searchTextWatcher = null;
        searchView = null;

        // Each click listener is set to null on its view, so the view no longer holds the binding
        // or the target.
        fiatRadioView.setOnClickListener(null);
        fiatRadioView = null;
        cryptoRadioView.setOnClickListener(null);
        cryptoRadioView = null;
        usdButtonView.setOnClickListener(null);
        usdButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        bitcoinButtonView.setOnClickListener(null);
        bitcoinButtonView = null;
    }
}
