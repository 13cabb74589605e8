/*
 * Offers two actions on portfolios. Export swaps the main panel for a filename panel and then
 * writes every portfolio as JSON to a .txt file in Downloads. Import hands off to
 * DialogImportPortfolios and closes this dialog. The optional import listener is relayed to that
 * child dialog, so its selection reaches whoever set it here. Saving needs write-storage
 * permission; without it the dialog requests the permission and stays open.
 */
package com.calneren.dialogs;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.listeners.StringListener;
import com.calneren.portfolio.PortfolioJsonWriter;
import com.calneren.util.FileSaver;

import io.realm.Realm;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class DialogExportImportPortfolio extends DialogFragment {
    @BindView(R.id.dialog_export_import_portfolio_export_ll)
    LinearLayout export_ll;
    @BindView(R.id.dialog_export_import_portfolio_main_ll)
    LinearLayout main_ll;
    @BindView(R.id.dialog_export_import_portfolio_filename_et)
    EditText filename_ET;

    StringListener importListener;

    private final int defaultValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_export_import_portfolio, container, false);
        ButterKnife.bind(this, view);
        // Only the main panel shows at first; clickExport reveals the export panel.
        export_ll.setVisibility(View.GONE);

        return view;
    }

    @OnClick
    void clickExport() {
        main_ll.setVisibility(View.GONE);
        export_ll.setVisibility(View.VISIBLE);
        filename_ET.requestFocus();
    }
    @OnClick
    void clickImport() {
        FragmentManager fm = getFragmentManager();
        DialogImportPortfolios dialog = new DialogImportPortfolios();
        if (importListener != null) { //we need to pass the listener to the "child" dialog
            dialog.setImportListener(new StringListener() { //once that dialog calls back, we can callback to ourself and then call the "parent" listener
                @Override
                public void onStringSelected(String id) {
                    importListener.onStringSelected(id);
                }
            });
        }
        // fm is read before dismiss() closes this dialog, and the child is shown first. If no
        // importListener was set, the child gets none.
        dialog.show(fm, "Import");
        dismiss();
    }
    @OnClick
    void clickSave() {
        // The name is trimmed before this check and again when saving. "  mine " saves as
        // mine.txt, while a name of blanks alone stops here with a toast.
        if (filename_ET.getText().toString().trim().length() < 1) {
            Toast.makeText(getContext(),"Filename cant be empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The Realm is opened only for the serialization and is closed before the file is
            // written.
            Realm realm = Realm.getDefaultInstance();
            String json = PortfolioJsonWriter.writeAllPortfolios(realm).toString();
            realm.close();
            File file = FileSaver.saveToDownloads(getContext(), filename_ET.getText().toString().trim() + ".txt", json);
            // The dialog is dismissed whether or not the file exists; the toast is the only sign
            // of success.
            if (file.exists()) {
                Toast.makeText(getContext(),"Saved to your Downloads folder", Toast.LENGTH_LONG).show();
            }
            dismiss();
        }
        else {
            // This path leaves the dialog open, and the save runs only on a later click.
            EasyPermissions.requestPermissions(this, "This app needs access to your file storage so that it can save and import portfolios", 666, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void setImportListener(StringListener importListener) {
        this.importListener = importListener;
    }
}
