/*
 * Lets the user pick one of three themes. Each button dismisses the dialog and asks the hosting
 * ActivityRealm to restart with the matching style. onStart widens the dialog window to the full
 * screen width and keeps its height to the content.
 */
package com.calneren.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.ActivityRealm;
import com.calneren.R;

public class DialogTheme extends DialogFragment {


    public DialogTheme() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_theme, container, false);
        ButterKnife.bind(this, rootView);
        getDialog().setTitle("Select Theme");
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // getDialog() is null when the fragment is not shown as a dialog, so sizing is skipped in
        // that case.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }



    @OnClick void onClickDay() {
        // getActivity() must be an ActivityRealm, or the cast throws ClassCastException. dismiss() runs before the
        // restart.
        dismiss();
        ((ActivityRealm)getActivity()).restartWithTheme(R.style.DayTheme);
    }

    /**
     * Night and black follow the same dismiss-then-restart order and the same host cast as
     * onClickDay; only the style passed differs.
     */
    @OnClick void onClickNight() {
        dismiss();
        ((ActivityRealm)getActivity()).restartWithTheme(R.style.NightTheme);
    }

    @OnClick void onClickBlack() {
        dismiss();
        ((ActivityRealm)getActivity()).restartWithTheme(R.style.BlackTheme);
    }


}
