/*
 * Shows a fallback screen whose one action exports the portfolio. It opens the default Realm for
 * the activity's lifetime and closes it in onDestroy. It shows the export/import dialog with an
 * import callback that only shows an "Export only!" toast.
 */
package com.calneren;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.dialogs.DialogExportImportPortfolio;

import io.realm.Realm;

public class ActivityAppCrashOnStartup extends AppCompatActivity {

    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_crash_on_startup);

        ButterKnife.bind(this);

        // Realm.init must run before getDefaultInstance, which fails without it.
        Realm.init(getApplicationContext());
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each Realm instance obtained has to be closed; the null check and reset mean it is
        // closed at most once.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @OnClick(R.id.activity_app_crash_on_startup_export_button)
    public void onClickExportButton() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        DialogExportImportPortfolio dialogExportImportPortfolio = new DialogExportImportPortfolio();

        dialogExportImportPortfolio.setImportListener(
                s -> {
                    Toast.makeText(getApplicationContext(), "Export only!", Toast.LENGTH_SHORT).show();
                }
        );

        dialogExportImportPortfolio.show(fragmentManager, "Export");
    }
}
