/*
 * Connects DialogInputText to its layout by assigning editText and routing the cancel and set
 * buttons to cancelButtonClicked and setButtonClicked. Both button views are kept so unbind can
 * remove their listeners.
 */
package com.calneren.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogInputText_ViewBinding implements Unbinder {

    private DialogInputText target;

    /**
     * The button views have no field on the target, so these references are the only way to reach
     * them in unbind.
     */
    private View cancelButtonView;

    private View setButtonView;

    public DialogInputText_ViewBinding(final DialogInputText target, View source) {
        this.target = target;

        View view;
        target.editText = Utils.findRequiredViewAsType(source, R.id.dialog_input_text_et, "field 'editText'", EditText.class);

        view = Utils.findRequiredView(source, R.id.dialog_input_text_cancel_button, "method 'cancelButtonClicked'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelButtonClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_input_text_set_button, "method 'setButtonClicked'");
        setButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call. Otherwise it nulls editText, removes both listeners, and clears
        // target last, since target is the flag this check reads.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target.editText = null;

        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;

        setButtonView.setOnClickListener(null);
        setButtonView = null;

        this.target = null;
    }
}
