/*
 * Lists articles in a pull-to-refresh, load-more list, fetched page by page from the CMS API. page
 * is the shared state: refresh sets it to 1 and load-more increments it before each request, and
 * the callback replaces the list for page 1 or appends otherwise. Each successful response also
 * pushes the total count to the hosting UserThingsActivity. Tapping a row opens ToExamineActivity,
 * and a matching result triggers a full refresh.
 */
package com.torvarex.newseditor.fragment.thins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.activity.ToExamineActivity;
import com.torvarex.newseditor.activity.UserThingsActivity;
import com.torvarex.newseditor.adapter.ThingsAdapter;
import com.torvarex.newseditor.model.article_exam.ArticleListData;
import com.torvarex.newseditor.utils.api.cms.CMSjieko;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class FragmentArticleThings extends Fragment implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    /**
     * One-based page number of the latest request; pageSize sets the request size and is also
     * passed to refreshComplete.
     */
    private int page = 1;
    private int pageSize = 20;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ThingsAdapter mThingsAdapter;
    private UserThingsActivity activity;

    public static FragmentArticleThings newInstance() {
        return new FragmentArticleThings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_me_things, container, false);
        // The fragment must be hosted by a UserThingsActivity, or this cast throws.
        activity = (UserThingsActivity) getActivity();
        initView(view);
        // The first page loads as soon as the view is created.
        getWebArticleList();
        return view;
    }

    private void initView(View view) {
        mThingsAdapter = new ThingsAdapter(getActivity());
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setFooterViewColor(R.color.gray, R.color.gray, R.color.eeeeee);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mThingsAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    private void getWebArticleList() {
        CMSjieko.getWebArticleList(page, pageSize, new xCallbackOnlySuccess<ArticleListData>() {

            @Override
            public void onSuccess(ArticleListData result) {
                // Ends the refresh or load-more indicator before the body is read, so it is called
                // even when reading the result throws.
                mRecyclerView.refreshComplete(pageSize);
                try {
                    // No more pages once the current page reaches the total, e.g. current 3 of 3
                    // disables load-more.
                    mRecyclerView.setNoMore(result.getCurrentPage() >= result.getTotalPage());
                    if (page == 1) {
                        mThingsAdapter.setDatas(result.getData());
                    } else {
                        mThingsAdapter.addDatas(result.getData());
                    }
                    // The count is set after the list update, so a failure there skips it and
                    // falls into the catch.
                    activity.setArticleNumb("" + result.getTotal());
                } catch (Exception ex) {
                    activity.setArticleNumb("0");
                    mThingsAdapter.setDatas(null);

                }
            }

            // On failure the refresh indicator is ended and a failed load-more page is asked for again next time.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRecyclerView.refreshComplete(pageSize);
                if (page > 1) {
                    page--;
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success replace the list rather than append to it.
        page = 1;
        getWebArticleList();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and is rolled back in onError if the request fails.
        page++;
        getWebArticleList();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent(getActivity(), ToExamineActivity.class);
        // position indexes the adapter's data list directly.
        intent.putExtra("id", mThingsAdapter.getDatas().get(position).getId());
        // Started from the fragment with request code 10085, so the result reaches this fragment's
        // onActivityResult below.
        startActivityForResult(intent, 10085);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 10086 result for request 10085 reloads from page 1; any other result leaves the
        // list as it is.
        if (requestCode == 10085 && resultCode == 10086) {
            onRefresh();
        }
    }
}
