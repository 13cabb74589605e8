/*
 * Wires the six buttons of DialogSortCoinlist's layout to its marketcap, price, change, age,
 * volume and availableSupply methods, each of which forwards one sort index and dismisses. The
 * dialog has no bound fields, so this class only sets and later clears click listeners. It keeps
 * each view so unbind() can reach it, and unbind() works once, since a second call throws
 * IllegalStateException.
 */
package com.calneren.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogSortCoinlist_ViewBinding implements Unbinder {
  private DialogSortCoinlist target;

  private View marketcapView;

  private View priceView;

  private View changeView;

  private View ageView;

  private View volumeView;

  private View availableSupplyView;

  /**
   * Each lookup is required, so a layout missing one of the six ids fails during binding, with the
   * method name in the error text.
   */
  public DialogSortCoinlist_ViewBinding(final DialogSortCoinlist target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_sort_coinlist_marketcap, "method 'marketcap'");
    marketcapView = view;
    // Clicks go through DebouncingOnClickListener, which debounces rapid repeat taps, so a quick
    // double tap does not send the sort index and dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.marketcap();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sort_coinlist_price, "method 'price'");
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.price();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sort_coinlist_change, "method 'change'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.change();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sort_coinlist_age, "method 'age'");
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.age();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sort_coinlist_volume, "method 'volume'");
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.volume();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sort_coinlist_available_supply, "method 'availableSupply'");
    availableSupplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.availableSupply();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSortCoinlist target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the views are touched, so it serves as the one-time guard.
    this.target = null;


    // Clearing each listener removes the views' hold, through the anonymous listener, on the
    // dialog.
    marketcapView.setOnClickListener(null);
    marketcapView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    availableSupplyView.setOnClickListener(null);
    availableSupplyView = null;
  }
}
