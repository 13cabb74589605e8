/*
 * Hooks the four interval buttons of DialogPriceSync's layout to click15s, click30s, click1m and
 * clickOff. Each of those reports its interval string through selectInterval and then dismisses.
 * Only click listeners are set, because the dialog has no view fields to fill. unbind() detaches
 * the four listeners, drops the view references and may run just once.
 */
package com.calneren.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogPriceSync_ViewBinding implements Unbinder {
  private DialogPriceSync target;

  private View view15s;

  private View view30s;

  private View view1m;

  private View viewOff;

  /**
   * Each id is looked up as required, so a layout without one of them fails at bind time rather
   * than leaving a button silently unwired.
   */
  public DialogPriceSync_ViewBinding(final DialogPriceSync target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_price_sync_15s, "method 'click15s'");
    view15s = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click15s();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_price_sync_30s, "method 'click30s'");
    view30s = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click30s();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_price_sync_1m, "method 'click1m'");
    view1m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click1m();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_price_sync_off, "method 'clickOff'");
    viewOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOff();
      }
    });
  }

  @Override
  public void unbind() {
    DialogPriceSync target = this.target;
    // target doubles as the bound flag. It is nulled here, so a repeat unbind() throws instead of
    // touching the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view15s.setOnClickListener(null);
    view15s = null;
    view30s.setOnClickListener(null);
    view30s = null;
    view1m.setOnClickListener(null);
    view1m = null;
    viewOff.setOnClickListener(null);
    viewOff = null;
  }
}
