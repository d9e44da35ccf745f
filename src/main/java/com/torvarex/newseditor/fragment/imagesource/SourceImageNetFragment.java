/*
 * Lets the user pick images from a CMS server: a vertical list of columns beside a two-column grid
 * of the current column's images, with pull-to-refresh and paging in steps of 20. onCreate
 * requests the column list, and its success selects the first column through onItem. onItem stores
 * the column id in bufferId and loads from offset 0. onRefreshing, onLoadMore and the empty-image
 * click all go through getImageList, which shares offset and haveMore with them. In single mode a
 * click returns the image URLs as the activity result; in multiple mode getSelect collects the
 * chosen images.
 */
package com.torvarex.newseditor.fragment.imagesource;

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
import com.torvarex.newseditor.activity.SourceImageActivity;
import com.torvarex.newseditor.adapter.NetColumnAdapter;
import com.torvarex.newseditor.adapter.NetImageSourceAdapter;
import com.torvarex.newseditor.helper.CmsColumnHelper;
import com.torvarex.newseditor.helper.CmsImageColumnHelper;
import com.torvarex.newseditor.model.CmsColumn;
import com.torvarex.newseditor.model.CmsImageColumn;
import com.torvarex.newseditor.model.PickerBack;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.torvarex.newseditor.utils.api.cms.CMSapi;

import java.util.ArrayList;

public class SourceImageNetFragment extends Fragment implements View.OnClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener,
        NetColumnAdapter.OnItemClickListener, NetImageSourceAdapter.OnItemClickListener {
    private View mView;

    private RecyclerView mRecyclerView;
    private RecyclerView mColumnListView;
    private NetColumnAdapter columnAdapter;
    private RecyclerRefreshLayout mRecyclerRefreshLayout;

    private NetImageSourceAdapter mNetImageSourceAdapter;
    /**
     * Id of the current column, sent with each image request; onItem clears it and refills it.
     */
    private StringBuffer bufferId;

    /**
     * True for multiple selection, where clicks only mark items instead of returning a result.
     */
    private boolean hasCheckbox = false;

    private ImageView mEmpty;

    public static SourceImageNetFragment newInstance(boolean isMultipleSelection) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasCheckbox", isMultipleSelection);
        SourceImageNetFragment frag = new SourceImageNetFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading columns as soon as the fragment is created; on success the first column
        // is selected, which loads its first page of images.
        getImageColumnData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bufferId = new StringBuffer();
        // The mode is read from the host activity's intent extra "hasCheckbox" and defaults to
        // false.
        hasCheckbox = getActivity().getIntent().getBooleanExtra("hasCheckbox", false);
        mView = inflater.inflate(R.layout.fragment_source_net, container, false);

        mEmpty = mView.findViewById(R.id.img_empty);
        mEmpty.setOnClickListener(this);
        setColumnListDataView(mView);

        setResourcesListDataView(mView);
        return mView;
    }

    private void setResourcesListDataView(View mView) {
        mRecyclerView = mView.findViewById(R.id.my_recycler_view);
        mRecyclerRefreshLayout = mView.findViewById(R.id.mRecyclerRefreshLayout);
        mRecyclerRefreshLayout.setRecycleView(mRecyclerView);
        mRecyclerRefreshLayout.setSuperRefreshLayoutListener(this);

        mNetImageSourceAdapter = new NetImageSourceAdapter(getActivity());
        mNetImageSourceAdapter.setHasCheckbox(hasCheckbox);
        mNetImageSourceAdapter.setIsImage(true);
        // Images are shown two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mNetImageSourceAdapter);
        mNetImageSourceAdapter.setItemClickListener(this);
    }

    private void setColumnListDataView(View mView) {
        columnAdapter = new NetColumnAdapter<>(getActivity(), this);
        mColumnListView = (RecyclerView) mView.findViewById(R.id.columnListView);
        mColumnListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mColumnListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mColumnListView.setAdapter(columnAdapter);
    }


    private void setForResult(CmsImageColumn image) {
        Intent intent = new Intent();
        // Result extras: the original image URL under "data" and the thumbnail URL under
        // "thumbnailData".
        intent.putExtra("data", image.originalURL);
        intent.putExtra("thumbnailData", image.thumbnailURL);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public ArrayList<PickerBack> getSelect() {
        ArrayList<CmsImageColumn> images = new ArrayList<>();
        // Copies the adapter's data into a new list, then turns each item with isChoice set into a
        // non-local PickerBack carrying its original URL.
        images.addAll(mNetImageSourceAdapter.getData());
        ArrayList<PickerBack> backs = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            CmsImageColumn cmsImageColumn = images.get(i);
            if (cmsImageColumn.isChoice) {
                PickerBack item = new PickerBack();
                item.setLocal(false);
                item.setUrl(cmsImageColumn.originalURL);
                backs.add(item);
            }
        }
        return backs;
    }


    /**
     * Start index of the page last requested; pages hold 20 items, so it runs 0, 20, 40 and so on.
     */
    private int offset = 0;
    /**
     * Whether the server reported more items than the adapter holds; onLoadMore checks it before
     * asking for the next page.
     */
    private boolean haveMore = true;

    private void getImageList() {
        CMSapi.getImageList(bufferId.toString(), offset, new LoadNetworkBackOnlySuccess<CmsImageColumnHelper>() {

            @Override
            public void Suceess(CmsImageColumnHelper result) {

                mRecyclerRefreshLayout.setRefreshing(false);
                mRecyclerRefreshLayout.setOnLoading(false);
                // Runs on every successful response, before the data is replaced or extended.
                mNetImageSourceAdapter.setHasChoice(false);
                // Offset 0 means a refresh or a new column, so the page replaces the data;
                // otherwise it is appended.
                if (offset == 0) {
                    mNetImageSourceAdapter.setData(result.mCmsColumns);
                } else {
                    mNetImageSourceAdapter.addData(result.mCmsColumns);
                }
                // Example: with total 45, the adapter holds 40 after offsets 0 and 20, so haveMore
                // stays true; after offset 40 it holds 45 and haveMore turns false.
                if (result.total > mNetImageSourceAdapter.getItemCount()) {
                    haveMore = true;
                } else {
                    haveMore = false;
                }

                // The empty image also works as a retry button and is shown whenever no items are
                // loaded.
                if (mNetImageSourceAdapter.getItemCount() > 0) {
                    mEmpty.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void Failure(Object obj) {
                // Rolls back the step made by onLoadMore, so a failure at offset 40 leaves 20 and
                // the next load-more asks for 40 again; a failed first page stays at 0.
                if (offset > 0) {
                    offset = offset - 20;
                }
                mEmpty.setVisibility(View.VISIBLE);
                mRecyclerRefreshLayout.setRefreshing(false);
                mRecyclerRefreshLayout.setOnLoading(false);
            }
        });
    }

    private void getImageColumnData() {

        CMSapi.getDefaultColumn(new LoadNetworkBackOnlySuccess<CmsColumnHelper>() {

            @Override
            public void Suceess(CmsColumnHelper result) {
                // When the server returns no columns, nothing is selected and no images are
                // loaded.
                if (result.mCmsColumns.size() > 0) {
                    columnAdapter.setColumns(result.mCmsColumns);
                    onItem(0);
                }
            }
        });

    }


    @Override
    public void onRefreshing() {
        // Resetting both lets a refresh start again from the first page, even after the last page
        // was reached.
        offset = 0;
        haveMore = true;
        getImageList();
    }

    @Override
    public void onLoadMore() {

        // At the end of the data a toast is shown and both indicators are stopped, so the layout
        // does not stay in a loading state.
        if (!haveMore) {
            AppUtils.showToast(getActivity(), "没有更多了");
            mRecyclerRefreshLayout.setRefreshing(false);
            mRecyclerRefreshLayout.setOnLoading(false);
        } else {
            offset = offset + 20;
            getImageList();
        }
    }

    @Override
    public void onItem(int position) {
        // Offset 0 makes the response replace the previous column's images instead of being
        // appended to them.
        offset = 0;

        CmsColumn column = (CmsColumn) columnAdapter.getData(position);
        bufferId.setLength(0);
        bufferId.append(column.getId());

        getImageList();
    }

    @Override
    public void onItemClick(Object obj, int position) {
        // The host is notified on every click, before a single-mode click finishes the activity.
        onSelecetd();
        if (!hasCheckbox) {
            setForResult((CmsImageColumn) obj);
        }
    }

    protected void onSelecetd() {
        // Only a SourceImageActivity host is notified; any other host gets nothing.
        if (getActivity() instanceof SourceImageActivity) {
            SourceImageActivity activity = (SourceImageActivity) getActivity();
            activity.setCheckHaveChoise();
        }
    }

    public boolean haveChoise() {
        boolean have = false;
        ArrayList<CmsImageColumn> images = mNetImageSourceAdapter.getData();
        // Stops at the first chosen item; an empty list gives false.
        for (int i = 0; i < images.size(); i++) {
            CmsImageColumn cmsImageColumn = images.get(i);
            if (cmsImageColumn.isChoice) {
                have = true;
                break;
            }
        }
        return have;
    }

    @Override
    public void onClick(View view) {
        if (view == mEmpty) {
            // Hidden first; getImageList shows it again if the refreshed list is empty or the
            // request fails.
            mEmpty.setVisibility(View.GONE);
            onRefreshing();
        }
    }
}
