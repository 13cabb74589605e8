/*
 * Wraps a TimelineView in a frame with a centred spinner laid over it, and passes load requests
 * straight through to the view. The spinner starts hidden and is handed to the view, which shows
 * it while a chart is requested and hides it when the loader answers. setupPopupMenu must be
 * called separately before a tap on the chart opens a menu. That menu's one handled entry drops
 * the oldest candle, rebuilds the chart and tells the change listener.
 */
package com.calneren.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calneren.R;
import com.calneren.listeners.ToggleListener;
import com.calneren.loader.ChartLoader;

public class TimelineViewWidget extends FrameLayout {

    public TimelineView timelineView;

    ToggleListener chartChangedListener;

    public TimelineViewWidget(Context context) {
        super(context);
        initialize();
    }

    public TimelineViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TimelineViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }


    private void initialize()
    {
        // Added first, so the spinner added after it is drawn on top.
        timelineView = new TimelineView(this.getContext());
        timelineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.addView(timelineView);

        ProgressBar progressBar = new ProgressBar(getContext());
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lParams);
        // Hidden until the view starts a load.
        progressBar.setVisibility(GONE);
        // Tints the spinning drawable by multiplying it with the progress color resource.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.chartLoadingProgressBar), PorterDuff.Mode.MULTIPLY);
        this.addView(progressBar);

        timelineView.setProgressBar(progressBar);
    }

    public void loadChart(String symbol1, int color, int timePeriod, boolean fastMode)
    {
        timelineView.loadChart(symbol1, color, timePeriod, fastMode);
    }

    public void loadChartForSource(String symbol, String exchange, int color, int timePeriod, boolean fastMode)
    {
        timelineView.loadChartForSource(symbol, exchange, color, timePeriod, fastMode);
    }

    public void setupPopupMenu(){

        // Replaces any click listener already set on the chart view. The menu is rebuilt on every
        // tap.
        timelineView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
//                Creating the instance of PopupMenu
                Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(wrapper, v);
//                Inflating the Popup using xml file
                popup.inflate(R.menu.menu_timeline_widget_onclick);

//                registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId())
                        {

                            case R.id.menu_timeline_widget_onclick_remove_left_candle:
                                try {
                                    // Removes the first candle from the shown chart's list, then
                                    // swaps in a chart that ChartLoader builds from the same sid,
                                    // source, period and the shorter list.
                                    timelineView.chart.realmGet$candles().remove(0);
                                    timelineView.chart = ChartLoader.getInstance().buildChart(timelineView.chart.realmGet$sid(), timelineView.chart.realmGet$source(), timelineView.chart.realmGet$timePeriod(), timelineView.chart.realmGet$candles());
                                    timelineView.invalidate();
                                } catch (Exception err)
                                {

                                }
                                // If no chart is loaded, the failure is swallowed, yet the
                                // listener is still told true.
                                if (chartChangedListener != null)
                                {
                                    chartChangedListener.onToggled(true);
                                }
                                break;
                        }
                        // Every item counts as handled, including ids with no case.
                        return true;
                    }
                });

                popup.show();
            }
        });
    }

    public void setOnChartChangedListener(ToggleListener listener)
    {
        this.chartChangedListener = listener;
    }
}
