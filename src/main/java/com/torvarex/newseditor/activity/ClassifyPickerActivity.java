/*
 * Picker with two tabs, images then videos, each backed by a PickerFragment. Every abstract hook
 * from BasePickerActivity is routed to the fragment on the current page. Media groups come from
 * PickerGroups: they are loaded on an IO thread when the screen was opened from a recording, and
 * otherwise copied at once from MediaUtil. While anything is selected, swiping and tab clicks are
 * disabled so the selection stays within one tab. The back key, a finished upload and resetState
 * clear the selection and enable paging again.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torvarex.chinamcloudlibrary.Utils.MediaPickerUtils;
import com.torvarex.chinamcloudlibrary.Utils.ToastMsg;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.ViewPagerSlide;
import com.torvarex.newseditor.fragment.classify.PickerFragment;
import com.torvarex.newseditor.model.Pickers;
import com.torvarex.newseditor.utils.MediaUtil;
import com.torvarex.newseditor.utils.PickerGroups;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 图片/视频 给个Tab过滤所在页面
 */


public class ClassifyPickerActivity extends BasePickerActivity {
    private TabLayout mTab;
    private ViewPagerSlide mViewPager;
    private List<PickerFragment> tabFragments;
    private ContentPagerAdapter contentAdapter;
    private List<String> tabIndicators;
    /**
     * Filled by setMediaDatas, which the base onCreate calls before intSpecialView creates the
     * fragments.
     */
    public ArrayList<Pickers> mVideoPickers = new ArrayList<>();
    public ArrayList<Pickers> mImagePickers = new ArrayList<>();

    @Override
    public int getResID() {
        return R.layout.activity_classify_picker;
    }

    @Override
    protected void intSpecialView() {
        mTab = (TabLayout) findViewById(R.id.classify_picker_tab);
        mViewPager = (ViewPagerSlide) findViewById(R.id.vp_content);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.setupWithViewPager(mViewPager);
        tabIndicators = new ArrayList<>();
        tabIndicators.add("图片");
        tabIndicators.add("视频");
        tabFragments = new ArrayList<>();
        // The image and video types match the order of tabIndicators: images first, then videos.
        tabFragments.add(PickerFragment.newInstance(MediaInfo.TYPE_IMAGE));
        tabFragments.add(PickerFragment.newInstance(MediaInfo.TYPE_VIDEO));
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(contentAdapter);
        for (PickerFragment fragment : tabFragments) {
            // Each fragment reports its selection count back to this activity, which handles it in
            // onSelectNumber.
            fragment.setSelectListener(this);
        }
    }

    @Override
    protected void onSelectAll() {
        currentFragment().selectAllMedias(checkAll);
    }

    @Override
    public void onSelectNumber(int numb) {
        // The base class first shows or hides the bar. The button labels then show the current
        // fragment's count, for example 3 selected gives "上传(3)" and "删除(3)".
        super.onSelectNumber(numb);
        if (numb > 0) {
            setChoiceState(true);
            mUpLoadBtton.setText("上传(" + currentFragment().getSelectNumber() + ")");
            mDeleteButton.setText("删除(" + currentFragment().getSelectNumber() + ")");
        } else {
            setChoiceState(false);
        }
    }

    @Override
    public void onSelectItem(Object obj) {

    }

    @Override
    protected void setMediaDatas() {
        // The fromRecord branch hands results to the fragments when loading finishes. The other
        // branch only fills the lists and does not call setData here.
        if (fromRecord) {
            getMedias();
        } else {
            mVideoPickers.clear();
            mVideoPickers.addAll(PickerGroups.getPikerGroup(MediaUtil.video));
            mImagePickers.clear();
            mImagePickers.addAll(PickerGroups.getPikerGroup(MediaUtil.image));
        }
    }

    private void getMedias() {
        try {
            // observeOn(mainThread) posts the result after onCreate returns, so tabFragments
            // already exists when the consumer runs.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> o) throws Exception {
                    mVideoPickers.addAll(PickerGroups.getPikerGroup(MediaPickerUtils.getMediaInfoType(ClassifyPickerActivity.this, MediaInfo.TYPE_VIDEO)));
                    mImagePickers.addAll(PickerGroups.getPikerGroup(MediaPickerUtils.getMediaInfoType(ClassifyPickerActivity.this, MediaInfo.TYPE_IMAGE)));
                    // Emits a single value and never completes. The consumer needs only this one
                    // onNext.
                    o.onNext(1);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Index 0 is the image fragment and index 1 the video fragment,
                            // matching the tab order.
                            tabFragments.get(0).setData(mImagePickers);
                            tabFragments.get(1).setData(mVideoPickers);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Load errors are only printed, and the fragments receive no data.
                            throwable.printStackTrace();
                        }
                    });

        } catch (Exception ex) {
        }
    }

    @Override
    protected List<MediaInfo> setUploadSelectData() {
        List<MediaInfo> select = null;
        // Returns null when nothing is selected, so the base class skips the upload after the
        // toast.
        if (currentFragment().getSelectNumber() != 0) {
            select = currentFragment().selectedList(false);
        } else {
            ToastMsg.tosatPrompt(this, getResources().getString(R.string.you_not_select_any_material));
        }
        return select;
    }

    @Override
    protected List<MediaInfo> setDeleteDatas() {
        return currentFragment().selectedList(true);
    }

    @Override
    protected void delete() {
        currentFragment().delete();
    }

    @Override
    protected void onDeleteComplete() {
        currentFragment().notifyDataSetChanged();

    }

    @Override
    protected boolean isClassify() {
        return isClassify;
    }

    public void setChoiceState(boolean isChoice) {
        // Blocks swiping while items are selected. The tab views are taken as the children of the
        // TabLayout's first child.
        mViewPager.setSlide(!isChoice);
        LinearLayout tabStrip = (LinearLayout) mTab.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(!isChoice);
            }
        }
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from tabIndicators, so it must stay the same length as
            // tabFragments.
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }

    private PickerFragment currentFragment() {
        // The pager's current index selects the fragment in tabFragments.
        return tabFragments.get(mViewPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this same result, super also refreshes the count and calls the overridden
        // resetState, which clears the selection and enables the tabs.
        if (requestCode == 1000 && resultCode == 10000) {
            if (mFtpService != null) {
                setmUpLoadingSize();
            }
            currentFragment().selectAllMedias(false);
            setChoiceState(false);
            bottom_Layout.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isRet;
        // tabFragments is null until intSpecialView runs. Back with a selection only clears it and
        // returns true, which consumes the event instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && tabFragments != null) {
            if (currentFragment().getSelectNumber() > 0) {
                currentFragment().selectAllMedias(false);
                setChoiceState(false);
                bottom_Layout.setVisibility(View.GONE);
                isRet = true;
            } else {
                isRet = super.onKeyDown(keyCode, event);
            }
        } else {
            isRet = super.onKeyDown(keyCode, event);
        }
        return isRet;

    }

    @Override
    protected void resetState() {
        super.resetState();
        currentFragment().selectAllMedias(false);
        setChoiceState(false);
    }
}
