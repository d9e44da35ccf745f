/*
 * Lists material review items, video or audio, in a pull-to-refresh, load-more list fetched page
 * by page from the CRMS API. It uses the same page scheme as the article list: refresh resets page
 * to 1, load-more increments it, and the callback replaces or appends the items and reports the
 * total record count to the hosting UserThingsActivity. Tapping a row opens the examine screen
 * that matches the item's type, and a matching result reloads from page 1.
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
import com.torvarex.newseditor.activity.AudioExamineActivity;
import com.torvarex.newseditor.activity.UserThingsActivity;
import com.torvarex.newseditor.activity.VideoExamineActivity;
import com.torvarex.newseditor.adapter.MaterialReviewAdapter;
import com.torvarex.newseditor.model.review.ReviewListRespone;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.api.crms.CRMSApi;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class FragmentMaterialThings extends Fragment implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set in onCreateView by casting the host, which must be a UserThingsActivity.
     */
    private UserThingsActivity activity;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private MaterialReviewAdapter mMaterialReviewAdapter;

    public static FragmentMaterialThings newInstance() {
        return new FragmentMaterialThings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_video_examine, container, false);
        activity = (UserThingsActivity) getActivity();
        initView(view);
        getMaterialReviewList();
        return view;
    }

    private void initView(View view) {
        mMaterialReviewAdapter = new MaterialReviewAdapter(getActivity());
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setFooterViewColor(R.color.gray, R.color.gray, R.color.eeeeee);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMaterialReviewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    private void getMaterialReviewList() {
        CRMSApi.getMaterialReviewList(page, pageSize, new xCallbackOnlySuccess<ReviewListRespone>() {

            @Override
            public void onSuccess(ReviewListRespone result) {
                mRecyclerView.refreshComplete(pageSize);
                try {
                    // Paging fields sit under result.getData(); current page 2 of 5 keeps
                    // load-more on, 5 of 5 turns it off.
                    mRecyclerView.setNoMore(result.getData().getCurrentpage() >= result.getData().getTotalpages());
                    // The count is written before the list, so if the list update throws the catch
                    // overwrites it with 0.
                    activity.setMaterialNumb("" + result.getData().getTotalrecords());
                    if (page == 1) {
                        mMaterialReviewAdapter.setDatas(result.getData().getData());
                    } else {
                        mMaterialReviewAdapter.addDatas(result.getData().getData());
                    }
                } catch (Exception ex) {
                    // Any exception while reading the response resets the count and passes null to
                    // setDatas.
                    activity.setMaterialNumb("0");
                    mMaterialReviewAdapter.setDatas(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls a failed load-more back, e.g. page 3 fails and becomes 2, so the next
                // load-more asks for 3 again; page 1 never drops to 0.
                if (page > 1) {
                    page--;
                }
                mRecyclerView.refreshComplete(pageSize);
                // Clears the no-more flag so load-more can be triggered again after the failure.
                mRecyclerView.setNoMore(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMaterialReviewList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request and rolled back in onError if the request fails.
        page++;
        getMaterialReviewList();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Type 1 opens VideoExamineActivity and 2 opens AudioExamineActivity; any other type shows
        // a toast with the value and opens nothing.
        int type = mMaterialReviewAdapter.getDatas().get(position).getType();
        Intent i = new Intent();
        if (type == 1) {//video
            i.setClass(getActivity(), VideoExamineActivity.class);
        } else if (type == 2) {//audio
            i.setClass(getActivity(), AudioExamineActivity.class);
        } else {
            AppUtils.showToast(getActivity(), "无识别的类型" + type);
            return;
        }
        i.putExtra("id", mMaterialReviewAdapter.getDatas().get(position).getId());
        // Launched from the fragment with request code 10085 so the result returns to
        // onActivityResult here.
        startActivityForResult(i, 10085);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 10086 result reloads; other results leave the list unchanged.
        if (requestCode == 10085 && resultCode == 10086) {
            onRefresh();
        }
    }
}
