/*
 * Exports the chosen portfolios, or all of them when no ids are given, as JSON into a .txt file in
 * Downloads. onCreateView reads an optional "ids" long array from the arguments and titles the
 * dialog with its count. clickSave validates the filename, checks write-storage permission,
 * serializes through a Realm opened just for that call, and saves. Without permission it requests
 * it and the dialog stays open.
 */
package com.calneren.dialogs;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.portfolio.PortfolioJsonWriter;
import com.calneren.util.FileSaver;

import io.realm.Realm;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

// for exporting existing portfolios
public class DialogExportPortfolios extends DialogFragment {
    @BindView(R.id.dialog_export_portfolios_title_tv)
    TextView titleTV;
    @BindView(R.id.dialog_export_import_portfolio_filename_et)
    EditText filename_ET;

    /**
     * Null when no "ids" argument was given, which makes clickSave export every portfolio.
     */
    long[] portfolioIds;

    public DialogExportPortfolios() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_export_portfolios, container, false);
        ButterKnife.bind(this, view);

        // Get arguments, if any
        Bundle args = getArguments();
        if (args != null) {
            // Let's retrieve the portfolio ids
            if (args.containsKey("ids")) {
                portfolioIds = args.getLongArray("ids");
                String plural = "";
                // Any count other than one gets the suffix. A count of 1 gives "Exporting 1
                // portfolio", and 3 gives "Exporting 3 portfolio's".
                if (portfolioIds.length != 1) {
                    plural = "'s";
                }
                titleTV.setText("Exporting " + portfolioIds.length + " portfolio" + plural);
            }
        }

        filename_ET.requestFocus();

        return view;
    }

    @OnClick
    void clickSave() {
        // The trimmed name must be non-empty; " a " saves as a.txt.
        if (filename_ET.getText().toString().trim().length() < 1) {
            Toast.makeText(getContext(),"Filename cant be empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Realm realm = Realm.getDefaultInstance();
            String json = null;
            // Given ids take priority over exporting all portfolios, and an empty ids array still
            // takes this branch.
            if (portfolioIds != null) {
                json = PortfolioJsonWriter.writePortfoliosByIds(realm,portfolioIds).toString();
            }
            else {
                json = PortfolioJsonWriter.writeAllPortfolios(realm).toString();
            }
            // Closed before the file write, since only the JSON string is needed after this point.
            realm.close();
            File file = FileSaver.saveToDownloads(getContext(), filename_ET.getText().toString().trim() + ".txt", json);
            if (file.exists()) {
                Toast.makeText(getContext(),"Saved to your Downloads folder", Toast.LENGTH_LONG).show();
            }
            // Dismisses whenever permission was held, even if the file check fails.
            dismiss();
        }
        else {
            EasyPermissions.requestPermissions(this, "This app needs access to your file storage so that it can save and import portfolios", 666, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

}
