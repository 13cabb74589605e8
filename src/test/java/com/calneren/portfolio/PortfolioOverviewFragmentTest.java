/*
 * Shows the portfolio overview in the main activity with bitcoin and USD stored, and creates two
 * portfolios through the add button. It then checks selection, the selection toolbar, copy, delete
 * through a confirm dialog and the grid/list toggle. It also checks a round trip that exports a
 * portfolio to a text file and imports the text back as a new portfolio. Tests often fill the
 * adapter's selectedIds directly instead of tapping rows.
 */
package com.calneren.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;

import com.calneren.ActivityRealm;
import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.util.PrefsStore;
import com.calneren.realm.Portfolio;
import com.calneren.realm.RealmHelper;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortfolioOverviewFragmentTest {
    private ActivityRealm host;
    private PortfolioOverviewFragment fragment;

    @Before
    public void showOverview() throws Exception {
        AppRun.pointAtServer();
        AppRun.freshStore("overview");
        AppRun.store(AppRun.bitcoin(), AppRun.fiat("USD", 1));
        Realm realm = Realm.getDefaultInstance();
        RealmHelper.getRealmGlobals(realm);
        realm.close();
        host = AppRun.showMain();
        fragment = (PortfolioOverviewFragment) AppRun.show(host, PortfolioOverviewFragment.class);
        View root = fragment.getView();
        // Two clicks on add create portfolios with ids 1 and 2, which the tests select by id.
        AppRun.click(root.findViewById(R.id.fragment_portfolio_overview_add_button));
        AppRun.click(root.findViewById(R.id.fragment_portfolio_overview_add_button));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long portfolios() {
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(Portfolio.class).count();
        realm.close();
        return count;
    }

    @Test
    public void selectAllAndInvertShowAndHideTheSelectionToolbar() {
        assertEquals(View.GONE, fragment.selectionToolbar.getVisibility());
        AppRun.click(fragment.selectAllCheckBox);
        // Select all puts every id in the selection in list order, and a non-empty selection shows
        // the toolbar.
        assertEquals(Arrays.asList(1L, 2L), fragment.adapter.selectedIds);
        assertEquals(View.VISIBLE, fragment.selectionToolbar.getVisibility());

        AppRun.click(fragment.getView().findViewById(R.id.fragment_portfolio_overview_invert_selection_cb));
        // Inverting a full selection leaves it empty, which hides the toolbar again.
        assertEquals(0, fragment.adapter.selectedIds.size());
        assertEquals(View.GONE, fragment.selectionToolbar.getVisibility());
    }

    @Test
    public void createsDuplicatesAndDeletesPortfoliosInGridOrList() {
        assertEquals(2, portfolios());
        assertEquals(2, fragment.adapter.getItemCount());

        fragment.adapter.selectedIds.add(2L);
        AppRun.click(fragment.getView().findViewById(R.id.fragment_portfolio_overview_copy_selection_button));
        assertEquals(3, portfolios());
        // Copying adds one portfolio, 2 + 1 = 3, and clears the selection.
        assertEquals(0, fragment.adapter.selectedIds.size());

        fragment.adapter.selectedIds.add(1L);
        AppRun.click(fragment.getView().findViewById(R.id.fragment_portfolio_overview_delete_selection_button));
        // The delete goes through a confirmation dialog, which is found on the host's fragment
        // manager.
        DialogFragment confirm = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Confirm Delete");
        AppRun.click(confirm.getDialog().findViewById(R.id.dialog_confirm_delete_delete_button));
        // 3 − 1 = 2 portfolios remain, and portfolio 1 is the one gone.
        assertEquals(2, portfolios());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(Portfolio.class).equalTo("id", 1L).count());
        realm.close();

        // The overview starts as a grid, and the toggle button switches it to another layout
        // manager.
        assertTrue(fragment.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        AppRun.click(fragment.getView().findViewById(R.id.fragment_portfolio_overview_toggle_layout_button));
        assertTrue(!(fragment.recyclerView.getLayoutManager() instanceof GridLayoutManager));
    }

    @Test
    public void exportedPortfolioImportsAsANewOneWithItsSettings() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Portfolio second = r.where(Portfolio.class).equalTo("id", 2L).findFirst();
            second.title = "Savings";
            second.showDonutProfitLoss = true;
        });
        // Write permission is granted and the Downloads directory created, so the export can write
        // its file there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        fragment.adapter.selectedIds.add(2L);
        AppRun.click(fragment.getView().findViewById(R.id.fragment_portfolio_overview_export_button));
        DialogFragment export = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Export");
        ((EditText) export.getView().findViewById(R.id.dialog_export_import_portfolio_filename_et)).setText("savings");
        AppRun.click(export.getView().findViewById(R.id.dialog_export_import_portfolio_save_button));
        // The export writes the typed name plus ".txt" into Downloads.
        String exported = new String(Files.readAllBytes(new File(downloads, "savings.txt").toPath()));

        AppRun.click(fragment.getView().findViewById(R.id.fragment_portfolio_overview_import_button));
        // The import dialog is found under the same "Export" tag as the export dialog.
        View dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Export")).getView();
        // Switches the dialog to text input before the exported text is pasted in.
        AppRun.click(dialog.findViewById(R.id.dialog_import_portfolio_from_text_button));
        ((EditText) dialog.findViewById(R.id.dialog_import_portfolio_via_text_et)).setText(exported);
        AppRun.click(dialog.findViewById(R.id.dialog_import_portfolio_via_text_button));

        // The import adds a third portfolio, id 3, which carries the title and donut setting given
        // to portfolio 2.
        assertEquals(3, portfolios());
        Portfolio imported = realm.where(Portfolio.class).equalTo("id", 3L).findFirst();
        assertEquals("Savings", imported.title);
        assertTrue(imported.showDonutProfitLoss);
        realm.close();
    }
}
