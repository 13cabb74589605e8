/*
 * Shows poll results in a RecyclerView. Each row gets an option's text, its share of totalTally as
 * a percentage with two decimals, and a progress bar animated from 0 up to that share. The public
 * fields totalTally and section are read during binding, so a caller must set them before rows
 * bind; section is dereferenced and totalTally is the divisor of every share.
 */
package com.calneren.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.realm.PollItem;

import io.realm.RealmList;

import java.text.DecimalFormat;

public class PollArrayAdapter extends RecyclerView.Adapter {

    private final Context context;

    public RealmList<PollItem> items;
    public double totalTally;
    public String section;

    public PollArrayAdapter(Context context, RealmList<PollItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself, while layout
     * params still come from the parent.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.inflate_poll_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.inflate_poll_item_vote_tv)
        TextView vote;
        @BindView(R.id.inflate_poll_item_tally)
        TextView tally;
        @BindView(R.id.inflate_poll_item_progressbar)
        ProgressBar progressBar;
        @BindView(R.id.inflate_poll_item_icon)
        ImageView icon;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position, PollItem item) {
            if (section.equals("#coinlist")) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.GONE);
            }

            DecimalFormat form = new DecimalFormat("0.00");
            // Example: a tally of 30 with totalTally 120 gives 25.0, shown as 25.00% and animated
            // to progress 25. With totalTally 0 the double division yields NaN or infinity instead
            // of throwing.
            double percentTally = (items.get(position).realmGet$tally() / totalTally) * 100.0;

            // ofInt animates the ProgressBar's progress property through setProgress; the cast
            // truncates, so 24.9 becomes 24.
            ObjectAnimator animation = ObjectAnimator.ofInt(
                    progressBar, "progress", 0, (int)percentTally);

            // Runs on every bind, so a row scrolled back into view animates again from 0.
            animation.setDuration(1000);
            animation.start();

            vote.setText(items.get(position).realmGet$poll_option());
            tally.setText(form.format(percentTally) + "%");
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
