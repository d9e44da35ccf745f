/*
 * Shows one group list of media, either images or videos, in a four-column sectioned grid, and
 * forwards selection, deletion and select-all calls to its NewPickerAdapter. The type argument set
 * by newInstance decides in onCreate which of the host ClassifyPickerActivity's lists is shown,
 * and onCreateView builds the adapter and hands it that list. Every public method except
 * setSelectListener uses the adapter, so onCreateView must have run first. A listener set before
 * that is held in a field until the adapter exists.
 */
package com.torvarex.newseditor.fragment.classify;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.activity.ClassifyPickerActivity;
import com.torvarex.newseditor.adapter.myadapter.NewPickerAdapter;
import com.torvarex.newseditor.adapter.myadapter.SectionedSpanSizeLookup;
import com.torvarex.newseditor.interfaces.OnPickerSelectListener;
import com.torvarex.newseditor.model.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择列表的fragment
 */
public class PickerFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private NewPickerAdapter mPickerAdapter;
    private View root;
    private ArrayList<Pickers> mPickers;
    private Context context;
    /**
     * Holds a listener only while the adapter does not exist yet; setRecyclerView passes it on
     * when it builds the adapter.
     */
    private OnPickerSelectListener selectListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // TYPE_IMAGE shows the activity's image groups, and any other value shows its video
            // groups. The list is the activity's own field, so this fragment and the activity
            // share the same object. Without arguments, mPickers stays null.
            if (bundle.getInt("type") == MediaInfo.TYPE_IMAGE) {
                mPickers = ((ClassifyPickerActivity) getActivity()).mImagePickers;
            } else {
                mPickers = ((ClassifyPickerActivity) getActivity()).mVideoPickers;

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.picker_recycler_view, container, false);
        mRecyclerView = root.findViewById(R.id.picker_recycler);
        setRecyclerView();
        return root;
    }

    private void setRecyclerView() {

        mPickerAdapter = new NewPickerAdapter(context);
        if (mPickerAdapter.getSelectListener() == null && selectListener != null) {
            mPickerAdapter.setSelectListener(selectListener);
        }

        // Four columns; span sizes per position come from SectionedSpanSizeLookup, which is given
        // both the adapter and this manager.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mPickerAdapter, manager));
        mRecyclerView.setLayoutManager(manager);

        mPickerAdapter.setData(mPickers);

        mRecyclerView.setAdapter(mPickerAdapter);

    }

    /**
     * @param type 1 为图片 2 为视频
     */
    public static PickerFragment newInstance(int type) {
        Bundle args = new Bundle();
        // Stored as a Serializable Integer; onCreate reads it back with getInt, and only
        // MediaInfo.TYPE_IMAGE selects the image list, so any other number means video.
        args.putSerializable("type", type);
        PickerFragment fragment = new PickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取当前选中的列表
     */
    public List<MediaInfo> selectedList(boolean detlete) {
        // Needs onCreateView to have built the adapter; the boolean is passed through unchanged.
        return mPickerAdapter.selectedList(detlete);
    }

    /**
     * 执行删除操作
     */
    public void delete() {
        mPickerAdapter.delete();
    }

    public void selectAllMedias(boolean b) {
        mPickerAdapter.selectAllMedias(b);
    }

    public void setSelectListener(OnPickerSelectListener selectListener) {
        // After onCreateView the adapter takes the listener at once; before it, the listener waits
        // in the field for setRecyclerView.
        if (mPickerAdapter != null) {
            mPickerAdapter.setSelectListener(selectListener);
        } else {
            this.selectListener = selectListener;
        }
    }

    public void notifyDataSetChanged() {
        mPickerAdapter.notifyDataSetChanged();
    }

    public int getSelectNumber() {
        return mPickerAdapter.getSelectNumber();
    }

    public void setData(List<Pickers> list) {
        // Replaces only the adapter's data; the field mPickers, and so the activity's list, keeps
        // its old reference.
        mPickerAdapter.setData(list);
    }
}
