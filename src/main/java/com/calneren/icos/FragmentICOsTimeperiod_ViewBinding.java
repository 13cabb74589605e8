/*
 * Connects FragmentICOsTimeperiod's view fields and click handlers to views in its inflated
 * layout, and disconnects them in unbind. The constructor looks up each required view by id, casts
 * it to the expected type and stores it in the target. Three of those views also get a click
 * listener that forwards to the matching handler method on the target. The binding keeps its own
 * references to those three views so unbind can remove their listeners after the target fields are
 * nulled. unbind works only once; a second call throws IllegalStateException.
 */
package com.calneren.icos;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentICOsTimeperiod_ViewBinding implements Unbinder {
    private FragmentICOsTimeperiod target;

    /**
     * Kept apart from the target's field so unbind can still reach this view after that field has
     * been cleared.
     */
    private View postNewICOButtonView;

    private View sortButtonView;

    private View sortOrderArrowButtonView;

    public FragmentICOsTimeperiod_ViewBinding(final FragmentICOsTimeperiod target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.fragment_icos_post_new_ico_button, "field 'postNewICOButton' and method 'createNewICOActivity'");
        // castView throws if the view found is not a LinearLayout.
        target.postNewICOButton = Utils.castView(view, R.id.fragment_icos_post_new_ico_button, "field 'postNewICOButton'", LinearLayout.class);
        postNewICOButtonView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one
        // tap cannot open the screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.createNewICOActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_icos_toolbar_sort, "field 'sortButton' and method 'clickSortButton'");
        target.sortButton = Utils.castView(view, R.id.fragment_icos_toolbar_sort, "field 'sortButton'", LinearLayout.class);
        sortButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickSortButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_icos_toolbar_sort_order, "field 'sortOrderArrowButton' and method 'toggleSortOrder'");
        target.sortOrderArrowButton = Utils.castView(view, R.id.fragment_icos_toolbar_sort_order, "field 'sortOrderArrowButton'", LinearLayout.class);
        sortOrderArrowButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toggleSortOrder();
            }
        });
        // Views without a click handler are found and cast in one call.
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_icos_loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_news_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FragmentICOsTimeperiod target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any later unbind call fails the null
        // check above.
        this.target = null;

        target.postNewICOButton = null;
        target.sortButton = null;
        target.sortOrderArrowButton = null;
        target.loadingProgressBar = null;
        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous classes.
        postNewICOButtonView.setOnClickListener(null);
        postNewICOButtonView = null;
        sortButtonView.setOnClickListener(null);
        sortButtonView = null;
        sortOrderArrowButtonView.setOnClickListener(null);
        sortOrderArrowButtonView = null;
    }
}
