/*
 * Binds FragmentAnalytics' recycler view from the inflated fragment layout and clears it on
 * unbind. A second unbind throws IllegalStateException, because the first one sets the stored
 * target to null.
 */
package com.calneren.analytics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentAnalytics_ViewBinding implements Unbinder {
  private FragmentAnalytics target;

  public FragmentAnalytics_ViewBinding(FragmentAnalytics target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_analytics_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentAnalytics target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
