/*
 * Binds the export button of ActivityAppCrashOnStartup: the constructor looks up the required view
 * and forwards its clicks to onClickExportButton, and unbind detaches the listener and drops the
 * references.
 */
package com.calneren;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityAppCrashOnStartup_ViewBinding implements Unbinder {
  private ActivityAppCrashOnStartup target;

  private View exportButtonView;

  public ActivityAppCrashOnStartup_ViewBinding(final ActivityAppCrashOnStartup target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_app_crash_on_startup_export_button, "method 'onClickExportButton'");
    exportButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExportButton();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    exportButtonView.setOnClickListener(null);
    exportButtonView = null;
  }
}
