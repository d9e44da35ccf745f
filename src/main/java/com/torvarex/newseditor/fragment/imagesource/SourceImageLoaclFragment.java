/*
 * Lists the device's local images in a four-column grid grouped by PickerGroups, and lets the user
 * pick one image or several. In single mode, tapping an item returns it to the host activity as
 * the result and finishes the activity. In multiple mode, the adapter reports the selection count
 * through onSelectNumber, a SourceImageActivity host is told to recheck, and getSelect later
 * collects every chosen image. The mode comes from the newInstance argument and is read in
 * onCreate, before onCreateView builds the adapter.
 */
package com.torvarex.newseditor.fragment.imagesource;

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
import com.torvarex.newseditor.activity.SourceImageActivity;
import com.torvarex.newseditor.adapter.myadapter.NewPickerAdapter;
import com.torvarex.newseditor.adapter.myadapter.SectionedSpanSizeLookup;
import com.torvarex.newseditor.interfaces.OnPickerSelectListener;
import com.torvarex.newseditor.model.PickerBack;
import com.torvarex.newseditor.model.Pickers;
import com.torvarex.newseditor.utils.PickerGroups;

import java.util.ArrayList;

public class SourceImageLoaclFragment extends Fragment implements OnPickerSelectListener {
    private NewPickerAdapter mPickerAdapter;
    private RecyclerView mRecyclerView;
    private View mView;
    /**
     * Groups shown by the adapter; initView replaces them with the image-only grouping, which is
     * the list getSelect walks.
     */
    private ArrayList<Pickers> mPickers = new ArrayList<>();

    private boolean isMultipleSelection = false;

    public static SourceImageLoaclFragment newInstance(boolean isMultipleSelection) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMultipleSelection", isMultipleSelection);
        SourceImageLoaclFragment frag = new SourceImageLoaclFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isMultipleSelection = getArguments().getBoolean("isMultipleSelection");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_source_loacl, container, false);

        buildData();
        return mView;
    }

    private void buildData() {
        mPickerAdapter = new NewPickerAdapter(getActivity());
        // Single selection is the opposite of the multiple-selection argument.
        mPickerAdapter.setSingleSelection(!isMultipleSelection);
        ArrayList<MediaInfo> datas = MediaPickerUtils.getMediaInfo(getActivity());

        mPickers = PickerGroups.getPikerGroup(datas);
        initView();

        // Registered after the adapter is attached to the list, so this fragment receives
        // onSelectNumber and onSelectItem from then on.
        mPickerAdapter.setSelectListener(this);
    }

    public ArrayList<PickerBack> getSelect() {

        ArrayList<PickerBack> backs = new ArrayList<>();
        // Walks every group in order and keeps each item whose choice flag is set; the result is
        // empty when nothing is chosen.
        for (int i = 0; i < mPickers.size(); i++) {
            Pickers pickers = mPickers.get(i);
            ArrayList<MediaInfo> mediaInfos = pickers.mediaInfos;
            for (int j = 0; j < mediaInfos.size(); j++) {
                MediaInfo mediaInfo = mediaInfos.get(j);
                if (mediaInfo.isChoice()) {
                    PickerBack item = new PickerBack();
                    item.setUrl(mediaInfo.getPath());
                    // Marks the entry as local; the network fragment sets false for its URLs.
                    item.setLocal(true);
                    backs.add(item);
                }
            }
        }
        return backs;
    }

    private void setForResult(MediaInfo info) {
        Intent intent = new Intent();
        // Result extras: the file path under "data", "islocal" as true, and the whole MediaInfo
        // under "info".
        intent.putExtra("data", info.getPath());
        intent.putExtra("islocal", true);
        intent.putExtra("info", info);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void initView() {
        // Queries only images; this grouping replaces any earlier value of mPickers and is what
        // the adapter shows.
        ArrayList<MediaInfo> datas = MediaPickerUtils.getMediaInfoType(getActivity(), MediaInfo.TYPE_IMAGE);
        mPickers = PickerGroups.getPikerGroup(datas);

        mRecyclerView = mView.findViewById(R.id.my_recycler_view);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mPickerAdapter, manager));
        mRecyclerView.setLayoutManager(manager);

        mPickerAdapter.setData(mPickers);

        mRecyclerView.setAdapter(mPickerAdapter);
    }

    /**
     * Last selection count reported by the adapter; it is 0 until the first report, so haveChoise
     * starts out false.
     */
    int numb = 0;

    @Override
    public void onSelectNumber(int numb) {
        this.numb = numb;
        // Only multiple mode notifies the host, and only when the host is a SourceImageActivity.
        if (isMultipleSelection && getActivity() instanceof SourceImageActivity) {
            SourceImageActivity activity = (SourceImageActivity) getActivity();
            activity.setCheckHaveChoise();
        }
    }

    public boolean haveChoise() {
        return numb > 0;
    }

    @Override
    public void onSelectItem(Object obj) {
        // Multiple mode ignores taps here; the chosen items are gathered later by getSelect.
        if (!isMultipleSelection) {
            MediaInfo media = (MediaInfo) obj;
            setForResult(media);
        }
    }
}
