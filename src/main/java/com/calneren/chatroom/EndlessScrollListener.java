package com.calneren.chatroom;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for more posts at either end of the list. The loading flag blocks repeat requests until the
 * item count grows or resetState is called.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * With 0, loading triggers only when the very last or very first item is visible.
     */
    private int visibleThreshold = 0;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = false;
    private int pendingIndex = 0;
    RecyclerView.LayoutManager layoutManager;
    public boolean loadingDisabled = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns 0 for an empty array, otherwise the largest position.
     */
    public int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        int firstVisibleItemPosition = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions((int[]) null);
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        }
        // If it's still loading, we check to see if the item count has grown; if so we conclude it has finished loading and update the total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + 1 + visibleThreshold) >= totalItemCount
        && !loadingDisabled) {
            currentPage++;
            loading = true;
            onLoadMore(true, view);
        }

        // The top of the list has been reached
        if (!loading && firstVisibleItemPosition - visibleThreshold <= 0) {
            currentPage++;
            loading = true;
            onLoadMore(false, view);
        }
    }

    /**
     * Starts growth detection from the current item count.
     */
    public void resetState() {
        this.loading = false;
        this.previousTotal = layoutManager.getItemCount();
    }

    /**
     * Blocks loading in both directions until resetState is called or the item count grows.
     */
    public void markLoading() { this.loading = true; }

    public abstract void onLoadMore(boolean paginateUp, RecyclerView recyclerView);
}
