/*
 * Edits the option list of a new poll in a RecyclerView, one row per PollItem with an EditText for
 * the option text and a delete icon. Typing writes the text straight into the shared items list.
 * Deleting removes the row's item and refreshes the whole list, and is refused while exactly two
 * options remain. The items list is public and changed in place, so the caller reads the edited
 * options from it.
 */
package com.calneren.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.realm.PollItem;

import io.realm.RealmList;

public class PollCreatePollAdapter extends RecyclerView.Adapter {

    private final Context context;

    public RealmList<PollItem> items;

    public PollCreatePollAdapter(Context context, RealmList<PollItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.inflate_create_poll_item_row, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.inflate_create_poll_item_row_et)
        public
        EditText et;
        @BindView(R.id.inflate_create_poll_item_row_delete)
        ImageView deleteButton;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Kept per holder so the watcher from an earlier bind can be removed before a new one is
         * added; otherwise a recycled row would accumulate watchers.
         */
        private TextWatcher watcher;

        public void bind(final int position, PollItem item) {
            // Removing before setText keeps the programmatic text change from running the earlier
            // watcher and leaves at most one watcher per row.
            if (watcher != null) {
                et.removeTextChangedListener(watcher);
            }
            et.setText(item.realmGet$poll_option());

            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit writes the full text back. The index comes from getAdapterPosition() at edit time,
                    // not from position, which goes stale once an earlier row is removed.
                    items.get(getAdapterPosition()).realmSet$poll_option(s.toString());
                }
            };
            et.addTextChangedListener(watcher);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A poll keeps at least two options
                    if (items.size() != 2) {
                        // Example: with three options, deleting one leaves two, and later taps on
                        // any delete icon do nothing.
                        try {
                            // Read at click time so the index matches the list after earlier
                            // removals; an exception from the removal is caught and printed
                            // instead of propagating.
                            int adapterPosition = getAdapterPosition();
                            items.remove(adapterPosition);
                            // Rebinds every row, so each row's text and listeners follow the
                            // shifted positions.
                            PollCreatePollAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
