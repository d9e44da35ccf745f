/*
 * Audio room screen whose user list is shown in a RecyclerView grid.
 */
package com.torvarex.zalsatia.tencentlivesdk.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvarex.zalsatia.tencentlivesdk.R;

/**
 * 描述：音频房间
 */
public class AudioRoomActivity extends AppCompatActivity{
    RecyclerView userGrid;
    AudioUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_room);
        initViews();

    }

    private void initViews(){
        userGrid = (RecyclerView) findViewById(R.id.userGrid);
        // With a span count of 3, GridLayoutManager places three items in each row.
        userGrid.setLayoutManager(new GridLayoutManager(this,3));
        userGrid.setAdapter(adapter);
    }
}
