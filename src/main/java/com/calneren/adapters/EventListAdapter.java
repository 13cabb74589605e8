/*
 * Binds a list of event records to list rows. getView inflates the row layout only when the list
 * offers no recycled view, and caches the row's child views in a holder stored as the view's tag.
 * It then fills the symbol, username, relative post date, title and coin icon for the requested
 * position. The public events field and the list handed to the superclass are the same object, so
 * changing either one changes the data both read.
 */
package com.calneren.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneren.R;
import com.calneren.datastructures.EventDataStruct;
import com.calneren.util.ValueFormatter;

import java.util.ArrayList;

public class EventListAdapter extends ArrayAdapter<EventDataStruct> {
    public ArrayList<EventDataStruct> events;
    private final Context context;

    /**
     * The -1 layout id is never used because getView is overridden and inflates its own row
     * layout.
     */
    public EventListAdapter(Context context, ArrayList<EventDataStruct> items) {
        super(context, -1, items);
        this.events = items;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EventViewHolder holder;

        // Only freshly inflated rows play the entry animation. Recycled rows take the else branch
        // and reuse their holder, so reused views do not replay it while scrolling.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.inflate_event_item, null);

            holder = new EventViewHolder(convertView);
            convertView.setTag(holder);

            // Scales from 1.2 times down to normal size around the view's own centre (0.5, 0.5)
            // while fading from 0.2 to full opacity, both over 300 ms. The true flag makes the set
            // share one interpolator across both parts.
            Animation anim1 = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim1.setDuration(300);

            Animation anim2 = new AlphaAnimation(0.2f, 1.0f);
            anim2.setDuration(300);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);
            animationSet.addAnimation(anim1);
            animationSet.addAnimation(anim2);

            convertView.startAnimation(animationSet);
        }
        else {
            holder = (EventViewHolder)convertView.getTag();
        }

        // Every field is set on each call, recycled rows included, so no text or icon from the
        // row's previous position stays visible.
        ValueFormatter.loadCoinIcon(context, events.get(position).symbol, holder.iconView, R.mipmap.blockchain);

        // SYMBOL
        holder.symbolView.setText(events.get(position).symbol);
        // USERNAME
        holder.usernameView.setText(events.get(position).username);
        // POST DATE
        holder.dateView.setText(ValueFormatter.formatRelativeTime(events.get(position).date));
        // TITLE
        holder.titleView.setText(events.get(position).title);

        return convertView;
    }

    /**
     * Holds a row's child views, looked up once per inflated row so that later bindings skip
     * findViewById.
     */
    private static class EventViewHolder {
        TextView symbolView;
        TextView dateView;
        TextView usernameView;
        TextView titleView;
        ImageView iconView;

        private EventViewHolder(View view) {
            iconView = view.findViewById(R.id.inflate_event_icon);
            symbolView = view.findViewById(R.id.inflate_event_symbol);
            dateView = view.findViewById(R.id.inflate_event_date_tv);
            usernameView = view.findViewById(R.id.inflate_event_username_tv);
            titleView = view.findViewById(R.id.inflate_event_title_tv);

            TypedValue tv = new TypedValue();
            view.getContext().getTheme().resolveAttribute(R.attr.chartColor, tv, true);
        }
    }
}
