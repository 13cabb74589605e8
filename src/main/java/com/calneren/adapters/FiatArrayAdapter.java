/*
 * Shows a live Realm list of Fiat rows with symbol, name and formatted rate, and reports a tapped
 * row's symbol to a NamedToggleListener. The base adapter has auto-update on, so rate or list
 * changes in Realm redraw rows without manual notify calls. Rows are created with the stored
 * context, and the listener may be set at any time through setListener, with taps before that
 * doing nothing.
 */
package com.calneren.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.listeners.NamedToggleListener;
import com.calneren.realm.Fiat;
import com.calneren.util.ValueFormatter;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class FiatArrayAdapter extends RealmRecyclerViewAdapter<Fiat, FiatArrayAdapter.FiatViewHolder> {
    Context context;
    NamedToggleListener listener;

    public FiatArrayAdapter(Context context, OrderedRealmCollection<Fiat> data) {
        // The true flag lets the base class watch data and issue notify calls itself.
        super(data, true);
        this.context = context;
    }

    @Override
    public FiatViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflates with the stored context rather than the parent's; attachToRoot is false because
        // RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_fiat_item, parent, false);
        return new FiatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FiatViewHolder holder, int position) {
        // Reads the live collection at bind time, so the row shows the current stored values.
        holder.bind(position, getData().get(position));
    }

    public void setListener(NamedToggleListener listener) {
        this.listener = listener;
    }

    public class FiatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.inflate_fiat_item_symbol) TextView symbol;
        @BindView(R.id.inflate_fiat_item_name) TextView name;
        @BindView(R.id.inflate_fiat_item_rate) TextView rate;


        public FiatViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The holder is its own click listener, set once per item view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The row is looked up by getAdapterPosition() at tap time, and an index outside the list is
                // printed and the tap dropped. The toggle value is always true, so this list never
                // reports a deselect.
                try {
                    Fiat fiat = FiatArrayAdapter.this.getData().get(getAdapterPosition());
                    listener.onNamedToggled(fiat.realmGet$symbol(), true);

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        public void bind(int positon, Fiat fiat) {
            symbol.setText(fiat.realmGet$symbol());
            name.setText(fiat.realmGet$name());
            // The rate is shown through ValueFormatter.formatDecimal.
            rate.setText(ValueFormatter.formatDecimal(fiat.realmGet$rate()));
        }
    }
}
