/*
 * Renders each LineChartItem of a chart as a list row with its colour swatch, coin icon, symbol, a
 * source label and the UTC times of its first and last points, plus a round toggle whose look
 * encodes the item's display state. getView reuses rows through a view holder kept in the row's
 * tag, then repaints the toggle's first state drawable from the item's visible and fillChart
 * flags. Tapping the toggle changes those flags in place on the shared items list. When the public
 * timeline field has been set, the tap also invalidates that view so it redraws with the new
 * state.
 */
package com.calneren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneren.R;
import com.calneren.datastructures.LineChartItem;
import com.calneren.util.ValueFormatter;
import com.calneren.views.TimelineView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AnalyzeItemAdapter extends ArrayAdapter<LineChartItem> {
	
	private final Context context;
	/**
	 * This is the same list handed to the superclass, so flag changes made by the toggle are seen
	 * by any code holding this list; rows index into it by position.
	 */
	public ArrayList<LineChartItem> items;
	/**
	 * Optional view to redraw after a toggle tap. It stays null until a caller assigns it, and
	 * while null a tap only updates the item flags.
	 */
	public TimelineView timeline;

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	private static class AnalyzeViewHolder {

		View colorView;
		ImageView icon;
		TextView symbol;
		TextView source;
		TextView startDate;
		TextView endDate;
		ImageView toggleVisibility;

		private AnalyzeViewHolder(View view) {
			colorView = view.findViewById(R.id.inflate_analyze_item_color_view);
			icon = (ImageView) view.findViewById(R.id.inflate_analyze_item_icon);
			symbol = (TextView) view.findViewById(R.id.inflate_analyze_item_symbol);
			source = (TextView) view.findViewById(R.id.inflate_analyze_item_source);
			startDate = (TextView) view.findViewById(R.id.inflate_analyze_item_point_zero);
			endDate = (TextView) view.findViewById(R.id.inflate_analyze_item_point_end);
			toggleVisibility = (ImageView) view.findViewById(R.id.inflate_analyze_item_toggle_visibility_ring);
		}
	}


	public AnalyzeItemAdapter(Context context, ArrayList<LineChartItem> items) {
		// The resource id of -1 is passed because getView inflates the row layout itself instead
		// of using ArrayAdapter's default text view.
		super(context, -1, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AnalyzeViewHolder holder;

		if (convertView == null) {

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.inflate_analyze_item, null);
			holder = new AnalyzeViewHolder(convertView);
			// Stored as the tag so the else branch can recover the holder when this row is
			// recycled.
			convertView.setTag(holder);

		} else {
			holder = (AnalyzeViewHolder) convertView.getTag();
		}

		ValueFormatter.loadCoinIcon(context, items.get(position).symbol, holder.icon, R.mipmap.ic_coin_any);

		holder.colorView.setBackgroundColor(items.get(position).color);

		// mutate() gives this row's background its own drawable state before the child shape is
		// restyled, so other views using the same drawable resource keep their look.
		StateListDrawable toggle = (StateListDrawable) holder.toggleVisibility.getBackground().mutate();
		DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) toggle.getConstantState();
		Drawable[] drawableItems = dcs.getChildren();
		// Index 0 is the state drawable restyled below; the cast requires the background's first
		// state to be a GradientDrawable.
		GradientDrawable gradientDrawableChecked = (GradientDrawable) drawableItems[0];

		// Three looks: hidden uses a 2dp stroke of colour 0 (fully transparent) over a translucent
		// black fill (alpha 50 of 255); visible but not filled uses a 2dp stroke in the item
		// colour with a transparent fill; visible and filled uses a 1dp stroke and fills with the
		// item colour.
		if (!items.get(position).visible) {
			gradientDrawableChecked.setStroke(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							2, context.getResources().getDisplayMetrics()),
					0);
			gradientDrawableChecked.setColor(
					Color.argb(50, 0, 0, 0));
		} else {
			if (!items.get(position).fillChart) {
				gradientDrawableChecked.setStroke(
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								2, context.getResources().getDisplayMetrics()),
						items.get(position).color);
				gradientDrawableChecked.setColor(0);
			} else {
				gradientDrawableChecked.setStroke(
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								1, context.getResources().getDisplayMetrics()),
								items.get(position).color);
				gradientDrawableChecked.setColor(items.get(position).color);
			}
		}

		

		holder.symbol.setText(items.get(position).symbol);

		// source is compared with the TimelineView state constants to pick the label; any other
		// value leaves the label's current text unchanged.
		if (items.get(position).source == TimelineView.STATE_LOADED) {
			holder.source.setText("Poloniex");
		} else if (items.get(position).source == TimelineView.STATE_IDLE) {
			holder.source.setText("Coincap");
		}
		// getEpoch gives seconds, widened to long before multiplying by 1000 so the millisecond
		// value cannot overflow int, e.g. 1500000000 s becomes 1500000000000 ms.
		Date epoch = new Date((long)items.get(position).getEpoch(0) * 1000);
		DateFormat df = new SimpleDateFormat("yyyy, d MMM, EEE HH:mm");
		// Formatted in UTC so the shown times do not shift with the device time zone.
		df.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		String fString = df.format(epoch);
		holder.startDate.setText(fString);

		// The end time uses the last point, at index getCount()-1, with the same
		// seconds-to-milliseconds conversion.
		Date epoch2 = new Date((long)items.get(position).getEpoch(items.get(position).getCount()-1) * 1000);
		DateFormat df2 = new SimpleDateFormat("yyyy, d MMM, EEE HH:mm");
		df2.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		String eStr = df2.format(epoch2);
		holder.endDate.setText(eStr);

		// A final copy so the anonymous listener can reach this row's views.
		final AnalyzeViewHolder finalHolder = holder;
		// A new listener replaces the earlier one on every bind, so a recycled row acts on the
		// position it currently shows.
		holder.toggleVisibility.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cycles hidden -> filled -> outlined -> hidden
				if (!items.get(position).visible) {
					items.get(position).visible = true;
				} else {
					if (items.get(position).fillChart) {
						items.get(position).fillChart = false;
					} else {
						items.get(position).visible = false;
						items.get(position).fillChart = true;
					}
				}

				// This repeats the styling from getView right away, so the toggle shows the new
				// state without waiting for the list to rebind.
				StateListDrawable toggle = (StateListDrawable) finalHolder.toggleVisibility.getBackground();
				DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) toggle.getConstantState();
				Drawable[] drawableItems = dcs.getChildren();
				GradientDrawable gradientDrawableChecked = (GradientDrawable) drawableItems[0];

				if (!items.get(position).visible) {
					gradientDrawableChecked.setStroke(
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
									2, context.getResources().getDisplayMetrics()),
							0);
					gradientDrawableChecked.setColor(
							Color.argb(50, 0, 0, 0));
				} else if (!items.get(position).fillChart) {
					gradientDrawableChecked.setStroke(
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
									2, context.getResources().getDisplayMetrics()),
							items.get(position).color);
					gradientDrawableChecked.setColor(0);
				} else  {
					gradientDrawableChecked.setStroke(
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
									1, context.getResources().getDisplayMetrics()),
							items.get(position).color);
					gradientDrawableChecked.setColor(items.get(position).color);
				}


				// Only the chart view is redrawn; the adapter is not notified, because the toggle
				// has already been restyled above.
				if (timeline != null) {
					timeline.invalidate();
				}

			}
		});






		return convertView;

	}
}
