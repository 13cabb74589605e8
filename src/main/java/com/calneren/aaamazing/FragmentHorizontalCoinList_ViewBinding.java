/*
 * Looks up the RecyclerView in a FragmentHorizontalCoinList layout by id and writes it into the
 * fragment's recyclerView field. unbind clears that field and throws if it is called a second
 * time.
 */
package com.calneren.aaamazing;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentHorizontalCoinList_ViewBinding implements Unbinder {
  private FragmentHorizontalCoinList target;

  public FragmentHorizontalCoinList_ViewBinding(FragmentHorizontalCoinList target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a RecyclerView, so a layout mismatch
    // shows up at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_horizontal_coinlist_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentHorizontalCoinList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
