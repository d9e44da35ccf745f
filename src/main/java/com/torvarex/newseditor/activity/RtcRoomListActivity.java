/*
 * Hosts a RoomListFragment in room_list_container under the rtc_room_list title.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;

import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.zalsatia.tencentlivesdk.room.RoomListFragment;

/**
 * The RTC meeting rooms of the signed-in user, from the home screen's room button.
 */
public class RtcRoomListActivity extends BaseBackActivity {

    @Override
    public int getResID() {
        return R.layout.activity_rtc_room_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles(getString(R.string.rtc_room_list));
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.room_list_container, new RoomListFragment()).commit();
        }
    }
}
