/*
 * Binds DialogSelectCoin to its layout. The constructor fills the dialog's seven view fields,
 * wires five toolbar controls to their click handlers and attaches a TextWatcher to the search
 * field. A view that is both a field and a click target is looked up once, cast into the field and
 * also kept here so unbind() can detach its listener. unbind() nulls the dialog's fields, removes
 * the click listeners and the watcher, and throws if called twice.
 */
package com.calneren.dialogs;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogSelectCoin_ViewBinding implements Unbinder {
  private DialogSelectCoin target;

  private View clearSearchButtonView;

  private View searchBarView;

  /**
   * Kept so unbind() can remove the same watcher it added; until then every edit of the search
   * field reaches the dialog.
   */
  private TextWatcher searchBarTextWatcher;

  private View filterButtonView;

  private View sortOrderButtonView;

  private View sortButtonView;

  /**
   * The search toolbar is only a click target with no field on the dialog, so unbind() clears just
   * its listener.
   */
  private View searchToolbarView;

  /**
   * The dialog's onCreateView binds before opening the Realm and filling recyclerView, so these
   * fields are set by the time initRecyclerView runs. Required lookups fail at bind time if the
   * layout lacks an id.
   */
  public DialogSelectCoin_ViewBinding(final DialogSelectCoin target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.dialog_selectcoin_title_tv, "field 'titleTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_selectcoin_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_clear_search_button, "field 'clearSearchButton' and method 'clearOrCloseSearchbar'");
    // castView checks the found view's type, so a layout giving this id a different widget fails
    // here, with the field name in the message.
    target.clearSearchButton = Utils.castView(view, R.id.fragment_realm_coinlist_clear_search_button, "field 'clearSearchButton'", ImageView.class);
    clearSearchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearOrCloseSearchbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_search_et, "field 'searchBar' and method 'afterTextChanged'");
    target.searchBar = Utils.castView(view, R.id.fragment_realm_coinlist_search_et, "field 'searchBar'", EditText.class);
    searchBarView = view;
    // Only afterTextChanged forwards to the dialog. It fires for every edit, including the
    // programmatic clear() in clearOrCloseSearchbar, so clearing the field also reloads the list.
    searchBarTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(searchBarTextWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_filter, "field 'filterButton' and method 'openFilterDialog'");
    target.filterButton = Utils.castView(view, R.id.fragment_realm_coinlist_toolbar_filter, "field 'filterButton'", LinearLayout.class);
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_sort_order, "field 'sortOrderButton' and method 'toggleSortOrder'");
    target.sortOrderButton = Utils.castView(view, R.id.fragment_realm_coinlist_toolbar_sort_order, "field 'sortOrderButton'", LinearLayout.class);
    sortOrderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleSortOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_sort, "field 'sortButton' and method 'openSortDialog'");
    target.sortButton = Utils.castView(view, R.id.fragment_realm_coinlist_toolbar_sort, "field 'sortButton'", LinearLayout.class);
    sortButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSortDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_realm_coinlist_toolbar_search, "method 'expandSearchBar'");
    searchToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandSearchBar();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSelectCoin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind() throw instead of clearing the views twice.
    this.target = null;

    target.titleTV = null;
    target.recyclerView = null;
    target.clearSearchButton = null;
    target.searchBar = null;
    target.filterButton = null;
    target.sortOrderButton = null;
    target.sortButton = null;

    clearSearchButtonView.setOnClickListener(null);
    clearSearchButtonView = null;
    ((TextView) searchBarView).removeTextChangedListener(searchBarTextWatcher);
    searchBarTextWatcher = null;
    searchBarView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    sortOrderButtonView.setOnClickListener(null);
    sortOrderButtonView = null;
    sortButtonView.setOnClickListener(null);
    sortButtonView = null;
    searchToolbarView.setOnClickListener(null);
    searchToolbarView = null;
  }
}
