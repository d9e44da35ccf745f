/*
 * Adds a paged pull-to-refresh list to BaseActivity, where T is the presenter, M the list item and
 * N the network response. initWidget wires the RecyclerView, refresh layout and adapter, and
 * initData starts the first refresh. Refresh and load-more both go through requestData. The
 * NetSubscriber it creates turns results into the onLoadingSuccess, onLoadingFailure and
 * onLoadingFinish hooks. A subclass passes each page to setListData, which replaces the list or
 * appends to it depending on mIsRefresh.
 */
package com.obnotia.livinglibrary.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.adapter.BaseRecyclerAdapter;
import com.obnotia.livinglibrary.http.HttpUtils;
import com.obnotia.livinglibrary.utils.DivisionDecoration;
import com.obnotia.livinglibrary.widget.RecyclerRefreshLayout;

import java.util.List;

import rx.Subscriber;

public abstract class BaseRecyclerViewActivity<T extends BasePresenter, M, N> extends BaseActivity<T> implements BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {

    protected BaseRecyclerAdapter<M> mAdapter;
    public RecyclerView mRecyclerView;
    public RecyclerRefreshLayout mRefreshLayout;
    protected boolean mIsRefresh;
    protected Subscriber<N> mSubscriber;

    @Override
    protected void initWidget() {
        super.initWidget();
        // The layout must contain R.id.recyclerView and R.id.swipe_refresh, because both are used
        // below without null checks.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) findViewById(R.id.swipe_refresh);

        Log.e("","mRecyclerView====="+mRefreshLayout+"=="+"mAdapter=="+mAdapter);

        mRefreshLayout.setRecycleView(mRecyclerView);
        Log.e("","mRecyclerView====="+mRecyclerView+"==mAdapter=="+mAdapter);

        // A subclass may assign mAdapter before this point; only when it is still null is
        // getRecyclerAdapter called.
        mAdapter = mAdapter == null ? getRecyclerAdapter() : mAdapter;
        Log.e("","mRecyclerView===111=="+mRecyclerView+"==mAdapter=="+mAdapter);

        mRecyclerView.addItemDecoration(new DivisionDecoration(mContext, 0, 1,getResources().getColor(R.color.general_divide_color)));
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
    }

    @Override
    protected void initData() {
        super.initData();
        // Posted so it runs after the layout is attached. It shows the spinner and calls
        // onRefreshing directly to start the first load.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefreshing();
            }
        });

    }


    @Override
    public void onItemClick(int position, long itemId) {
        // Turns the adapter position into the item, so subclasses override the typed onItemClick.
        onItemClick(mAdapter.getItem(position), position);
    }

    @Override
    public void onRefreshing() {
        // Set before requesting, so setListData replaces the list. Load-more leaves it false,
        // which appends. onLoadingFinish clears it.
        mIsRefresh = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    protected void onItemClick(M item, int position) {

    }

    protected void requestData() {
        // Each request stores a new NetSubscriber in mSubscriber and then calls onLoadingStart.
        mSubscriber = new NetSubscriber();
        onLoadingStart();
    }

    public class NetSubscriber extends Subscriber<N> {

        @Override
        public void onCompleted() {
            onLoadingFinish();
        }

        @Override
        public void onError(Throwable e) {
            // The failure hook runs first, then finish, so the spinner stops on errors as well.
            onLoadingFailure();
            onLoadingFinish();
        }

        @Override
        public void onNext(N n) {
            // A null item is skipped. An exception thrown by onLoadingSuccess is caught and
            // printed, so it does not reach onError.
            try {
                Log.e("","request=================onNext");
                if (n != null) {
                    onLoadingSuccess(n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected abstract BaseRecyclerAdapter<M> getRecyclerAdapter();

    protected void onLoadingStart() {
    }

    protected void onLoadingSuccess(N n) {
    }

    protected void onLoadingFinish() {
        mRefreshLayout.onComplete();
        mIsRefresh = false;
    }

    protected void onLoadingFailure() {
        // State 7 is set only when the list is empty, so a failed load-more keeps the rows already
        // shown.
        if (mAdapter.getItems().size() == 0) {
            mAdapter.setState(7, true);
        }
    }

    /**
     * A refresh clears the list, adds the page and sets state 2; a load-more appends it and sets
     * state 8. A page shorter than HttpUtils.PAGESIZE then sets state 1. Unlike the fragment
     * version, a short page does not call setCanLoadMore(false) here.
     */
    protected void setListData(List<M> resultBean) {
        if (mIsRefresh) {
            mAdapter.clear();
            mAdapter.addAll(resultBean);
            mRefreshLayout.setCanLoadMore(true);
            mAdapter.setState(2, true);
        } else {
            mAdapter.addAll(resultBean);
            mAdapter.setState(8, true);
        }
        if (resultBean.size() < HttpUtils.PAGESIZE) {
            mAdapter.setState(1, true);
        } else {
            mRefreshLayout.setCanLoadMore(true);//显示加载更多
        }

        if (mAdapter.getCount() <= 0) {
        }
    }
}
