/*
 * Dialog that asks for the current password and a new one typed twice, and sends a change request
 * when the two new entries agree. ButterKnife binds the three text fields when the view is
 * inflated and routes the cancel and update buttons to the two click methods. The request runs on
 * an IO thread and its result is shown as a toast on the main thread. The dialog closes only on
 * success or on cancel.
 */
package com.calneren.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.calneren.R;
import com.calneren.retrofit.ApiClient;
import com.calneren.retrofit.response.SimpleResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DialogChangePassword extends DialogFragment {

    @BindView(R.id.dialog_change_password_new_password_et) EditText newPasswordET;
    @BindView(R.id.dialog_change_password_new_password_confirm_et) EditText newPasswordConfirmET;
    @BindView(R.id.dialog_change_password_current_password_et) EditText currentPasswordET;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the Layout for Fragment
        View view = inflater.inflate(R.layout.dialog_change_password, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        // Runs after the dialog window exists and widens it to the full screen width while the
        // height fits the content; getDialog is null when the fragment is shown without a dialog,
        // so then nothing is resized.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @OnClick void cancelClicked() {
        dismiss();
    }

    @OnClick void updateClicked() {
        String newPass = newPasswordET.getText().toString();
        String newPassConfirm = newPasswordConfirmET.getText().toString();
        String oldPass = currentPasswordET.getText().toString();

        // Only the two new entries are compared; two empty fields count as matching, so the
        // request is still sent and the response decides the outcome.
        if (!newPass.equals(newPassConfirm)) {
            Toast.makeText(FacebookSdk.getApplicationContext(), "New passwords dont match", Toast.LENGTH_SHORT).show();
        } else {
            // The new password is passed before the current one. Work is subscribed on the IO
            // scheduler and observed on the main thread, so the toasts and dismiss run on the UI
            // thread.
            ApiClient.getInstance(FacebookSdk.getApplicationContext())
                    .changePassword(FacebookSdk.getApplicationContext(), newPass, oldPass)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((SimpleResponse response) -> {
                        // A false status keeps the dialog open and shows the response's message,
                        // so the user can correct the input.
                        if (response.status) {
                            Toast.makeText(FacebookSdk.getApplicationContext(), "Password changed", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(FacebookSdk.getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
                        }

                    }, (Throwable e) -> {
                        // A failed request only logs its stack trace; the user sees no toast and
                        // the dialog stays open.
                        e.printStackTrace();
                    });
        }
    }

}
