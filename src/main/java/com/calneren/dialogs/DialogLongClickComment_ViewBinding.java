/*
 * Wires the delete and cancel buttons of the confirm-delete layout to clickDelete and clickCancel
 * on DialogLongClickComment. No fields of the target are assigned here, so unbind only removes the
 * two click listeners and drops the target.
 */
package com.calneren.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogLongClickComment_ViewBinding implements Unbinder {

    private DialogLongClickComment target;

    private View deleteButtonView;

    private View cancelButtonView;

    /**
     * findRequiredView throws if either button id is missing from source, so this binding works
     * only with the dialog_confirm_delete layout.
     */
    public DialogLongClickComment_ViewBinding(final DialogLongClickComment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_confirm_delete_delete_button, "method 'clickDelete'");
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_confirm_delete_cancel_button, "method 'clickCancel'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, and a second call throws here instead of
        // touching views that were already cleared.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;

        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;

        this.target = null;
    }
}
