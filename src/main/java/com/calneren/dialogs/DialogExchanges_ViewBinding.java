/*
 * Binds DialogExchanges' views. The constructor looks up the all-checkbox and the RecyclerView by
 * id, stores them in the target's fields, and forwards debounced checkbox clicks to
 * clickAllCheckbox. unbind undoes this and may run only once; a second call throws.
 */
package com.calneren.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogExchanges_ViewBinding implements Unbinder {
    private DialogExchanges target;

    private View allCheckBoxView;

    public DialogExchanges_ViewBinding(final DialogExchanges target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the text passed here names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.dialog_exchanges_all_checkbox, "field 'allCheckBox' and method 'clickAllCheckbox'");
        target.allCheckBox = Utils.castView(view, R.id.dialog_exchanges_all_checkbox, "field 'allCheckBox'", CheckBox.class);
        allCheckBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAllCheckbox(v);
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_exchanges_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    public void unbind() {
        DialogExchanges target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allCheckBox = null;
        target.recyclerView = null;

        // The checkbox is kept in allCheckBoxView because the target's field has already been
        // nulled above, and the listener still has to be detached.
        allCheckBoxView.setOnClickListener(null);
        allCheckBoxView = null;
    }
}
