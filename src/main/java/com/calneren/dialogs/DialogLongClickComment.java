package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.listeners.ToggleListener;

/**
 * Delete confirmation. Delete reports true and Cancel reports false to listener.
 */
public class DialogLongClickComment extends DialogFragment {

    /**
     * This class has no setter for it. It is package-visible and stays null unless set within the
     * package, in which case both buttons only call dismiss().
     */
    ToggleListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_confirm_delete, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick
    void clickDelete(){
        if(listener != null){
            listener.onToggled(true);
        }
        dismiss();
    }

    @OnClick
    void clickCancel(){
        if(listener != null){
            listener.onToggled(false);
        }
        dismiss();
    }
}
