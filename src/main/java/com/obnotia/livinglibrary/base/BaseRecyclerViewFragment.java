/*
 * Fragment version of BaseRecyclerViewActivity, sharing the same refresh, load-more and
 * NetSubscriber flow. Its views are found in the fragment root and no divider is added. Exceptions
 * from the first refresh are ignored. setListData also takes the server's total as a string to
 * decide whether more pages exist. Because BaseFragment calls initWidget and initData once per
 * instance, this wiring and the first refresh run only once, even when the view is re-created.
 */
package com.obnotia.livinglibrary.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.adapter.BaseRecyclerAdapter;
import com.obnotia.livinglibrary.http.HttpUtils;
import com.obnotia.livinglibrary.widget.RecyclerRefreshLayout;

import java.util.List;

import rx.Subscriber;

public abstract class BaseRecyclerViewFragment<T extends BasePresenter, M, N> extends BaseFragment<T> implements BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {

    protected BaseRecyclerAdapter<M> mAdapter;
    public RecyclerView mRecyclerView;
    public RecyclerRefreshLayout mRefreshLayout;
    protected boolean mIsRefresh;
    protected Subscriber<N> mSubscriber;

    @Override
    protected void initWidget(View mRoot) {
        super.initWidget(mRoot);
        // The root must contain R.id.recyclerView and R.id.swipe_refresh.
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) mRoot.findViewById(R.id.swipe_refresh);

        mRefreshLayout.setRecycleView(mRecyclerView);
        // A subclass may assign mAdapter before this point; only when it is still null is
        // getRecyclerAdapter called.
        mAdapter = mAdapter == null ? getRecyclerAdapter() : mAdapter;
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
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Any exception from showing the spinner or starting the first load is swallowed
                // here.
                try{
                    mRefreshLayout.setRefreshing(true);
                    onRefreshing();
                }catch (Exception e){
                    //忽略异常
                }

            }
        });

    }


    @Override
    public void onItemClick(int position, long itemId) {
        // Turns the adapter position into the item for the typed onItemClick.
        onItemClick(mAdapter.getItem(position), position);
    }

    @Override
    public void onRefreshing() {
        // Set before requesting, so setListData replaces the list; onLoadingFinish clears it.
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
            try {
                Log.e("","request=================onNext");
                // A null item is skipped, and exceptions from onLoadingSuccess are caught here
                // instead of reaching onError.
                if (n != null) {
                    onLoadingSuccess(n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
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
        // State 7 is set only when nothing is loaded, so a failed load-more keeps existing rows.
        if (mAdapter.getItems().size() == 0) {
            mAdapter.setState(7, true);
        }
    }


    /**
     * Merges a page, then decides load-more twice, and the total check runs last, so it wins.
     * Example: a 5-item page shorter than PAGESIZE turns load-more off, but 20 rows against total
     * "45" turns it back on. With 45 rows, or a total that is null or not numeric so that parseInt
     * throws, state 1 is set instead.
     */
    protected void setListData(List<M> resultBean, String total) {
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
            mRefreshLayout.setCanLoadMore(false);
        } else {
            mRefreshLayout.setCanLoadMore(true);//显示加载更多
        }
        try {
            if(mAdapter.getCount()<Integer.parseInt(total)) {
                mRefreshLayout.setCanLoadMore(true);//显示加载更多
            }else{
                mAdapter.setState(1, true);
            }
        }catch (Exception e){
            mAdapter.setState(1, true);
        }
    }
}
