/*
 * Builds a to-do screen whose pages, tab titles and count badges depend on three flags read from
 * AppConfigs.config: tasks, article audit and material audit. getFragmentList and getTitles branch
 * on the same flag combinations so that each page gets a matching title. Task-only mode shows
 * three task pages split by status, a single audit flag shows one page with tabs and counts
 * hidden, and mixed flags show one page per enabled flag. When tasks are enabled, a TaskFilter
 * popup reloads the task fragment by status, and its counts are fetched from the server in
 * onCreate and again after a matching activity result.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarex.newseditor.BaseMenuActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.TaskFilter;
import com.torvarex.newseditor.fragment.thins.FragmentArticleThings;
import com.torvarex.newseditor.fragment.thins.FragmentMaterialThings;
import com.torvarex.newseditor.fragment.thins.FragmentTaskThings;
import com.torvarex.newseditor.task.util.api.TaskHttpUtil;
import com.torvarex.newseditor.task.util.modle.list.TaskStatusCountBean;
import com.torvarex.newseditor.task.view.OnItemClickListener;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;

import java.util.ArrayList;
import java.util.List;

public class UserThingsActivity extends BaseMenuActivity implements OnItemClickListener, View.OnClickListener {

    /**
     * Created only when haveTask() is true and stays null otherwise.
     */
    private TaskFilter taskFilter;
    /**
     * Assigned only in the mixed-flag branch of getFragmentList; onItemClick sends filter choices
     * to it.
     */
    private FragmentTaskThings mFragmentTaskThings;
    private View task_layout, draft_layout, material_layout;
    private TextView mTaskNumb, mArticleNumb, mMaterialNumb;
    private ImageView openTypeChose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initNumbLaoyout();

        // The filter popup, its click hookup and the count request exist only when tasks are
        // enabled.
        if (haveTask()) {
            taskFilter = new TaskFilter(this, this);
            openTypeChose.setOnClickListener(this);
            getStatusCount();
        }

        // In task-only mode status is chosen through the three tabs, so the filter icon is removed
        // from the layout.
        if (haveTask() && !haveArticle() && !haveMaterial()) {
            openTypeChose.setVisibility(View.GONE);
        }

        setHideEndMenu();
        bindPullStatus();
    }

    private void initViews() {
        task_layout = findViewById(R.id.task_layout);
        openTypeChose = (ImageView) findViewById(R.id.openTypeChose);
        draft_layout = findViewById(R.id.draft_layout);
        material_layout = findViewById(R.id.video_layout);
        mTaskNumb = (TextView) findViewById(R.id.task_num);
        mArticleNumb = (TextView) findViewById(R.id.draft_num);
        mMaterialNumb = (TextView) findViewById(R.id.video_num);
    }

    /**
     * Shows the badge for each enabled flag, except that task-only mode shows all three badges.
     */
    private void initNumbLaoyout() {
        if (haveTask() && !haveArticle() && !haveMaterial()) {
            task_layout.setVisibility(View.VISIBLE);
            draft_layout.setVisibility(View.VISIBLE);
            material_layout.setVisibility(View.VISIBLE);
        } else {
            if (haveTask()) {
                task_layout.setVisibility(View.VISIBLE);
            }
            if (haveArticle()) {
                draft_layout.setVisibility(View.VISIBLE);
            }
            if (haveMaterial()) {
                material_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getResID() {
        return R.layout.activity_base_menu;
    }

    @Override
    public List<Fragment> getFragmentList() {
        List<Fragment> fragments = new ArrayList<>();
        // Task-only mode gets one page per status string "1", "2" and "3"; each single audit flag
        // gets one page with the tab bar and count row hidden; no flags gives an empty page list.
        if (haveTask() && !haveArticle() && !haveMaterial()) {
            setTitles("任务列表");
            fragments.add(FragmentTaskThings.newInstance("1"));
            fragments.add(FragmentTaskThings.newInstance("2"));
            fragments.add(FragmentTaskThings.newInstance("3"));
        } else if (haveArticle() && !haveTask() && !haveMaterial()) {
            fragments.add(FragmentArticleThings.newInstance());
            mTabLayout.setVisibility(View.GONE);
            findViewById(R.id.num_container).setVisibility(View.GONE);
            setTitles("文稿审核");
        } else if (haveMaterial() && !haveTask() && !haveArticle()) {
            fragments.add(FragmentMaterialThings.newInstance());
            mTabLayout.setVisibility(View.GONE);
            findViewById(R.id.num_container).setVisibility(View.GONE);
            setTitles("素材审核");
        } else if (!haveTask() && !haveArticle() && !haveMaterial()) {
            mTabLayout.setVisibility(View.GONE);
            findViewById(R.id.num_container).setVisibility(View.GONE);
            setTitles("待办事务");
        } else {
            setTitles("待办事务");
            if (haveTask()) {
                // Created with a null status, the same value onItemClick passes for position 0.
                mFragmentTaskThings = FragmentTaskThings.newInstance(null);
                fragments.add(mFragmentTaskThings);
            }
            if (haveArticle())
                fragments.add(FragmentArticleThings.newInstance());
            if (haveMaterial())
                fragments.add(FragmentMaterialThings.newInstance());
        }

        return fragments;
    }

    private boolean haveTask() {
        return AppConfigs.config.getIsPCS() == 1;
    }

    private boolean haveArticle() {
        return AppConfigs.config.getIsArticleAudit() == 1;
    }

    private boolean haveMaterial() {
        return AppConfigs.config.getIsMaterialAudit() == 1;
    }

    @Override
    public String[] getTitles() {

        List<String> titleList = new ArrayList<>();
        // Must mirror the branches of getFragmentList so titles and pages line up one to one; for
        // example, article plus material gives two pages titled "文稿审核" and "素材审核", and no flags
        // gives two empty lists.
        if (haveTask() && !haveArticle() && !haveMaterial()) {
            if (haveTask()) {
                titleList.add("待确认");
                titleList.add("已接受");
                titleList.add("已完成");
            }
        } else {
            if (haveTask()) {
                titleList.add("任务列表");
            }
            if (haveArticle()) {
                titleList.add("文稿审核");
            }
            if (haveMaterial()) {
                titleList.add("素材审核");
            }
        }

        return titleList.toArray(new String[titleList.size()]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A count refresh happens on request code 10000 (sent by the task fragment, so its index
        // rides in the upper bits) with a non-null result intent.
        if ((requestCode & 0xffff) == 10000 && data != null) {
            getStatusCount();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Closes the popup before the reload, so a choice both dismisses it and applies the
        // filter.
        if (taskFilter.isShowing()) {
            taskFilter.dismiss();
        }

        // Maps the popup position to a status: 0 gives null, 1 to 3 give "1" to "3"; for example,
        // position 2 reloads the task list with "2". Any other position is ignored.
        if (position == 0) {
            mFragmentTaskThings.getListData(null);
        } else if (position == 1) {
            mFragmentTaskThings.getListData("1");
        } else if (position == 2) {
            mFragmentTaskThings.getListData("2");
        } else if (position == 3) {
            mFragmentTaskThings.getListData("3");
        }
    }

    /**
     * Only onSuccess is handled, and only a result code of 10000 passes its data on to the filter
     * popup; any other code leaves the shown counts as they were.
     */
    private void getStatusCount() {
        TaskHttpUtil.getTaskStatusCount(new xCallbackOnlySuccess<TaskStatusCountBean>() {
            @Override
            public void onSuccess(TaskStatusCountBean result) {
                if (result.getCode() == 10000) {
                    taskFilter.setNumb(result.getData());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The popup opens, anchored to task_layout, only while the first page is shown; on other
        // pages the click does nothing.
        if (mViewPager.getCurrentItem() == 0)
            taskFilter.show(task_layout);
    }

    private void bindPullStatus () {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The active arrow appears only on page 0 with tasks enabled, the same case in
                // which onClick opens the popup; every other page shows the default icon.
                if (haveTask() && position == 0) {
                    openTypeChose.setImageResource(R.drawable.pull_down);
                } else {
                    openTypeChose.setImageResource(R.drawable.pull_down_default);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Public so that code holding this activity can write the badge text; each of the three
     * setters writes one count view found in initViews.
     */
    public void setTaskNumb(String text) {
        mTaskNumb.setText(text);
    }

    public void setArticleNumb(String text) {
        mArticleNumb.setText(text);
    }

    public void setMaterialNumb(String text) {
        mMaterialNumb.setText(text);
    }
}
