/*
 * Prefills the amount from the investment of the Portfolio with the "id" argument, closing Realm
 * at once. Set parses the text and hands the number to amountListener, then dismisses. Bad input
 * shows a toast and keeps the dialog open. Nothing is written to Realm here.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.calneren.R;
import com.calneren.listeners.AmountListener;
import com.calneren.realm.Portfolio;
import com.calneren.util.NumberFormatter;

import io.realm.Realm;

/**
 * Edits the investment of the portfolio given by the "id" argument; the entered amount goes to
 * amountListener.
 */
public class InvestmentDialog extends DialogFragment {

    EditText amountET;
    AmountListener amountListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_investment, container, false);
        amountET = view.findViewById(R.id.dialog_investment_amount_et);

        Realm realm = Realm.getDefaultInstance();
        // getLong defaults to 0 when "id" is absent. If no portfolio matches, the field stays
        // empty.
        Portfolio portfolio = realm.where(Portfolio.class).equalTo("id", getArguments().getLong("id")).findFirst();
        if (portfolio != null) {
            // The investment is read before realm.close, because a managed object cannot be read
            // afterwards.
            amountET.setText(NumberFormatter.formatTrimmed(portfolio.investment));
        }
        realm.close();

        view.findViewById(R.id.dialog_investment_cancel_button).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_investment_set_button).setOnClickListener(v -> setClicked());
        return view;
    }

    void setClicked() {
        double amount;
        try {
            // "250" gives 250.0; empty or non-numeric text shows the toast and returns.
            amount = Double.parseDouble(amountET.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Invalid amount", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a listener the amount is dropped, but the dialog still closes.
        if (amountListener != null) {
            amountListener.onAmountSet(amount);
        }
        dismiss();
    }

    public void setAmountListener(AmountListener amountListener) {
        this.amountListener = amountListener;
    }
}
