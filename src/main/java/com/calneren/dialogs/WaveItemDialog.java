/*
 * Finds, in the host activity's list adapter, the LineChartItem matching the "symbol" and "source"
 * arguments and edits its visible and fillChart flags in place. Each checkbox click calls redraw,
 * which refreshes the list and invalidates the timeline. The host layout must have
 * activity_analyze_listview, and its adapter must be an AnalyzeItemAdapter.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calneren.R;
import com.calneren.adapters.AnalyzeItemAdapter;
import com.calneren.datastructures.LineChartItem;

/**
 * Chart options of one series of ActivityAnalyze, found by the "symbol" and "source" arguments:
 * shown or hidden, filled or outlined.
 */
public class WaveItemDialog extends DialogFragment {

    LineChartItem item;
    AnalyzeItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wave_item, container, false);
        String symbol = getArguments().getString("symbol");
        int source = getArguments().getInt("source");

        // The lookup goes through the host activity; the cast fails if the list has any other
        // adapter.
        ListView listView = getActivity().findViewById(R.id.activity_analyze_listview);
        adapter = (AnalyzeItemAdapter) listView.getAdapter();
        // The loop does not stop at a match, so with duplicates the last one wins. With no match,
        // item stays null: the checkboxes keep their layout state and clicks only redraw.
        for (LineChartItem chartItem : adapter.items) {
            if (chartItem.source == source && chartItem.symbol.equals(symbol)) {
                item = chartItem;
            }
        }

        ((TextView) view.findViewById(R.id.dialog_wave_item_title_tv)).setText(symbol);
        CheckBox visibleCB = view.findViewById(R.id.dialog_wave_item_visible_cb);
        CheckBox fillCB = view.findViewById(R.id.dialog_wave_item_fill_cb);
        if (item != null) {
            visibleCB.setChecked(item.visible);
            fillCB.setChecked(item.fillChart);
        }
        visibleCB.setOnClickListener(v -> {
            if (item != null) item.visible = visibleCB.isChecked();
            redraw();
        });
        fillCB.setOnClickListener(v -> {
            if (item != null) item.fillChart = fillCB.isChecked();
            redraw();
        });
        view.findViewById(R.id.dialog_wave_item_ok_button).setOnClickListener(v -> dismiss());
        return view;
    }

    private void redraw() {
        // notifyDataSetChanged refreshes the rows. The timeline chart is redrawn separately, and
        // only when the adapter has one.
        adapter.notifyDataSetChanged();
        if (adapter.timeline != null) {
            adapter.timeline.invalidate();
        }
    }
}
