/*
 * RecyclerView adapter that shows each room's name and creation time in a row, read from its own
 * list, which setRooms replaces wholesale before refreshing every row.
 */
package com.torvarex.zalsatia.tencentlivesdk.room;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarex.zalsatia.tencentlivesdk.R;
import com.torvarex.zalsatia.tencentlivesdk.http.mode.Room;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.MyHolder> {
    private List<Room> rooms = null;
    private Context context;

    public RoomListAdapter(Context context) {
        this.context = context;
        rooms = new ArrayList<>();
    }

    /**
     * The rooms are copied into the adapter's own list, so later changes to the caller's list do
     * not show; passing null just empties the list.
     */
    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        if (rooms != null) {
            this.rooms.addAll(rooms);
        }
        notifyDataSetChanged();
    }

    /**
     * Positions are read straight from the list, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Room getRoom(int position){
        return rooms.get(position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.rtc_room_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.rtcRoomName.setText(rooms.get(position).getRoom_name());
        holder.rtcRoomDate.setText(rooms.get(position).getCreated_at());
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Looks up the two text views once per row, so binding doesn't search the layout again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView rtcRoomName;
        TextView rtcRoomDate;

        public MyHolder(View itemView) {
            super(itemView);
            rtcRoomName = (TextView) itemView.findViewById(R.id.rtcRoomName);
            rtcRoomDate = (TextView) itemView.findViewById(R.id.rtcRoomDate);
        }
    }
}
