/*
 * Receives SwipeDragCallback's step moves, swipe dismissals and the single start-to-end move sent
 * when a drag ends.
 */
package com.calneren.callbacks;

public interface TouchActionListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    boolean onItemMoved(int fromPosition, int toPosition);
}
