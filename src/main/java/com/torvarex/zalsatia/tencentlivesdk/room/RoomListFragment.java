/*
 * Shows the room list and opens a room when a row is tapped. The list is fetched over HTTP on
 * every resume, on a "refresh.room.list" broadcast, and when the empty-state image is tapped. A
 * fetch that returns no rooms, or fails, shows that image and clears the list. In debug mode the
 * fetch is replaced by a single fixed test room, and the opened room's creator is set to the
 * current user. The broadcast receiver is registered when the view is created and unregistered
 * when the fragment is destroyed.
 */
package com.torvarex.zalsatia.tencentlivesdk.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvarex.zalsatia.tencentlivesdk.R;
import com.torvarex.zalsatia.tencentlivesdk.http.RtcHttpUtil;
import com.torvarex.zalsatia.tencentlivesdk.http.mode.RTCRoomBean;
import com.torvarex.zalsatia.tencentlivesdk.http.mode.Room;
import com.torvarex.zalsatia.tencentlivesdk.http.xRTCCallbackOnlySuccess;
import com.torvarex.zalsatia.tencentlivesdk.msg.MsgRoom;
import com.torvarex.zalsatia.tencentlivesdk.ui.RoomActivity;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;
import com.torvarex.zalsatia.tencentlivesdk.util.Utils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private RoomListAdapter adapter;
    private ImageView emptyImage;
    /**
     * Any broadcast matching the filter triggers a new fetch; the intent's contents are not read.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getRoomList();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh.room.list");
        // Registered on the activity; the matching unregister is in onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
        View view = inflater.inflate(R.layout.room_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        emptyImage = (ImageView) view.findViewById(R.id.data_none);
        adapter = new RoomListAdapter(getContext());
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.my_recycler_view);
        // 刷新动画样式
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setFooterViewColor(R.color.gray, R.color.gray, R.color.eeeeee);
        // The room adapter is wrapped by the library adapter, which delivers item clicks to
        // onItemClick.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Pull-to-refresh and load-more are both off, and onRefresh and onLoadMore are empty, so
        // the list is only loaded through getRoomList.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the retry; the fetch shows it again if the list is still empty or
                // the call fails.
                emptyImage.setVisibility(View.GONE);
                getRoomList();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null user id counts as no login, so a toast is shown instead of opening the room.
        if (ILiveConfig.getUserId() != null) {
            Intent intent = new Intent(getActivity(), RoomActivity.class);
            Bundle bundle = new Bundle();
            // Only the id, creation time and creator are carried to RoomActivity under the key
            // MSG_ROOM; the room name is not.
            MsgRoom room = new MsgRoom();
            room.setRoom_id(adapter.getRoom(position).getRoom_id());
            room.setCreated_at(adapter.getRoom(position).getCreated_at());
            // In debug mode the creator is always the current user rather than the listed creator.
            if(ILiveConfig.debug){
                room.setCreate_user_id(ILiveConfig.getUserId());
            }else {
                room.setCreate_user_id(adapter.getRoom(position).getCreate_user_id());
            }
            bundle.putParcelable("MSG_ROOM", room);
            intent.putExtras(bundle);
            startActivity(intent);
        } else
            Utils.showToast(getActivity(), "登陆信息已失效");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Debug mode skips the network and shows one hard-coded room with no creation time.
        if(ILiveConfig.debug){
            List<Room> rooms = new ArrayList<>();
            Room roo = new Room();
            // The room is added before its fields are set; this works because the list holds the
            // same object.
            rooms.add(roo);
            roo.setRoom_id(12345680);
            roo.setCreate_user_id("111111");
            roo.setRoom_name("测试");
            adapter.setRooms(rooms);
        }else {
            getRoomList();
        }

    }

    private void getRoomList(){
        RtcHttpUtil.getRtcsRooms(new xRTCCallbackOnlySuccess<RTCRoomBean>() {
            @Override
            public void onSuccess(RTCRoomBean result) {
                // A non-null data block with at least one room fills the list; a null data block
                // or an empty room list shows the empty image.
                if (result.getData() != null && result.getData().getRooms().size() > 0) {
                    emptyImage.setVisibility(View.GONE);
                    adapter.setRooms(result.getData().getRooms());
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                    adapter.setRooms(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors take the same path as an empty result: the empty image is shown and the
                // list is cleared.
                super.onError(ex, isOnCallback);
                emptyImage.setVisibility(View.VISIBLE);
                adapter.setRooms(null);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
}
