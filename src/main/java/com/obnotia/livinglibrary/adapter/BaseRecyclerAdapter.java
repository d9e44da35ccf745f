/*
 * Subclasses create and fill the row views, while this base owns the item list and the row-tap
 * wiring. Every change to the list goes through mItems. Only some of the mutators tell
 * RecyclerView about a change, so callers of the others must notify it themselves.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** List adapter base: keeps the items, binds them through the subclass and reports row taps by position. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Starts empty and is never replaced in this class, so getItems hands back this same live
     * list.
     */
    protected List<T> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // The listener is attached once, when the holder is created, not on every bind. It
        // therefore reads the position at tap time instead of capturing it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION covers a tap on a row that has just been removed or is waiting for
                // layout. With no listener set, taps are ignored.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // getItemId gives RecyclerView.NO_ID (-1) unless a subclass overrides it.
                    mOnItemClickListener.onItemClick(position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindDefaultViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A null list is ignored and sends no notification; an empty list still triggers a full
     * refresh.
     */
    public void addAll(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, e.g. -1 or mItems.size().
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public List<T> getItems() {
        return mItems;
    }

    public int getCount() {
        return mItems.size();
    }

    public void replaceItem(int position, T item) {
        // List.set throws IndexOutOfBoundsException for a bad position; a valid position redraws
        // only that row.
        mItems.set(position, item);
        notifyItemChanged(position);
    }

    public void replaceItemNotNotify(int position, T item) {
        // Makes the same swap without telling RecyclerView, for callers that notify it themselves
        // afterwards.
        mItems.set(position, item);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /** The list screens' load state (1 no more, 2 refreshed, 7 error, 8 loaded more): no row shows it. */
    public void setState(int state, boolean notify) {
    }
}
