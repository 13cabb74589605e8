/*
 * Binds DialogExportImportPortfolio. The constructor fills the two panels and the filename field
 * from the layout by id, and attaches debounced click listeners to the export, import and save
 * buttons, which call clickExport, clickImport and clickSave. The button views are kept only so
 * that unbind can detach their listeners. unbind may run once; it clears the target's fields and
 * the listeners, and a second call throws IllegalStateException.
 */
package com.calneren.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogExportImportPortfolio_ViewBinding implements Unbinder {
    private DialogExportImportPortfolio target;

    /**
     * Held for unbind only, because the target has no fields for these buttons.
     */
    private View exportButtonView;
    private View importButtonView;
    private View saveButtonView;

    public DialogExportImportPortfolio_ViewBinding(final DialogExportImportPortfolio target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is absent from the inflated layout, so a missing view fails
        // at bind time, not at first use.
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.dialog_export_import_portfolio_main_ll, "field 'main_ll'", LinearLayout.class);
        target.export_ll = Utils.findRequiredViewAsType(source, R.id.dialog_export_import_portfolio_export_ll, "field 'export_ll'", LinearLayout.class);
        target.filename_ET = Utils.findRequiredViewAsType(source, R.id.dialog_export_import_portfolio_filename_et, "field 'filename_ET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.dialog_export_import_portfolio_export_button, "method 'clickExport'");
        exportButtonView = view;
        // A debounced listener ignores clicks on any debounced view until the main thread has run
        // the re-enable posted by the last accepted click. A quick double tap therefore calls
        // clickExport once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickExport();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_export_import_portfolio_import_button, "method 'clickImport'");
        importButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImport();
            }
        });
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
        DialogExportImportPortfolio target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main_ll = null;
        target.export_ll = null;
        target.filename_ET = null;

        exportButtonView.setOnClickListener(null);
        exportButtonView = null;
        importButtonView.setOnClickListener(null);
        importButtonView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
