/*
 * Tabbed page. After the back-button setup, onCreate pairs the fragments from getFragmentList with
 * the labels from getTitles in a ViewPager linked to a TabLayout. The adapter is built only when
 * both are non-null, non-empty and the same length; otherwise the pager gets no adapter and
 * adapter stays null. MyAdapter reads the shared list and titles fields by position, so index i of
 * each must describe the same page.
 */
package com.torvarex.newseditor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * 基本带tablayout页面
 */

public class BaseMenuActivity extends BaseBackActivity {
    public MyAdapter adapter;
    public ViewPager mViewPager;
    public TabLayout mTabLayout;
    public List<Fragment> list;
    public String[] titles = null;
    public boolean isTabCustom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        list = getFragmentList();
        titles = getTitles();
        // Example: three fragments with three titles builds the tabs, while three fragments with
        // two titles, or two empty arrays, leaves them unset. The size check also guarantees that
        // getTabAt(0) has a tab.
        if (list != null && titles != null && list.size() == titles.length && list.size()>0) {
            adapter = new MyAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(adapter);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.getTabAt(0).setContentDescription("test");   //为了可以找到对应的tab
        }
        if (isTabCustom) {
            // isTabCustom must be set before onCreate runs. setCustomTab reads adapter.getCount(),
            // so it expects the adapter built above.
            setCustomTab();
        }
    }

    /**
     * 设置同步信息标签
     */
    public void setCustomTab() {
        for (int i = 0; i < adapter.getCount(); i++) {
        }
    }

    /**
     * 同步信息标签
     *
     * @param title
     * @return
     */
    public View createCustomView(String title) {
        // The view is inflated with a null parent, so the root layout params from item_tab_view
        // are not applied to it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
        return view;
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
}
