/*
 * Lists the device's local videos in a four-column sectioned grid and hands the one the user taps
 * back to the hosting activity as its result. onCreateView inflates the layout and calls
 * buildData, which sets the adapter to single selection with this fragment as listener and then
 * calls initView to query video media, group it into Pickers and bind the grid. A tap comes back
 * through onSelectItem, which fills the result Intent and finishes the activity.
 */
package com.torvarex.newseditor.fragment.videosource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvarex.chinamcloudlibrary.Utils.MediaPickerUtils;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.myadapter.NewPickerAdapter;
import com.torvarex.newseditor.adapter.myadapter.SectionedSpanSizeLookup;
import com.torvarex.newseditor.interfaces.OnPickerSelectListener;
import com.torvarex.newseditor.model.Pickers;
import com.torvarex.newseditor.utils.PickerGroups;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class SourceLoaclFragment extends android.support.v4.app.Fragment implements OnPickerSelectListener {
    View mView;
    RecyclerView mRecyclerView;
    NewPickerAdapter mPickerAdapter;
    /**
     * Grouped sections given to the adapter; each build replaces the list rather than appending,
     * and after initView it holds the video-only grouping.
     */
    ArrayList<Pickers> mPickers = new ArrayList<>();

    public SourceLoaclFragment() {
        // Required empty public constructor
    }

    public static SourceLoaclFragment newInstance() {
        SourceLoaclFragment fragment = new SourceLoaclFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_source_loacl, container, false);
        buildData();
        return mView;
    }

    private void buildData() {

        // The adapter must exist before initView runs, because initView passes it both to
        // SectionedSpanSizeLookup and to setData.
        mPickerAdapter = new NewPickerAdapter(getActivity());
        mPickerAdapter.setSingleSelection(true);
        mPickerAdapter.setSelectListener(this);


        ArrayList<MediaInfo> datas = MediaPickerUtils.getMediaInfo(getActivity());
        mPickers = PickerGroups.getPikerGroup(datas);
        initView();
    }

    /**
     * Result keys: "data" holds the file path, "islocal" is true, and "info" carries the whole
     * MediaInfo; SourceNetFragment sets only "data", so "islocal" lets the caller tell the two
     * sources apart.
     */
    private void setForResult(MediaInfo info) {

        Intent intent = new Intent();
        intent.putExtra("data", info.getPath());
        intent.putExtra("islocal", true);
        intent.putExtra("info", info);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // Finishing right after setResult means one selection closes the picker screen.
        getActivity().finish();
    }

    private void initView() {
        ArrayList<MediaInfo> datas = MediaPickerUtils.getMediaInfoType(getActivity(), MediaInfo.TYPE_VIDEO);
        mPickers = PickerGroups.getPikerGroup(datas);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        // Four spans per row; the lookup receives the same adapter and manager so it can decide
        // per position how many spans an item takes.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mPickerAdapter, manager));
        mRecyclerView.setLayoutManager(manager);

        mPickerAdapter.setData(mPickers);
        mRecyclerView.setAdapter(mPickerAdapter);

    }

    /**
     * Selection counts are not acted on here; only onSelectItem produces a result.
     */
    @Override
    public void onSelectNumber(int numb) {

    }

    @Override
    public void onSelectItem(Object obj) {
        // The cast assumes the adapter reports MediaInfo objects; any other type throws
        // ClassCastException.
        setForResult((MediaInfo) obj);
    }
}
