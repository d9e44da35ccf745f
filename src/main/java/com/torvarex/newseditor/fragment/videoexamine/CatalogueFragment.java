/*
 * Fetches the audit records for the id in the host activity's Intent and lists them as rows in
 * content_container. Each note of each record becomes one row. After the view is created and again
 * after each rebuild, it passes its root view to the host's ChangeHeightListener with code 1, so
 * the host can adjust to the new height. onCreateView binds the container, starts the fetch and
 * reports once; refreshData repeats the fetch, and every rebuild clears the old rows first. The
 * listener is set in onAttach only when the host implements ChangeHeightListener, and it is
 * cleared in onDetach.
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
import com.torvarex.newseditor.utils.api.crms.CRMSshenhe;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CatalogueFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Holds the rows that buildData creates; it is emptied at the start of each rebuild.
     */
    LinearLayout content_container;
    View view;
    /**
     * Read again from the host Intent's "id" extra on every fetch.
     */
    String parentId = null;

    private ChangeHeightListener listener;

    public CatalogueFragment() {
        // Required empty public constructor
    }

    private int height = 0;

    /**
     * Gives the container's laid-out height, which is 0 until a layout pass has run.
     */
    public int getChildHeight() {
        height = content_container.getHeight();
        LogMcloud.e("CatalogueFragment getChildHeight:"+height);
        return height;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CatalogueFragment.
     */
    public static CatalogueFragment newInstance(String param1, String param2) {
        CatalogueFragment fragment = new CatalogueFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Fetches again. Because buildData clears the container first, repeated refreshes do not pile
     * up rows.
     */
    public void refreshData(){
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_catalogue, container, false);
        initView();
        getData();
        measureHeight();
        return view;
    }

    private void getData() {
        // Needs the fragment to be attached, since the id comes from getActivity()'s Intent.
        parentId = getActivity().getIntent().getStringExtra("id");
        CRMSshenhe.getAuditInfo(parentId, new xCallbackOnlySuccess<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only the "data" array is used. If it is missing, the current rows stay as
                    // they are; malformed JSON is caught and printed, and the old rows are also
                    // left in place.
                    JSONArray data = new JSONObject(result).optJSONArray("data");
                    if (data != null){
                        buildData(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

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

    private void buildData(JSONArray arry) throws JSONException {
        content_container.removeAllViews();
        for (int i = 0; i < arry.length(); i++) {
            JSONObject object = arry.optJSONObject(i);
            int level = object.optInt("level");
            String levelString = "";
            // Levels 1 to 7 each map to a fixed label, and any other level leaves the label empty.
            if (level == 1){
                levelString = "一级审核";
            }else if (level == 2){
                levelString = "二级审核";
            }else if (level == 3){
                levelString = "三级审核";
            }else if (level == 4){
                levelString = "四级审核";
            }else if (level == 5){
                levelString = "五级审核";
            }else if (level == 6){
                levelString = "六级审核";
            }else if (level == 7){
                levelString = "七级审核";
            }
            String username = object.optString("username");
            int status = object.optInt("status");
            String examine = "";
            // Only the pass and reject status constants give a result text; any other status
            // leaves it empty.
            if (status == CRMSshenhe.VIDEO_EXAMINE_PASS){
                examine = getString(R.string.examine_pass);
            }else if (status == CRMSshenhe.VIDEO_EXAMINE_REJECT){
                examine = getString(R.string.examine_reject);
            }
            String time = object.optString("time");
            JSONArray notes = object.optJSONArray("note");
            // Rows are made only from notes, so a record with no "note" array, or an empty one,
            // adds no row. For example, a record with two notes gives two rows with the same title
            // and different descriptions.
            if (notes != null) {
                for (int j = 0; j < notes.length(); j++) {
                    JSONObject note = notes.optJSONObject(j);
                    String noteStr = note.optString("note");
                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_catalogue, null);
                    TextView title = (TextView) itemView.findViewById(R.id.tx_title);
                    TextView desc = (TextView) itemView.findViewById(R.id.tx_desc);
                    title.setText(levelString + ":" + "  " + username + "  " + examine + "  " + time);
                    desc.setText(noteStr);
                    content_container.addView(itemView);
                }
            }
        }
        // Reports again now that the row count has changed.
        measureHeight();
    }

    /**
     * Sends the view to the listener with code 1 (OpinionNoteFragment uses 0), so the host can
     * tell the two fragments apart. The first call expects listener to be set, that is, the host
     * implements ChangeHeightListener.
     */
    private void measureHeight() {
        height = view.getHeight();
        listener.changeData(1,view);
        // The posted runnable runs after the pending layout, so the measured height includes the
        // rows just added. It checks listener because the fragment may have been detached by then.
        content_container.post(new Runnable() {
            @Override
            public void run() {
                height = view.getMeasuredHeight();
                LogMcloud.e("CatalogueFragment height:"+height );
                if (listener != null) listener.changeData(1,view);
            }
        });
    }

    private void initView() {
        content_container = (LinearLayout) view.findViewById(R.id.content_container);

    }

}
