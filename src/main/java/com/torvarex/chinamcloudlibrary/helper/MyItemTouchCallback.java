package com.torvarex.chinamcloudlibrary.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.graphics.Canvas;

/**
 * Drag to reorder the items of a grid (dragging starts through ItemTouchHelper.startDrag, e.g. on
 * a long press), in all four directions. The adapter moves its data; the drag listener hears each
 * move of the dragged item (onXY), the release (onStop, where it may remove the item itself) and,
 * once the item has settled, onFinishDrag.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    public interface OnDragListener {
        void onFinishDrag();

        void onXY(RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState);

        boolean onStop(RecyclerView.ViewHolder viewHolder);
    }

    private final ItemTouchAdapter adapter;
    private OnDragListener onDragListener;
    private RecyclerView.ViewHolder dragged;

    public MyItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragged = viewHolder;
            viewHolder.itemView.setAlpha(0.8f);
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && dragged != null) {
            // released: the listener decides where the item went before it flies back
            RecyclerView.ViewHolder vh = dragged;
            dragged = null;
            if (onDragListener != null) onDragListener.onStop(vh);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (isCurrentlyActive && onDragListener != null) onDragListener.onXY(viewHolder, dX, dY, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1f);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        if (onDragListener != null) onDragListener.onFinishDrag();
    }
}
