/*
 * Lets the user pick the video resolution, stored as videoSizeType in the LiveConfig saved under
 * "liveConfigs". onCreate loads that config, or a new one if none is saved, lists three sizes from
 * largest to smallest, and marks the one matching the stored value. A tap sets videoSizeType from
 * the tapped position, saves the whole config and closes the screen.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.common.DividerItemDecoration;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.LiveSettingAdapter;
import com.torvarex.newseditor.model.LiveSettingBean;
import com.obnotia.livinglibrary.beans.LiveConfig;
import com.obnotia.livinglibrary.utils.UserFileManager;

import java.util.ArrayList;

public class LiveSettingForVideoSizeActivity extends BaseBackActivity {

    RecyclerView mRecyclerView;
    LiveSettingAdapter mLiveSettingAdapter;
    ArrayList<LiveSettingBean> mLiveSettings = new ArrayList<>();
    LiveConfig config;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles("视频参数");
        // A null read falls back to a new LiveConfig so the stored value can be checked below.
        config = (LiveConfig) UserFileManager.readSerializableObject(getBaseContext(),"liveConfigs");
        if (config==null){
            config = new LiveConfig();
        }
        mLiveSettingAdapter = new LiveSettingAdapter();
        mLiveSettings.clear();
        LiveSettingBean bean = new LiveSettingBean();
        bean.isSelect =false;
        bean.name ="1280*720";
        mLiveSettings.add(bean);
        bean = new LiveSettingBean();
        bean.isSelect =false;
        bean.name ="960*540";
        mLiveSettings.add(bean);
        bean = new LiveSettingBean();
        bean.isSelect =false;
        bean.name ="640*360";
        mLiveSettings.add(bean);
        // A stored 1 marks 1280*720 at index 0 and a stored 2 marks 960*540 at index 1; any other
        // value, including 3, marks 640*360 at index 2.
        if(config.videoSizeType==1)
            mLiveSettings.get(0).isSelect =true;
        else if(config.videoSizeType==2){
            mLiveSettings.get(1).isSelect =true;
        }
        else
        {
            mLiveSettings.get(2).isSelect =true;
        }
        initView();

    }

    @Override
    public int getResID() {
        return R.layout.activity_live_setting;
    }
    RelativeLayout mEditUi;
    private void initView() {
        ((TextView) findViewById(R.id.endMenu)).setVisibility(View.INVISIBLE);
        mRecyclerView = (RecyclerView)findViewById(R.id.live_setting_recycler_view);
        mLiveSettingAdapter.setOnItemClickListener(new LiveSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i=0;i<mLiveSettings.size();i++){
                    mLiveSettings.get(i).isSelect =false;
                }
                mLiveSettings.get(position).isSelect =true;
                    // The stored value is the position plus one, so index 0 saves 1 and index 2
                    // saves 3, which the load rule maps back to the same rows.
                    config.videoSizeType =position+1;
                mLiveSettingAdapter.notifyDataSetChanged();
                // The full config is written, so the camera fields loaded with it are saved
                // unchanged along with the new size.
                UserFileManager.saveSerializableObject(getBaseContext(),config,"liveConfigs");
                finish();
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mLiveSettingAdapter.setData(mLiveSettings);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mLiveSettingAdapter);
    }
    @Override
    public void endClickListener() {
        super.endClickListener();

    }
}
