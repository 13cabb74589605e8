/*
 * Implemented by view holders. SwipeDragCallback calls onItemSelected when a gesture starts and
 * onItemClear when it ends.
 */
package com.calneren.callbacks;

public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
