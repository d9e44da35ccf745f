/*
 * Shows a paged task list in an LRecyclerView and loads each page through
 * TaskHttpUtil.getTaskList, with this fragment as the callback. Pull-to-refresh resets page to 1
 * and load-more moves to the next page; onSuccess replaces the rows for page 1 and appends them
 * otherwise, sets the no-more state from the paging metadata, and sends the total count to a
 * counter on the host activity. Tapping a row opens BaseTaskActivity for a result, and the status
 * it returns is written back into the tapped row. A non-empty status from the arguments fixes the
 * filter; otherwise the filter set through getListData is used.
 */
package com.torvarex.newseditor.fragment.thins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.activity.UserThingsActivity;
import com.torvarex.newseditor.adapter.TaskAdapter;
import com.torvarex.newseditor.task.BaseTaskActivity;
import com.torvarex.newseditor.task.util.api.TaskHttpUtil;
import com.torvarex.newseditor.task.util.modle.list.Item;
import com.torvarex.newseditor.task.util.modle.list.Meta;
import com.torvarex.newseditor.task.util.modle.list.TaskListBean;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.xutils.common.Callback;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentTaskThings extends Fragment implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener, Callback.CommonCallback<TaskListBean> {

    private TaskAdapter mTaskAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView mRecyclerView;

    /**
     * One-based page number shared by every request and by onSuccess, which treats page 1 as a
     * replace and any later page as an append.
     */
    private int page = 1;
    private int pageSize = 20;

    private boolean haveMore = true;

    /**
     * Filter set by getListData; it is sent only while singleTaskStatus is empty.
     */
    private String status = null;

    /**
     * Host activity that receives the total counts. onCreateView casts getActivity() to
     * UserThingsActivity, so this fragment must be hosted by that activity.
     */
    private UserThingsActivity activity;

    /**
     * Read from the "status" argument. When non-empty, it overrides status in every request and
     * chooses which host counter onSuccess updates.
     */
    private String singleTaskStatus = null;

    /**
     * Row tapped most recently; onAdapterNotify updates this row when BaseTaskActivity returns.
     */
    private int clickPosition;

    public FragmentTaskThings() {
        // Required empty public constructor
    }

    public static FragmentTaskThings newInstance(String status) {
        FragmentTaskThings fragmentTaskThings = new FragmentTaskThings();
        // With a null status no arguments are set, so getArguments() returns null in onCreateView
        // and singleTaskStatus stays null.
        if (status != null) {
            Bundle bundle = new Bundle();
            bundle.putString("status", status);
            fragmentTaskThings.setArguments(bundle);
        }
        return fragmentTaskThings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_task_things, container, false);
        activity = (UserThingsActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            singleTaskStatus = bundle.getString("status");
        }
        initView(view);
        // First load, with page still 1, so onSuccess will replace the adapter's data.
        getTaskList();
        return view;
    }

    private void initView(View view) {
        mTaskAdapter = new TaskAdapter(getActivity());
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setFooterViewColor(R.color.gray, R.color.gray, R.color.eeeeee);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mTaskAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The fragment itself handles row taps, pull-to-refresh and load-more.
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Returning to page 1 makes onSuccess replace the list instead of appending to it.
        page = 1;
        getTaskList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onError steps it back if the request fails.
        page++;
        getTaskList();
    }

    public void onAdapterNotify(int status) {
        // Relies on clickPosition still pointing at the same row that was tapped before
        // BaseTaskActivity was started.
        mTaskAdapter.getData(clickPosition).setStatus(status);
        mTaskAdapter.notifyItemChanged(clickPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 must match the request code used in onItemClick. A result with no Intent is
        // ignored, and a missing "status" extra is read as 0.
        if (requestCode == 10000 && data != null) {
            int status = data.getIntExtra("status", 0);
            onAdapterNotify(status);
        }
    }

    @Override
    public void onSuccess(final TaskListBean result) {
        // Ends the refresh or load-more indicator before the rows are updated.
        mRecyclerView.refreshComplete(pageSize);
        List<Item> items = result.getData().getItems();
        Meta meta = result.getData().get_meta();
        if (meta != null) {
            // For example, currentPage 3 of pageCount 3 turns the footer into no-more, while 2 of
            // 3 keeps load-more enabled.
            mRecyclerView.setNoMore(meta.getCurrentPage() >= meta.getPageCount());
        }

        if (items != null) {
            if (page == 1) {
                mTaskAdapter.setData(items);
            } else {
                mTaskAdapter.addData(items);
            }
            // The counter is chosen by singleTaskStatus: empty or "1" updates the task count, "2"
            // the article count, and "3" the material count. Any other value updates no counter.
            if (meta == null) {
                // No paging metadata, so there is no total count to show.
            } else if (TextUtils.isEmpty(singleTaskStatus)) {
                activity.setTaskNumb(result.getData().get_meta().getTotalCount() + "");
            } else if (singleTaskStatus.equals("1")) {
                activity.setTaskNumb(result.getData().get_meta().getTotalCount() + "");
            } else if (singleTaskStatus.equals("2")) {
                activity.setArticleNumb(result.getData().get_meta().getTotalCount() + "");
            } else if (singleTaskStatus.equals("3")) {
                activity.setMaterialNumb(result.getData().get_meta().getTotalCount() + "");
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Clears the no-more flag so the user can retry loading after a failure; a failed
        // load-more rolls page back so the same page is requested again.
        if (page > 1) {
            page--;
        }
        mRecyclerView.refreshComplete(pageSize);
        mRecyclerView.setNoMore(false);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * Chooses the filter: the fixed argument status when present, otherwise the one last set
     * through getListData.
     */
    private void getTaskList() {
        if (TextUtils.isEmpty(singleTaskStatus)) {
            TaskHttpUtil.getTaskList(page, pageSize, status, this);
        } else {
            TaskHttpUtil.getTaskList(page, pageSize, singleTaskStatus, this);
        }
    }

    /**
     * Changes the filter and reloads from page 1, so the result replaces the current rows. The
     * no-more state is cleared so that paging works again under the new filter.
     */
    public void getListData(String status) {
        page = 1;
        mRecyclerView.setNoMore(false);
        this.status = status;
        getTaskList();
    }

    @Override
    public void onItemClick(View view, final int position) {
        clickPosition = position;
        Intent intent = new Intent(getActivity(), BaseTaskActivity.class);
        Bundle bundle = new Bundle();
        // The tapped Item is sent as a Parcelable under the key "item".
        bundle.putParcelable("item", mTaskAdapter.getData(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }
}
