/*
 * Shows a list of DataContent entries as name/value rows in content_container and passes its root
 * view to the host's ChangeHeightListener with code 0 whenever rows are added. Data can arrive
 * before or after the view exists: setData always stores the list, and it builds rows only when
 * the container is bound. onCreateView then builds rows from any list stored earlier. The listener
 * is set in onAttach only when the host implements ChangeHeightListener, and it is cleared in
 * onDetach.
 */
package com.torvarex.newseditor.fragment.videoexamine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Utils.LogMcloud;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.interfaces.ChangeHeightListener;
import com.torvarex.newseditor.model.DataContent;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class OpinionNoteFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    LinearLayout content_container;
    View view;
    private int height;


    /**
     * Appends rows without clearing, so each call adds to what is already shown; data that comes
     * before onCreateView is kept and shown once the view exists.
     */
    public void setData (ArrayList<DataContent> data){
        this.mDatas = data;
        // Before onCreateView the container is not bound, so the list is only stored.
        if (content_container == null) return;
        if (mDatas != null){
            for (int i = 0; i < mDatas.size(); i++) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_opinion, null);
                content_container.addView(itemView);
                TextView titles = (TextView) itemView.findViewById(R.id.title);
                TextView desc = (TextView) itemView.findViewById(R.id.tx_desc);
                // Each entry's datas object supplies "name", shown with a trailing colon, and
                // "value". optString returns "" for a missing key.
                titles.setText(mDatas.get(i).datas.optString("name") + ":");
                String value = mDatas.get(i).datas.optString("value");
                // An empty value gets a different text color and placeholder text. For example, ""
                // shows the placeholder in that color, while "abc" is shown as it is in the
                // default color.
                if (value.equals("")){
                    desc.setTextColor(0xff777777);
                }
                value = value.equals("")?"（未填写）":value;
                desc.setText(value);
            }
            // Reports again once the new rows are in the container.
            measureHeight();
        }

    }

    /**
     * Last list passed to setData; onCreateView uses it to build the rows once the view exists.
     */
    ArrayList<DataContent> mDatas;

    private ChangeHeightListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChangeHeightListener) {
            listener = (ChangeHeightListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public OpinionNoteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OpinionNoteFragment.
     */
    public static OpinionNoteFragment newInstance(String param1, String param2) {
        OpinionNoteFragment fragment = new OpinionNoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the view to the listener with code 0, first right away and again after layout through
     * post. By the second report the measured height includes the new rows, and listener is
     * checked in case of detachment. The first call expects the host to implement
     * ChangeHeightListener.
     */
    private void measureHeight() {
        height = view.getHeight();
        listener.changeData(0,view);
        content_container.post(new Runnable() {
            @Override
            public void run() {
                height = view.getMeasuredHeight();
                LogMcloud.e("OpinionNoteFragment height:"+height );
                if (listener != null) listener.changeData(0,view);
            }
        });
    }

    /**
     * Gives the container's current laid-out height, which is 0 before the first layout pass.
     */
    public int getChildHeight() {
        height = content_container.getHeight();
        LogMcloud.e("OpinionNoteFragment getChildHeight:"+height);
        return height;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_opinion_note, container, false);
        initView();
        // Builds rows for a list given before the view existed. setData reports the height itself
        // in this case, and the next line reports once more.
        if (mDatas != null) setData(mDatas);
        measureHeight();
        return view;
    }

    private void initView() {
        content_container = (LinearLayout) view.findViewById(R.id.content_container);

    }



}
