package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;

/**
 * Shows the forum rules. Its only action closes the dialog.
 */
public class DialogForumRules extends h {
    public DialogForumRules() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_forum_rules, container, false);
        ButterKnife.a(this, v);

        return v;
    }

    /**
     * Bound to the OK button; it only closes the dialog.
     */
    @OnClick
    void clickCancel() {
        b();
    }
}
