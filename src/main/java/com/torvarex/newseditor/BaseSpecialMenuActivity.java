/*
 * Same tab setup as BaseMenuActivity, but on a CustomViewPager that also receives page views
 * through ChangeHeightListener. onCreate fetches fragments and titles from the overridable
 * getFragmentList and getTitles, builds the adapter when both are non-null and equal in length,
 * and then runs initEvent. Pages report their content view through changeData, which forwards it
 * to the pager's addHeight for that position.
 */
package com.torvarex.newseditor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.torvarex.chinamcloudlibrary.Views.CustomViewPager;
import com.torvarex.newseditor.interfaces.ChangeHeightListener;

import java.util.List;

/**
 * 特殊可自定viewpager tablayout
 */

public class BaseSpecialMenuActivity extends BaseBackActivity implements ChangeHeightListener {
    public MyAdapter adapter;
    public CustomViewPager mViewPager;
    public TabLayout mTabLayout;
    public List<Fragment> list;
    public String[] titles = null;
    public boolean isTabCustom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = (CustomViewPager) findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        list = getFragmentList();
        titles = getTitles();
        // The lengths must match because getPageTitle indexes titles with the same positions that
        // getItem uses for list. For example, four fragments with four titles gives four labelled
        // tabs.
        if (list != null && titles != null && list.size() == titles.length) {
            adapter = new MyAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(adapter);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.getTabAt(0).setContentDescription("test");   //为了可以找到对应的tab
        }
        // initEvent runs whether or not the adapter was built.
        initEvent();
    }

    /**
     * 初始化事件
     */

    private void initEvent() {
    }

    public List<Fragment> getFragmentList() {
        return null;
    }

    public String[] getTitles() {
        return null;
    }


    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment returned for a position is the one the caller supplied at that index.
            // The adapter keeps no copy of the list.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void changeData(int position, View view) {
        // position is the index of the page whose view is passed on. The pager's addHeight
        // receives it unchanged.
        mViewPager.addHeight(position,view);
    }


}
