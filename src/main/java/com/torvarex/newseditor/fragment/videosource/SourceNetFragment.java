/*
 * Browses network videos by column, with a vertical column list and a two-column paged video grid
 * that supports pull-to-refresh and load-more. onCreate requests the columns; when they arrive the
 * first one is selected through onItem(0), which stores its id in bufferId and loads page 1.
 * pageNum, haveMore and bufferId are shared by refresh, load-more and column switches, and every
 * request callback stops both indicators, then replaces the list on page 1 or appends on later
 * pages. Tapping a video returns its video string as "data" and finishes the activity, and the
 * empty image also acts as a retry button.
 */
package com.torvarex.newseditor.fragment.videosource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvarex.chinamcloudlibrary.recyclerrefresh.RecyclerRefreshLayout;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.NetColumnAdapter;
import com.torvarex.newseditor.adapter.NetSourceAdapter;
import com.torvarex.newseditor.helper.ColumnHelper;
import com.torvarex.newseditor.helper.VideoHelper;
import com.torvarex.newseditor.model.Videos;
import com.torvarex.newseditor.model.VmsColumn;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.torvarex.newseditor.utils.api.vms.VMSapi;

import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 */
public class SourceNetFragment extends Fragment implements View.OnClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener, NetSourceAdapter.OnItemClickListener,NetColumnAdapter.OnItemClickListener{
    private View mView;
    private RecyclerRefreshLayout mRecyclerRefreshLayout;
    private RecyclerView mRecyclerView,mColumnListView;
    private NetSourceAdapter mNetSourceAdapter;private NetColumnAdapter columnAdapter;
    /**
     * bufferId holds the selected column's id and is cleared and refilled on each switch; pageNum
     * is the 1-based page last requested.
     */
    private StringBuffer bufferId;private int pageNum=1;
    private ImageView mEmpty;
    /**
     * Set after each success from the server's paging, e.g. pageNum 3 of pageTotal 3 gives false,
     * so the next load-more only shows a toast.
     */
    private boolean haveMore=true;

    public SourceNetFragment() {
    }
    public static SourceNetFragment newInstance() {
        SourceNetFragment fragment = new SourceNetFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getcolumnData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        bufferId=new StringBuffer();
        mView = inflater.inflate(R.layout.fragment_source_net, container, false);
        mEmpty = (ImageView) mView.findViewById(R.id.img_empty);
        mEmpty.setOnClickListener(this);
        setColumnListDataView(mView);
        setResourcesListDataView(mView);
        return mView;
    }
    private void setColumnListDataView(View mView) {
        columnAdapter = new NetColumnAdapter<>(getActivity(),this);
        mColumnListView = (RecyclerView) mView.findViewById(R.id.columnListView);
        mColumnListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mColumnListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mColumnListView.setAdapter(columnAdapter);
    }
    private void setResourcesListDataView(View mView) {
        mNetSourceAdapter = new NetSourceAdapter(getActivity());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mRecyclerRefreshLayout =
                (RecyclerRefreshLayout) mView.findViewById(R.id.mRecyclerRefreshLayout);
        // The refresh layout is bound to the grid so its refresh and load-more callbacks come back
        // to this fragment.
        mRecyclerRefreshLayout.setRecycleView(mRecyclerView);
        mRecyclerRefreshLayout.setSuperRefreshLayoutListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mNetSourceAdapter);
        mNetSourceAdapter.setItemClickListener(this);
    }

    /**
     * Only the video string goes into the result, under "data"; no local flag is set.
     */
    private void setForResult(Videos videos) {

        Intent intent = new Intent();
        intent.putExtra("data", videos.video.toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Reset to page 1 so the next success replaces the adapter contents for the current column in
     * bufferId.
     */
    @Override
    public void onRefreshing() {
        pageNum = 1;
        haveMore = true;
        getVideoList();
    }

    @Override
    public void onLoadMore() {
        // With no more pages no request is made, so both indicators are stopped here instead of in
        // a callback.
        if(!haveMore)
        {
            AppUtils.showToast(getActivity(),"没有更多了");
            mRecyclerRefreshLayout.setRefreshing(false);
            mRecyclerRefreshLayout.setOnLoading(false);
        }
        else
        {
            // pageNum is advanced before the request and is rolled back in Failure if it fails.
            pageNum++;
            getVideoList();
        }
    }

    private void getVideoList() {
        // The column id string and page number select which page of which column is fetched.
        VMSapi.getVideoList(bufferId.toString(), pageNum,new LoadNetworkBackOnlySuccess<VideoHelper>() {
            @Override
            public void Suceess(VideoHelper result) throws JSONException {
                mRecyclerRefreshLayout.setRefreshing(false);
                mRecyclerRefreshLayout.setOnLoading(false);
                // Paging state comes from the response, not from the local counter.
                haveMore=result.pageNum<result.pageTotal;
                // pageNum is read when the callback runs, so page 1 (refresh or column switch)
                // replaces the list and any later page appends.
                if (pageNum == 1) {
                    mNetSourceAdapter.setVideo(result.mVideos);
                } else {
                    mNetSourceAdapter.addVideo(result.mVideos);
                }
                // The empty image follows the adapter's total count after the replace or append.
                if (mNetSourceAdapter.getItemCount()>0) {
                    mEmpty.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void Failure(Object obj) {
                // Failure shows the empty/retry image whatever is already listed; the page counter
                // never drops below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                mEmpty.setVisibility(View.VISIBLE);
                mRecyclerRefreshLayout.setRefreshing(false);
                mRecyclerRefreshLayout.setOnLoading(false);
            }
        });
    }
    /**
     * Runs from onCreate, and the callback uses columnAdapter and bufferId, which are created in
     * onCreateView, so it depends on the response arriving after the view exists; only a success
     * callback is supplied.
     */
    private void getcolumnData() {
        VMSapi.getColumnData(new LoadNetworkBackOnlySuccess<ColumnHelper>() {
            @Override
            public void Suceess(ColumnHelper result) throws JSONException {
                // An empty column list selects nothing, so no video request is made.
                if (result.mColumns.size() > 0) {
                    columnAdapter.setColumns(result.mColumns);
                    onItem(0);
                }
            }
        });
    }

    @Override
    public void onItemClick(Object obj, int position) {
        setForResult((Videos) obj);
    }

    /**
     * Switching columns resets to page 1 so the first response for the new column replaces the
     * previous list.
     */
    @Override
    public void onItem(int position) {
        pageNum = 1;
        VmsColumn column = (VmsColumn) columnAdapter.getData(position);
        // Clearing and appending reuses the same buffer, so the request always carries just this
        // column's id.
        bufferId.setLength(0);
        bufferId.append(column.getId());
        getVideoList();
    }
    @Override
    public void onClick(View view) {
        // Hiding the image and refreshing retries page 1 of the current column.
        if (view == mEmpty) {
            mEmpty.setVisibility(View.GONE);
            onRefreshing();
        }
    }
}
