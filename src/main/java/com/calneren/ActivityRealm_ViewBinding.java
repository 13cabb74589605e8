/*
 * Copies ActivityRealm's four views into its fields when built and nulls them again in unbind,
 * which may run once only.
 */
package com.calneren;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds ActivityRealm's drawer layout, content frame, navigation view and price sync progress bar.
 */
public class ActivityRealm_ViewBinding implements Unbinder {
  private ActivityRealm target;

  public ActivityRealm_ViewBinding(ActivityRealm target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so ActivityRealm's
    // layout must hold all four ids.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.priceSyncProgressBar = Utils.findRequiredViewAsType(source, R.id.price_sync_progress_bar, "field 'priceSyncProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityRealm target = this.target;
    // Fails on a second call, since the line after it clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.contentFrame = null;
    target.navigationView = null;
    target.priceSyncProgressBar = null;
  }
}
