/*
 * Loads the Alert with the "id" argument from Realm as a detached copy, closes Realm, and fills
 * the fields from the copy. Picking a currency in DialogFiat updates the copy and the button text
 * right away. Save parses the threshold; on bad input it shows a toast and keeps the dialog open,
 * otherwise it sets the direction and hands the copy to onSaveListener. Delete hands the copy to
 * onDeleteListener. Neither path writes Realm here.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calneren.R;
import com.calneren.alerts.price.AlertActionListener;
import com.calneren.realm.Alert;
import com.calneren.util.NumberFormatter;

import io.realm.Realm;

/**
 * Edits the threshold, direction and base currency of the Alert given by the "id" argument. Save
 * and delete hand a detached copy, keeping the id and coin, to their listeners.
 */
public class DialogEditAlert extends DialogFragment {

    TextView titleTV;
    EditText thresholdET;
    CheckBox greaterCB;
    Button baseCurrencyButton;

    Alert alert;
    AlertActionListener onSaveListener;
    AlertActionListener onDeleteListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_alert, container, false);
        titleTV = view.findViewById(R.id.dialog_edit_alert_title_tv);
        thresholdET = view.findViewById(R.id.dialog_edit_alert_threshold_et);
        greaterCB = view.findViewById(R.id.dialog_edit_alert_greater_cb);
        baseCurrencyButton = view.findViewById(R.id.dialog_edit_alert_base_currency_button);

        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm gives an object that stays usable after close and can be edited outside a
        // transaction. The "id" must match a stored alert, because findFirst returns null
        // otherwise.
        alert = realm.copyFromRealm(realm.where(Alert.class).equalTo("id", getArguments().getInt("id")).findFirst());
        realm.close();

        // With no coin, the title keeps the text from the layout.
        if (alert.coin != null) {
            titleTV.setText(alert.coin.symbol);
        }
        thresholdET.setText(NumberFormatter.formatTrimmed(alert.threshold));
        greaterCB.setChecked(alert.greater);
        baseCurrencyButton.setText(alert.baseCurrencySid);

        baseCurrencyButton.setOnClickListener(v -> {
            DialogFiat dialogFiat = new DialogFiat();
            dialogFiat.setFiatSelectedListener((sid, isFiat) -> {
                // The currency change lives only in the copy and reaches a listener on save or
                // delete; dismissing any other way drops it.
                alert.baseCurrencySid = sid;
                alert.baseCurrencyIsFiat = isFiat;
                baseCurrencyButton.setText(sid);
            });
            dialogFiat.show(getFragmentManager(), "Fiat");
        });
        view.findViewById(R.id.dialog_edit_alert_save_button).setOnClickListener(v -> saveClicked());
        view.findViewById(R.id.dialog_edit_alert_delete_button).setOnClickListener(v -> {
            // The copy passed here includes any currency change, but not the edited threshold or
            // checkbox, since those are read only in saveClicked.
            if (onDeleteListener != null) {
                onDeleteListener.onAlertAction(alert);
            }
            dismiss();
        });
        return view;
    }

    void saveClicked() {
        try {
            // " 1.5 " trims to 1.5 and "1e3" gives 1000.0. Empty or non-numeric text shows the
            // toast and returns, leaving the dialog open and the alert unchanged.
            alert.threshold = Double.parseDouble(thresholdET.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Invalid price", Toast.LENGTH_SHORT).show();
            return;
        }
        alert.greater = greaterCB.isChecked();
        if (onSaveListener != null) {
            onSaveListener.onAlertAction(alert);
        }
        dismiss();
    }

    public void setOnSaveListener(AlertActionListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    public void setOnDeleteListener(AlertActionListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
