/*
 * Wires PortfolioOverviewFragment to its inflated layout for ButterKnife.bind. It looks up each
 * view by id, fills the fragment's three view fields and attaches the eight click handlers. Each
 * click goes through DebouncingOnClickListener, which drops further clicks arriving before the
 * current one has finished posting. The clickable views are kept in fields so that unbind can
 * detach their listeners and null the fragment's fields.
 */
package com.calneren.portfolio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

/**
 * Holds the fragment until unbind; a null target marks bindings already cleared.
 */
public class PortfolioOverviewFragment_ViewBinding implements Unbinder {
  private PortfolioOverviewFragment target;

  private View viewSelectAll;

  private View viewInvertSelection;

  private View viewAdd;

  private View viewToggleLayout;

  private View viewDeleteSelection;

  private View viewCopySelection;

  private View viewImport;

  private View viewExport;

  /**
   * Each findRequiredView call throws if its id is absent from the source view, so the layout must
   * contain every id used here.
   */
  public PortfolioOverviewFragment_ViewBinding(final PortfolioOverviewFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_portfolio_overview_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // The select-all checkbox is both a field and a click target, so it is looked up once and then
    // cast. castView throws if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.fragment_portfolio_overview_select_all_cb, "field 'selectAllCheckBox' and method 'clickSelectAll'");
    target.selectAllCheckBox = Utils.castView(view, R.id.fragment_portfolio_overview_select_all_cb, "field 'selectAllCheckBox'", CheckBox.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so clickSelectAll can read its checked state.
        target.clickSelectAll(v);
      }
    });
    target.selectionToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_portfolio_overview_selection_toolbar, "field 'selectionToolbar'", LinearLayout.class);
    // The invert checkbox is only a click target and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.fragment_portfolio_overview_invert_selection_cb, "method 'clickInvertSelection'");
    viewInvertSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInvertSelection(v);
      }
    });
    // The following no-argument handlers ignore the clicked view.
    view = Utils.findRequiredView(source, R.id.fragment_portfolio_overview_add_button, "method 'clickAddPortfolio'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddPortfolio();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_portfolio_overview_toggle_layout_button, "method 'clickToggleLayout'");
    viewToggleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToggleLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_portfolio_overview_delete_selection_button, "method 'clickDeletePortfolios'");
    viewDeleteSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDeletePortfolios();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_portfolio_overview_copy_selection_button, "method 'clickCopyPortfolios'");
    viewCopySelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCopyPortfolios();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_portfolio_overview_import_button, "method 'clickImportPortfolios'");
    viewImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImportPortfolios();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_portfolio_overview_export_button, "method 'clickExportPortfolios'");
    viewExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExportPortfolios();
      }
    });
  }

  @Override
  public void unbind() {
    PortfolioOverviewFragment target = this.target;
    // A second call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding onto views of a destroyed layout.
    target.recyclerView = null;
    target.selectAllCheckBox = null;
    target.selectionToolbar = null;

    // Removing each listener stops the detached views from calling back into the fragment.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewInvertSelection.setOnClickListener(null);
    viewInvertSelection = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewToggleLayout.setOnClickListener(null);
    viewToggleLayout = null;
    viewDeleteSelection.setOnClickListener(null);
    viewDeleteSelection = null;
    viewCopySelection.setOnClickListener(null);
    viewCopySelection = null;
    viewImport.setOnClickListener(null);
    viewImport = null;
    viewExport.setOnClickListener(null);
    viewExport = null;
  }
}
