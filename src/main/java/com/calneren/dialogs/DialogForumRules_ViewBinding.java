/*
 * Binds the rules dialog's OK button to clickCancel through a debounced click listener, and keeps
 * the button view so that unbind can detach the listener.
 */
package com.calneren.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogForumRules_ViewBinding implements Unbinder {
    private DialogForumRules target;

    private View okButtonView;

    public DialogForumRules_ViewBinding(final DialogForumRules target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_forum_rules_ok_button, "method 'clickCancel'");
        okButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
    }

    /**
     * Allowed once. The first call drops the target and the button's listener; a second call finds
     * target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        DialogForumRules target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
