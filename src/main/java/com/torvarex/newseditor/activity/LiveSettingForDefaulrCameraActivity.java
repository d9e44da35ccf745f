/*
 * Lets the user choose the camera used when going live, stored as liveCameraType in the LiveConfig
 * under the "liveConfigs" key. onCreate loads that config, or creates a default one, lists rear at
 * index 0 and front at index 1, and marks the stored choice. A tap clears every mark, marks the
 * tapped item, writes the field, saves the full config and finishes the screen.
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

public class LiveSettingForDefaulrCameraActivity extends BaseBackActivity {

    RecyclerView mRecyclerView;
    LiveSettingAdapter mLiveSettingAdapter;
    ArrayList<LiveSettingBean> mLiveSettings = new ArrayList<>();
    LiveConfig config;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles("直播设置");
        // If nothing is stored yet, the read returns null, and a new LiveConfig is used so the
        // options can still be marked.
        config = (LiveConfig) UserFileManager.readSerializableObject(getBaseContext(),"liveConfigs");
        if (config==null){
            config = new LiveConfig();
        }
        mLiveSettingAdapter = new LiveSettingAdapter();
        mLiveSettings.clear();
        LiveSettingBean bean = new LiveSettingBean();
        bean.isSelect =false;
        bean.name ="后置";
        mLiveSettings.add(bean);
        bean = new LiveSettingBean();
        bean.isSelect =false;
        bean.name ="前置";
        mLiveSettings.add(bean);
        // A stored 1 marks the front option; every other value, including the default 0, marks
        // rear.
        if(config.liveCameraType==1)
            mLiveSettings.get(1).isSelect =true;
        else
        {
            mLiveSettings.get(0).isSelect =true;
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
                // Position 0 maps to 0 and position 1 maps to 1, the same mapping the load step
                // reads back.
                if(position==0)
                    config.liveCameraType =0;
                else
                    config.liveCameraType =1;
                mLiveSettingAdapter.notifyDataSetChanged();
                // The complete config is saved, so recordCameraType and videoSizeType go back to
                // storage unchanged along with liveCameraType.
                UserFileManager.saveSerializableObject(getBaseContext(),config,"liveConfigs");
                // Finishing straight after the save returns the user to the previous screen.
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
