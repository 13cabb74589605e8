/*
 * Settings dialog for how each coin row looks, previewed on a live row filled from the stored coin
 * whose sid is "ethereum". Each checkbox click shows or hides one part of the preview and writes
 * the same flag into appearance, which the caller must set before the view is created. The chart
 * checkbox and the chart spinner are saved to PrefsStore at once. A Realm instance opened in
 * onCreateView supplies the preview coin and is closed in onDestroyView, which then hands the
 * edited appearance to the listener.
 */
package com.calneren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.coinlist.CoinViewHolder;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.CoinAppearanceListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.CoinViewAppearance;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.views.TimelineView;

import io.realm.Realm;

public class DialogCustomiseCoinView extends DialogFragment {

    /**
     * Theme colours resolved in onCreateView and read by the preview binder for the chart line and
     * the change text.
     */
    int chartColor;
    int profitColor;
    int lossColor;

    /**
     * Preview row built over coinLayout; the click methods change its views, so it must exist
     * before they run.
     */
    CoinViewBinder viewHolder;
    @BindView(R.id.dialog_customise_coin_view_layout) LinearLayout coinLayout;
    @BindView(R.id.dialog_customise_coin_view_live_charts) CheckBox loadChartsCheckBox;
    @BindView(R.id.dialog_customise_coin_view_price_source) CheckBox priceSourceCheckBox;
    @BindView(R.id.dialog_customise_coin_view_secondary_price) CheckBox secondaryPriceCheckBox;
    @BindView(R.id.dialog_customise_coin_view_market_cap) CheckBox mcapCheckBox;
    @BindView(R.id.dialog_customise_coin_view_volume) CheckBox volumeCheckBox;
    @BindView(R.id.dialog_customise_coin_view_volume_mcap_ratio) CheckBox volumeMcapCheckBox;
    @BindView(R.id.dialog_customise_coin_view_change) CheckBox changeCheckBox;

    @BindView(R.id.dialog_customise_coin_view_spinner) Spinner chartSpinner;

    /**
     * Read in onCreateView and written by every click method, so it must be assigned before the
     * dialog's view is created.
     */
    public CoinViewAppearance appearance;
    CoinAppearanceListener listener;
    Context context;

    /**
     * Mirrors the live mini-chart preference; bind checks it to draw or clear the preview chart.
     */
    boolean loadCharts;

    /**
     * Nothing in this class changes these three, so the preview takes the non-arbitrage branch and
     * formats prices against bitcoin.
     */
    boolean arbitrageEnabled = false;
    String baseCoin = "bitcoin";
    boolean roundPrices = false;

    /**
     * Opened in onCreateView and closed in onDestroyView; queries are valid only between those two
     * calls.
     */
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the Layout for Fragment
        View view = inflater.inflate(R.layout.dialog_customise_coin_view, container, false);
        ButterKnife.bind(this, view);

        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.chart_time_period_array, R.layout.spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        chartSpinner.setAdapter(spinnerAdapter);
        // The stored time-period value is used directly as the spinner position.
        chartSpinner.setSelection(PrefsStore.getCoinlistChartTimePeriod(getContext()));
        chartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 to 3 each store a TimelineView constant; any other position leaves
                // the preference unchanged.
                switch (i) {
                    case 0:
                        PrefsStore.setCoinlistChartTimePeriod(getContext(), TimelineView.MODE_PRICE);
                        break;
                    case 1:
                        PrefsStore.setCoinlistChartTimePeriod(getContext(), TimelineView.MODE_PERCENT);
                        break;
                    case 2:
                        PrefsStore.setCoinlistChartTimePeriod(getContext(), TimelineView.TYPE_CANDLE);
                        break;
                    case 3:
                        PrefsStore.setCoinlistChartTimePeriod(getContext(), TimelineView.TYPE_AVERAGE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        realm = Realm.getDefaultInstance();

        context = getContext();

        viewHolder = new CoinViewBinder(coinLayout);

        // get chart color from theme
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.chartColor, typedValue, true);
        chartColor = typedValue.data;

        // get profit color from theme
        context.getTheme().resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        profitColor = typedValue.data;

        // get loss color from theme
        context.getTheme().resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        lossColor = typedValue.data;

        loadCharts = PrefsStore.getLiveMiniCharts(getContext());
        if (loadCharts) loadChartsCheckBox.setChecked(true);

        // The checkboxes start unchecked, so only true flags need to be set here.
        if (appearance.realmGet$price_source()) priceSourceCheckBox.setChecked(true);

        if (appearance.realmGet$secondary_price()) secondaryPriceCheckBox.setChecked(true);

        if (appearance.realmGet$market_cap()) mcapCheckBox.setChecked(true);

        if (appearance.realmGet$volume()) volumeCheckBox.setChecked(true);

        if (appearance.realmGet$volume_mcap()) volumeMcapCheckBox.setChecked(true);

        if (appearance.realmGet$change()) changeCheckBox.setChecked(true);

        // Replaying the click handlers after the checkboxes are set applies the saved flags to the
        // preview and writes the same values back into appearance; running them before the
        // checkboxes are set would write false for every flag.
        clickPriceSource();
        clickSecondaryPrice();
        clickMarketCap();
        clickVolume();
        clickVolumeMcap();
        clickChange();

        // If no coin has this sid, findFirst returns null and bind leaves the preview unfilled.
        CoinNew cn = realm.where(CoinNew.class).equalTo("sid", "ethereum").findFirst();

        viewHolder.bind(cn);

        return view;
    }

    /**
     * The listener receives the edited appearance when the view is destroyed, so it must be set
     * before then.
     */
    public void setListener(CoinAppearanceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Stretches the dialog window to full width, with its height fitting the content, once the
        // window exists.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @OnClick void clickLoadCharts() {
        // Saves the new chart choice, then rebinds the preview so its chart is loaded or cleared
        // at once.
        PrefsStore.setLiveMiniCharts(getContext(), loadChartsCheckBox.isChecked());
        loadCharts = loadChartsCheckBox.isChecked();

        CoinNew cn = realm.where(CoinNew.class).equalTo("sid", "ethereum").findFirst();
        viewHolder.bind(cn);
    }

    @OnClick void clickPriceSource() {
        // Each of these handlers reads its checkbox after the toggle, copies the state to one
        // preview view's visibility and stores the same boolean in appearance; unchecked uses GONE
        // so the hidden part gives up its space.
        if (priceSourceCheckBox.isChecked()) {
            viewHolder.price_1_exchange.setVisibility(View.VISIBLE);
        } else {
            viewHolder.price_1_exchange.setVisibility(View.GONE);
        }
        appearance.realmSet$price_source(priceSourceCheckBox.isChecked());
    }

    @OnClick void clickSecondaryPrice() {
        if (secondaryPriceCheckBox.isChecked()) {
            viewHolder.price_1_price_secondary.setVisibility(View.VISIBLE);
        } else {
            viewHolder.price_1_price_secondary.setVisibility(View.GONE);
        }
        appearance.realmSet$secondary_price(secondaryPriceCheckBox.isChecked());
    }

    @OnClick void clickMarketCap() {
        if (mcapCheckBox.isChecked()) {
            viewHolder.marketCapBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.marketCapBox.setVisibility(View.GONE);
        }
        appearance.realmSet$market_cap(mcapCheckBox.isChecked());
    }

    @OnClick void clickVolume() {
        if (volumeCheckBox.isChecked()) {
            viewHolder.volumeBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.volumeBox.setVisibility(View.GONE);
        }
        appearance.realmSet$volume(volumeCheckBox.isChecked());
    }

    @OnClick void clickVolumeMcap() {
        if (volumeMcapCheckBox.isChecked()) {
            viewHolder.volMcapRatioBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.volMcapRatioBox.setVisibility(View.GONE);
        }
        appearance.realmSet$volume_mcap(volumeMcapCheckBox.isChecked());
    }

    @OnClick void clickChange() {
        if (changeCheckBox.isChecked()) {
            viewHolder.changeBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.changeBox.setVisibility(View.GONE);
        }
        appearance.realmSet$change(changeCheckBox.isChecked());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Realm is closed before the listener is called; the listener receives the same appearance
        // object that every click method has changed.
        realm.close();

        if (listener != null) {
            listener.onAppearanceSelected(appearance);
        }
    }

    /**
     * An inner class, so bind reads the dialog's context, colours, chart flag and price settings
     * directly.
     */
    public class CoinViewBinder extends CoinViewHolder {

        public CoinViewBinder(View itemView) {
            super(itemView);
        }

        public void bind(CoinNew cn) {
            // A null coin leaves the row untouched.
            if (cn == null) return;
            // A rank of zero or below shows an empty rank text.
            if (cn.realmGet$rank() > 0) {
                rank.setText(String.valueOf(cn.realmGet$rank()));
            } else {
                rank.setText("");
            }

            symbol.setText(cn.realmGet$symbol());
            name.setText(cn.realmGet$name());

            // The icon image address is built from the coin's sid.
            GlideApp.with(context)
                    .load("https://www.coinsite.example/img/coins/" + cn.realmGet$sid() + ".png")
                    .placeholderId(R.mipmap.ic_coin_any)
                    .into(icon);

            marketCap.setText(ValueFormatter.formatCompactNumber(context, cn.realmGet$marketcap()));
            volume.setText(ValueFormatter.formatCompactNumber(context, cn.realmGet$volumeUSD()));
            volMcapRatio.setText(NumberFormatter.formatPercent(cn.realmGet$volMcapRatio()));

            change.setText(NumberFormatter.formatPercent(cn.realmGet$change24Hr()));

            // With charts off, the chart object is dropped and invalidate redraws the empty view,
            // so a chart from an earlier bind does not stay on screen.
            if (loadCharts) {
                timeline.loadChart(cn.realmGet$sid(), chartColor, TimelineView.MODE_PRICE, true);
            } else {
                timeline.timelineView.chart = null;
                timeline.timelineView.invalidate();
            }

            // set gain or loss colour
            if (cn.realmGet$change24Hr() < 0) {
                change.setTextColor(lossColor);
            } else {
                change.setTextColor(profitColor);
            }

            int changeInt;
            // In arbitrage mode, the second price box shows the highest price and its exchange,
            // the first box the lowest, and the bar follows the arbitrage ratio.
            if (arbitrageEnabled) {
                price_1_price_secondary.setVisibility(View.GONE);

                priceBox2LL.setVisibility(View.VISIBLE);
                arbitrageRightLL.setVisibility(View.VISIBLE);

                price_2_exchange.setText(cn.realmGet$arbitrage_price_max_exchange());
                price_1_exchange.setText(cn.realmGet$arbitrage_price_min_exchange());

                NumberFormatter.setPriceText(cn.realmGet$arbitrage_price_max(), baseCoin, roundPrices, price_2_price, PrefsStore.getPriceForce8Digits(context));
                NumberFormatter.setPriceText(cn.realmGet$arbitrage_price_min(), baseCoin, roundPrices, price_1_price, PrefsStore.getPriceForce8Digits(context));

                arbitrage.setText(NumberFormatter.formatPercent(cn.realmGet$arbitrage_ratio()));

                // The cast truncates toward zero; for example, a ratio of 4.8 becomes 4.
                changeInt = (int) cn.realmGet$arbitrage_ratio();

            } else {
                // Re-applies the checkbox, so a rebind from clickLoadCharts keeps the secondary
                // price as the user set it.
                price_1_price_secondary.setVisibility(secondaryPriceCheckBox.isChecked() ? View.VISIBLE : View.GONE);

                priceBox2LL.setVisibility(View.GONE);
                arbitrageRightLL.setVisibility(View.GONE);

                changeInt = (int) cn.realmGet$change24Hr();

                NumberFormatter.setPriceText(cn.realmGet$price_btc(), baseCoin, roundPrices, price_1_price, PrefsStore.getPriceForce8Digits(context));

                // With a bitcoin base, the secondary line shows the USD value with rounding on;
                // with any other base, it shows the bitcoin value with rounding off.
                if (baseCoin.equals("bitcoin")) {
                    NumberFormatter.setPriceText(cn.realmGet$price_btc(), "USD", true, price_1_price_secondary, PrefsStore.getPriceForce8Digits(context));
                } else {
                    NumberFormatter.setPriceText(cn.realmGet$price_btc(), "bitcoin", false, price_1_price_secondary, PrefsStore.getPriceForce8Digits(context));
                }
                price_1_exchange.setText(cn.realmGet$priceSource());
            }

            // A negative change fills the secondary progress with its magnitude and zeroes the
            // primary; for example, -3.7 truncates to -3 and sets secondary progress to 3, while
            // 5.2 sets progress to 5.
            if (changeInt < 0) {
                progressbar.setSecondaryProgress(changeInt * -1);
                progressbar.setProgress(0);
            } else {
                progressbar.setProgress(changeInt);
                progressbar.setSecondaryProgress(0);
            }
        }

    }

}
