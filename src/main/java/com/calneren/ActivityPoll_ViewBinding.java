/*
 * Looks up ActivityPoll's four views by id and writes them into its fields when constructed.
 * unbind sets those fields back to null and may run only once.
 */
package com.calneren;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityPoll_ViewBinding implements Unbinder {
  private ActivityPoll target;

  public ActivityPoll_ViewBinding(ActivityPoll target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, so the layout must contain
    // all four ids.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.activity_poll_title_tv, "field 'titleTV'", TextView.class);
    target.totalVotesTV = Utils.findRequiredViewAsType(source, R.id.activity_poll_total_votes_tv, "field 'totalVotesTV'", TextView.class);
    target.resultsRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_poll_results_recyclerview, "field 'resultsRecyclerView'", RecyclerView.class);
    target.optionsListView = Utils.findRequiredViewAsType(source, R.id.activity_poll_options_listview, "field 'optionsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ActivityPoll target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.totalVotesTV = null;
    target.resultsRecyclerView = null;
    target.optionsListView = null;
  }
}
