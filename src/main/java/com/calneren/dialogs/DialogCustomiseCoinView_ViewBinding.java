/*
 * Binds DialogCustomiseCoinView's layout, eight checkboxes and chart spinner to its fields. It
 * also gives seven of the checkboxes click listeners that call the matching click method on the
 * dialog. Those seven views are kept in private fields so that unbind can remove their listeners,
 * as well as null the dialog's fields. unbind works once only; a second call throws.
 */
package com.calneren.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

/**
 * Each checkbox that has a click method is looked up twice: once typed, into the dialog's field,
 * and once as a plain View that gets the listener.
 */
public class DialogCustomiseCoinView_ViewBinding implements Unbinder {
  private DialogCustomiseCoinView target;

  /**
   * The seven view fields are held only so unbind can detach their listeners.
   */
  private View liveChartsView;

  private View priceSourceView;

  private View secondaryPriceView;

  private View marketCapView;

  private View volumeView;

  private View volumeMcapRatioView;

  private View changeView;

  public DialogCustomiseCoinView_ViewBinding(final DialogCustomiseCoinView target, View source) {
    this.target = target;

    // One local is reused for each of the seven listener views in turn.
    View view;
    target.coinLayout = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_layout, "field 'coinLayout'", LinearLayout.class);
    target.loadChartsCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_live_charts, "field 'loadChartsCheckBox'", CheckBox.class);
    target.priceSourceCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_price_source, "field 'priceSourceCheckBox'", CheckBox.class);
    target.secondaryPriceCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_secondary_price, "field 'secondaryPriceCheckBox'", CheckBox.class);
    target.mcapCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_market_cap, "field 'mcapCheckBox'", CheckBox.class);
    target.volumeCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_volume, "field 'volumeCheckBox'", CheckBox.class);
    target.volumeMcapCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_volume_mcap_ratio, "field 'volumeMcapCheckBox'", CheckBox.class);
    target.changeCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_change, "field 'changeCheckBox'", CheckBox.class);
    target.chartSpinner = Utils.findRequiredViewAsType(source, R.id.dialog_customise_coin_view_spinner, "field 'chartSpinner'", Spinner.class);
    // The same view as loadChartsCheckBox. A CheckBox toggles before its click listener runs, so
    // clickLoadCharts already sees the new checked state.
    view = Utils.findRequiredView(source, R.id.dialog_customise_coin_view_live_charts, "method 'clickLoadCharts'");
    liveChartsView = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeat clicks, so a double tap
    // reaches the dialog method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLoadCharts();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_customise_coin_view_price_source, "method 'clickPriceSource'");
    priceSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPriceSource();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_customise_coin_view_secondary_price, "method 'clickSecondaryPrice'");
    secondaryPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSecondaryPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_customise_coin_view_market_cap, "method 'clickMarketCap'");
    marketCapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMarketCap();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_customise_coin_view_volume, "method 'clickVolume'");
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVolume();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_customise_coin_view_volume_mcap_ratio, "method 'clickVolumeMcap'");
    volumeMcapRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVolumeMcap();
      }
    });
    // The last of the seven listener views, paired with changeCheckBox.
    view = Utils.findRequiredView(source, R.id.dialog_customise_coin_view_change, "method 'clickChange'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChange();
      }
    });
  }

  @Override
  public void unbind() {
    DialogCustomiseCoinView target = this.target;
    // Fails on a second call, since target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field nulling covers all nine bound fields, including the layout and spinner, which have
    // no listeners.
    target.coinLayout = null;
    target.loadChartsCheckBox = null;
    target.priceSourceCheckBox = null;
    target.secondaryPriceCheckBox = null;
    target.mcapCheckBox = null;
    target.volumeCheckBox = null;
    target.volumeMcapCheckBox = null;
    target.changeCheckBox = null;
    target.chartSpinner = null;

    // Detaching the listeners stops the views from calling into the dialog after unbind.
    liveChartsView.setOnClickListener(null);
    liveChartsView = null;
    priceSourceView.setOnClickListener(null);
    priceSourceView = null;
    secondaryPriceView.setOnClickListener(null);
    secondaryPriceView = null;
    marketCapView.setOnClickListener(null);
    marketCapView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    volumeMcapRatioView.setOnClickListener(null);
    volumeMcapRatioView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
