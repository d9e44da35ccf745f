/*
 * Shows a single page, a MyLiveFragment, under the "mylive" title, with the tab bar and end menu
 * hidden because there is only one page to switch to.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torvarex.newseditor.BaseMenuActivity;
import com.torvarex.newseditor.R;
import com.obnotia.livinglibrary.MyLiveFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveListActivity extends BaseMenuActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabLayout.setVisibility(View.GONE);
        setTitles(getString(R.string.mylive));
        setHideEndMenu();
    }

    @Override
    public int getResID() {
        return R.layout.activity_live_list;
    }

    @Override
    public String[] getTitles() {
        // Titles and fragments pair up by index, and each list here holds exactly one entry.
        return new String[]{"视频直播"};
    }

    @Override
    public List<Fragment> getFragmentList() {
        List<Fragment>list = new ArrayList<>();
        list.add(new MyLiveFragment());
        return list;
    }
}
