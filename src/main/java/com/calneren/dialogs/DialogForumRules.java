/*
 * Shows the forum rules layout. Its one button, bound to clickCancel, just closes the dialog.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;

public class DialogForumRules extends DialogFragment {
    /**
     * DialogFragment needs a public no-argument constructor so that the framework can re-create
     * it, for example after a configuration change.
     */
    public DialogForumRules() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_forum_rules, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @OnClick
    void clickCancel() {
        dismiss();
    }
}
