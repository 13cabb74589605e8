/*
 * Builds a chart comparison screen: a TimelineView draws charts that it shares with a list
 * adapter, and the same adapter feeds a ListView of the loaded charts. onCreate applies the stored
 * theme, wires the coin controls, creates the adapter, hands it to the chart view and requests
 * four initial price charts from the "Binance" source. The add-coin dialog requests more charts
 * the same way. Tapping a list row opens an options dialog for that row's symbol and source. Two
 * check boxes move the chart into a horizontal scroll container at triple width or switch its
 * display mode.
 */
package com.calneren;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calneren.adapters.AnalyzeItemAdapter;
import com.calneren.datastructures.LineChartItem;
import com.calneren.dialogs.DialogSelectCoin;
import com.calneren.dialogs.WaveItemDialog;
import com.calneren.listeners.StringListener;
import com.calneren.util.PrefsStore;
import com.calneren.views.TimelineView;
import com.calneren.views.ViewOrderBook;

import java.util.ArrayList;

public class ActivityAnalyze extends FragmentActivity {

    TimelineView chartView;
    ViewOrderBook orderBookView;
    AnalyzeItemAdapter chartAdapter;

    int chartColor = Color.argb(150, 120, 160, 80);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout picks it up; views created
        // earlier would keep the old theme.
        setTheme(PrefsStore.getTheme(getApplicationContext()));

        setContentView(R.layout.activity_analyze);

        orderBookView = (ViewOrderBook) findViewById(R.id.activity_analyze_coin_vieworderbook);

        setupCoinControls();
        // setupChartList creates chartAdapter, so it must run before setAdapter below; reversing
        // the order would pass null to the chart view.
        setupChartList();

        chartView = (TimelineView) findViewById(R.id.activity_analyze_coin_poloniex_chart_view);

        chartView.setAdapter(chartAdapter);
        // The adapter keeps a back reference to the chart view it is attached to, assigned only
        // after the view has been looked up.
        chartAdapter.timeline = chartView;

        String chartCoins[] = new String[] { "bitcoin", "litecoin" };

        for(String coin : chartCoins) {
            chartView.loadChartForSource(coin,
                    "Binance",
                    0,
                    TimelineView.MODE_PRICE,
                    false);
        }

        // "litecoin" appears in both arrays, so loadChartForSource is called for it twice; all
        // four calls use the same source, 0, price mode and false.
        String chartCoins2[] = new String[] { "monero", "litecoin" };

        for(String coin : chartCoins2) {
            chartView.loadChartForSource(coin,
                    "Binance",
                    0,
                    TimelineView.MODE_PRICE,
                    false);
        }
    }

    private void setupCoinControls() {

        Button addCoinButton = (Button) findViewById(R.id.activity_analyze_add_coin_button);

        addCoinButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = getSupportFragmentManager();

                        DialogSelectCoin dialogSelectCoin = new DialogSelectCoin();

                        dialogSelectCoin.setCoinSelectedListener(
                                new StringListener() {
                                    @Override
                                    public void onStringSelected(String string) {
                                        // Each coin chosen in the dialog is requested with the
                                        // same arguments as the initial charts in onCreate.
                                        chartView.loadChartForSource(string, "Binance", 0, TimelineView.MODE_PRICE, false);
                                    }
                                }
                        );

                        dialogSelectCoin.show(fragmentManager, "Select Coin");
                    }
                }
        );

        final CheckBox scrollableCheckBox = (CheckBox) findViewById(R.id.activity_analyze_coin_checkbox_scrollable);

        scrollableCheckBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The current width is read first and used only in scroll mode; for
                        // example a chart laid out at 400 px is set to 1200 px inside the scroll
                        // container.
                        int width = chartView.getWidth();

                        // isChecked already reflects the state after this click, so checked means
                        // the chart moves into scroll mode.
                        if(scrollableCheckBox.isChecked()) {

                            ((ViewGroup) chartView.getParent()).removeView(chartView);

                            // A View can have only one parent, so it is detached above before
                            // addView, which would otherwise throw IllegalStateException; the same
                            // layout params object is edited and set back.
                            ViewGroup.LayoutParams layoutParams = chartView.getLayoutParams();
                            layoutParams.width = width * 3;
                            chartView.setLayoutParams(layoutParams);

                            LinearLayout scrollViewContainer = (LinearLayout) findViewById(R.id.activity_analyze_coin_horizontal_scroll_view_container);
                            scrollViewContainer.addView(chartView);
                        }
                        else {
                            ((ViewGroup) chartView.getParent()).removeView(chartView);

                            ViewGroup.LayoutParams layoutParams = chartView.getLayoutParams();
                            // MATCH_PARENT makes the chart fill its non-scrolling parent again.
                            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            chartView.setLayoutParams(layoutParams);

                            LinearLayout llParent = (LinearLayout) findViewById(R.id.activity_analyze_coin_no_scroll_ll);

                            llParent.addView(chartView);
                        }
                    }
                }
        );

        final CheckBox relativeCheckBox = (CheckBox) findViewById(R.id.activity_analyze_coin_checkbox_relative);

        relativeCheckBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1 = relative display, 0 = absolute display
                        if(relativeCheckBox.isChecked()) {
                            chartView.displayMode = 1;
                        }
                        else {
                            chartView.displayMode = 0;
                        }

                        // Assigning displayMode directly does not trigger a redraw, so invalidate
                        // schedules one that uses the new mode.
                        chartView.invalidate();
                    }
                }
        );
    }

    private void setupChartList() {

        // The adapter starts empty; this one instance is shared by the ListView below and by
        // chartView in onCreate.
        chartAdapter = new AnalyzeItemAdapter(this, new ArrayList<>());

        ListView chartListView = (ListView) findViewById(R.id.activity_analyze_listview);

        chartListView.setAdapter(chartAdapter);

        chartListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        FragmentManager fragmentManager = getSupportFragmentManager();

                        WaveItemDialog waveItemDialog = new WaveItemDialog();

                        Bundle bundle = new Bundle();

                        // The tapped row's LineChartItem supplies the symbol and the int source,
                        // passed to the dialog as its "symbol" and "source" arguments.
                        bundle.putString("symbol", ((LineChartItem) chartAdapter.getItem(position)).symbol);
                        bundle.putInt("source", ((LineChartItem) chartAdapter.getItem(position)).source);

                        waveItemDialog.setArguments(bundle);

                        waveItemDialog.show(fragmentManager, "Chart options");
                    }
                }
        );
    }
}
