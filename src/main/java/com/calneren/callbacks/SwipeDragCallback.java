/*
 * Drives ItemTouchHelper gestures for a RecyclerView and reports them to a TouchActionListener.
 * During a drag, onMove forwards each single-step move and records where the drag began and where
 * it last landed. When the gesture ends, clearView reports one overall move with those two
 * positions and then resets them. A swipe reports a dismissal and fades the row as it slides.
 * Holders that implement ItemTouchViewHolder are told when a gesture starts and when it ends.
 */
package com.calneren.callbacks;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeDragCallback extends ItemTouchHelper.Callback {
    private final TouchActionListener listener;
    /**
     * Adapter position where the current drag began. It is null between drags and is set only by
     * the first onMove of a drag.
     */
    private Integer fromPosition = null;
    private Integer toPosition = null;
    /**
     * When false, a drag starts only through an explicit ItemTouchHelper.startDrag call, not
     * through a long press.
     */
    private boolean longPressDragEnabled;

    public SwipeDragCallback(TouchActionListener listener, boolean longPressDragEnabled) {
        this.listener = listener;
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Set movement flags based on the layout manager
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid layouts can drag in all four directions and cannot swipe. Any other layout
            // manager gets vertical drag and horizontal swipe.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // two vertical movement flags; up and down
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Holders whose view types differ are not moved. In that case false is returned and the
        // positions are left as they are.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Only the first step sets the start. A drag from 2 to 5 through the steps 2 to 3, 3 to 4
        // and 4 to 5 keeps fromPosition at 2, while toPosition ends at 5.
        if (fromPosition == null) {
            fromPosition = source.getAdapterPosition();
        }
        toPosition = target.getAdapterPosition();
        // Sent on every step, before the single onItemMoved that clearView sends at the end.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A swipe fades the row with distance. For a 300-pixel-wide row and a dX of 150, alpha is
        // 1 - 150/300 = 0.5, and it reaches 0 at a full row width.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Calculate the alpha scale value
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Apply the animation
            viewHolder.itemView.setAlpha(alpha);
            // The swipe branch skips super, so the translation has to be set here or the row would
            // not follow the finger.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, marks the holder as selected. Returning to idle is
        // handled in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade applied in onChildDraw, which a recycled row would otherwise keep.
        viewHolder.itemView.setAlpha(1.0f);
        // Tell the view holder it's time to restore the idle state
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
        // Both positions are set only when onMove ran, so a swipe, or a drag that never crossed
        // another row, sends no onItemMoved. In the example above the listener gets onItemMoved(2,
        // 5) once.
        if (fromPosition != null && toPosition != null) {
            listener.onItemMoved(fromPosition, toPosition);
        }
        toPosition = null;
        fromPosition = null;
    }
}
