/*
 * Dialog that edits one line of text and returns it through a StringListener. onCreateView fills
 * the field from the "defaultValue" argument, places the cursor at the end and asks for the soft
 * keyboard. onStart widens the window to ninety percent of the screen. The set button sends the
 * text and dismisses, while cancel only dismisses.
 */
package com.calneren.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.listeners.StringListener;

public class DialogInputText extends DialogFragment {

    @BindView(R.id.dialog_input_text_et)
    EditText editText;

    StringListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_input_text, container, false);
        ButterKnife.bind(this, view);

        // Arguments must be supplied before the dialog is shown; without a bundle this call chain
        // fails when it reads "defaultValue".
        Bundle args = getArguments();
        String defaultV = args.getString("defaultValue");

        // Set default value
        editText.setText(defaultV);

        // Move cursor to the end
        editText.setSelection(editText.getText().length());

        // Show keyboard
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // With a 1080-pixel-wide screen the window becomes (int)(1080 × 0.9) = 972 pixels
            // wide, and its height follows the content.
            int width = (int) (getScreenWidth(getActivity())*0.9);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reads the default display size into a Point and returns its x value, the width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    @OnClick
    void cancelButtonClicked(){
        dismiss();
    }

    @OnClick
    void setButtonClicked(){
        // With no listener the text is discarded, but dismiss() still runs.
        if(listener != null){
            listener.onStringSelected(editText.getText().toString());
        }
        dismiss();
    }

    public void setTextListener(StringListener listener){
        this.listener = listener;
    }
}
