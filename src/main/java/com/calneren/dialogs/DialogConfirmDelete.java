/*
 * Yes/no confirmation dialog. It shows an optional title supplied by the caller and reports the
 * choice to the listener before dismissing: true for delete, false for cancel.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.listeners.ToggleListener;

public class DialogConfirmDelete extends DialogFragment {

    @BindView(R.id.dialog_confirm_delete_main_tv) TextView mainTV;

    ToggleListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the Layout for Fragment
        View view = inflater.inflate(R.layout.dialog_confirm_delete, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();

        // Without arguments or a "title" key, the layout's own text stays in place.
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                mainTV.setText(bundle.getString("title"));
            }
        }

        return view;
    }

    @OnClick void clickDelete() {
        // The listener is optional; when none is set, either button just closes the dialog.
        if (listener != null) {
            listener.onToggled(true);
        }
        dismiss();
    }

    @OnClick void clickCancel() {
        if (listener != null) {
            listener.onToggled(false);
        }
        dismiss();
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

}
