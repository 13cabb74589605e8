/*
 * Shows poll option strings, one text row each. getView inflates the option row only when no
 * recycled view is offered, caches its text view in a holder kept as the view's tag, and sets the
 * text for the position. The public options field is the same list the superclass was given.
 */
package com.calneren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calneren.R;

import java.util.ArrayList;

public class PollOptionAdapter extends ArrayAdapter<String> {
    public ArrayList<String> options;
    private final Context context;

    public PollOptionAdapter(Context context, ArrayList<String> options) {
        super(context, -1, options);
        this.options = options;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PollOptionViewHolder holder;

        // A recycled view already carries its holder in the tag, so only new views need inflating
        // and lookup.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.inflate_poll_option, null);

            holder = new PollOptionViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (PollOptionViewHolder) convertView.getTag();
        }

        holder.optionText.setText(options.get(position));

        return convertView;
    }

    private static class PollOptionViewHolder {
        TextView optionText;

        private PollOptionViewHolder(View view) {
            optionText = view.findViewById(R.id.inflate_poll_option_tv);
        }
    }
}
