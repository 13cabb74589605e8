/*
 * Renders exchange listing events from a plain ArrayList, one row each with a relative time, an
 * exchange headline and a message. The adapter keeps the list by reference in the public items
 * field and never copies or watches it, so code that edits the list must call the notify methods
 * itself.
 */
package com.calneren.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.datastructures.ExchangeListingDataStruct;
import com.calneren.util.ValueFormatter;

import java.util.ArrayList;

public class ExchangeListingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ExchangeListingDataStruct> items;

    /**
     * The list must not be null, since getItemCount reads its size.
     */
    public ExchangeListingsAdapter(ArrayList<ExchangeListingDataStruct> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.inflate_exchange_listing, parent, false);

        return new ExchangeListingsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        final ViewHolder h = (ViewHolder) holder;
        h.bind(items.get(position));
    }


    @Override
    public int getItemCount() {return items.size();}


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.inflate_exchange_listing_date) TextView date;
        @BindView(R.id.inflate_exchange_listing_exchange) TextView exchange;
        @BindView(R.id.inflate_exchange_listing_message) TextView message;

        private ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bind(ExchangeListingDataStruct data) {
            // The stored date is shown relative to now, so the text is fixed at bind time and does
            // not tick while the row stays on screen.
            date.setText(ValueFormatter.formatRelativeTime(data.date));

            // Any addition value other than 1, for example 0 or 2, gives the removed-markets
            // label.
            String symbolCount = data.addition == 1 ? " new markets" : " removed markets";

            exchange.setText(data.exchange + symbolCount);
            message.setText(data.message);
        }
    }
}
