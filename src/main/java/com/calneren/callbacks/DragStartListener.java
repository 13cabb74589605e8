/*
 * Single-method callback that hands a view holder to whatever starts its drag.
 */
package com.calneren.callbacks;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
