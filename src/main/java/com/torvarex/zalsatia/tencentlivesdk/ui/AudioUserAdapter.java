/*
 * Shows each string of its list as a centered text cell; the list starts empty and is owned by the
 * adapter.
 */
package com.torvarex.zalsatia.tencentlivesdk.ui;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of an audio room, one name a cell.
 */
public class AudioUserAdapter extends RecyclerView.Adapter<AudioUserAdapter.UserHolder> {
    private List<String> users = new ArrayList<>();

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is a bare TextView, which onBindViewHolder relies on when it casts itemView.
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        return new UserHolder(name);
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        ((TextView) holder.itemView).setText(users.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the list, so binding only ever reads valid positions.
        return users.size();
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        UserHolder(TextView itemView) {
            super(itemView);
        }
    }
}
