/*
 * Binds DialogExportPortfolios' title, filename field and save button from the layout by id, and
 * routes debounced save clicks to clickSave. unbind is allowed once and clears those fields and
 * the listener; a second call throws.
 */
package com.calneren.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogExportPortfolios_ViewBinding implements Unbinder {
    private DialogExportPortfolios target;

    private View saveButtonView;

    public DialogExportPortfolios_ViewBinding(final DialogExportPortfolios target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.dialog_export_portfolios_title_tv, "field 'titleTV'", TextView.class);
        // The filename field uses the same id as the one in the export/import dialog's layout.
        target.filename_ET = Utils.findRequiredViewAsType(source, R.id.dialog_export_import_portfolio_filename_et, "field 'filename_ET'", EditText.class);
        // Throws at bind time if the layout lacks the save button.
        view = Utils.findRequiredView(source, R.id.dialog_export_import_portfolio_save_button, "method 'clickSave'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSave();
            }
        });
    }

    public void unbind() {
        DialogExportPortfolios target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.filename_ET = null;

        // saveButtonView is the only kept view, because the button has no field on the target.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
