/*
 * Demo screen for NewPickerAdapter. It merges MediaUtil's image and video lists, groups them with
 * PickerGroups.getPikerGroup and shows the sections in a four-column grid. A select-all control
 * alternates between selecting and clearing everything, a list control shows how many items are
 * chosen, and the live count from the adapter's listener appears in numb.
 */
package com.torvarex.newseditor.adapter.myadapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.interfaces.OnPickerSelectListener;
import com.torvarex.newseditor.model.Pickers;
import com.torvarex.newseditor.utils.MediaUtil;
import com.torvarex.newseditor.utils.PickerGroups;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    NewPickerAdapter adapter;
    /**
     * Holds the argument for the next selectAllMedias call and is flipped after each click, so
     * clicks alternate between select-all and clear-all.
     */
    boolean selectAllNext = true;
    TextView select,numb,list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        numb = (TextView) findViewById(R.id.numb);
        select = (TextView) findViewById(R.id.select);
        list = (TextView) findViewById(R.id.list);
        select.setText("全选");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is only created further down in onCreate, so this works because
                // clicks can arrive only after onCreate returns.
                adapter.selectAllMedias(selectAllNext);
                selectAllNext = !selectAllNext;
                if (selectAllNext) {
                    select.setText("取消全部");
                } else {
                    select.setText("全选");
                }
            }
        });

        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the selection on demand instead of trusting the adapter's running
                // counter.
                int numb = adapter.selectedList(false).size();
                list.setText(numb + "");

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // This local List takes the name of the TextView field from here to the end of onCreate.
        // The click handler above still uses the field.
        List<Pickers> list = new ArrayList<>();
        ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
        mediaInfos.addAll(MediaUtil.image);
        mediaInfos.addAll(MediaUtil.video);

        list.addAll(PickerGroups.getPikerGroup(mediaInfos));

        adapter = new NewPickerAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // SectionedSpanSizeLookup takes both the adapter and the manager to work out each
        // position's span in the four-column grid.
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The listener is attached only after setData, so counts appear in numb from the first
        // toggle on.
        adapter.setData(list);

        adapter.setSelectListener(new OnPickerSelectListener() {
            @Override
            public void onSelectNumber(int numbs) {
                numb.setText("" + numbs);
            }

            @Override
            public void onSelectItem(Object o) {

            }
        });
    }
}
