/*
 * Linear layout manager whose smooth scrolls run at a speed tied to screen density, so the chat's
 * scroll to a new post moves at a set pace per pixel.
 */
package com.calneren.chatroom;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Kept to build a LinearSmoothScroller on each smooth scroll request.
     */
    private Context context;

    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SmoothScrollLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            // Scroll speed per pixel, scaled by screen density
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel: at 400 dpi it is 50 / 400 = 0.125, so 800
                // px takes about 100 ms.
                return 50f/displayMetrics.densityDpi;
            }
        };

        // Each call builds a new scroller, and startSmoothScroll stops any smooth scroll already
        // running.
        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }
}
