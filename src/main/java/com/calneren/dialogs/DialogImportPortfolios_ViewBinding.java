/*
 * Connects DialogImportPortfolios to its layout by assigning its two panels and edit text, and
 * wiring three buttons to clickImportFile, clickImportFromText and clickImportWhenInTextMode. Each
 * button view is kept so unbind can remove its listener, and unbind clears the target's fields
 * before dropping the target itself.
 */
package com.calneren.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogImportPortfolios_ViewBinding implements Unbinder {
    private DialogImportPortfolios target;

    /**
     * The button views have no field on the target, so these references are the only way unbind
     * can reach them.
     */
    private View importFileButtonView;

    private View fromTextButtonView;

    private View viaTextButtonView;

    /**
     * Must run on the inflated dialog_import_portfolio layout. findRequiredView throws if any
     * listed id is missing.
     */
    public DialogImportPortfolios_ViewBinding(final DialogImportPortfolios target, View source) {
        this.target = target;

        View view;
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.dialog_import_portfolio_main_ll, "field 'main_ll'", LinearLayout.class);
        target.import_via_text_ll = Utils.findRequiredViewAsType(source, R.id.dialog_import_portfolio_via_text_ll, "field 'import_via_text_ll'", LinearLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.dialog_import_portfolio_via_text_et, "field 'editText'", EditText.class);

        view = Utils.findRequiredView(source, R.id.dialog_import_portfolio_import_file_button, "method 'clickImportFile'");
        importFileButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImportFile();
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_import_portfolio_from_text_button, "method 'clickImportFromText'");
        fromTextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImportFromText();
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_import_portfolio_via_text_button, "method 'clickImportWhenInTextMode'");
        viaTextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImportWhenInTextMode();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and throws here. Otherwise fields are nulled first and
        // listeners removed after, with target cleared last.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target.main_ll = null;
        this.target.import_via_text_ll = null;
        this.target.editText = null;

        importFileButtonView.setOnClickListener(null);
        importFileButtonView = null;

        fromTextButtonView.setOnClickListener(null);
        fromTextButtonView = null;

        viaTextButtonView.setOnClickListener(null);
        viaTextButtonView = null;

        this.target = null;
    }
}
