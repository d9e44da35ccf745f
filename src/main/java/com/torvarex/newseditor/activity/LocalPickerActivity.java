/*
 * Fills a four-column grid of local media with section headers, on top of the selection, upload
 * and delete flow of BasePickerActivity. setMediaDatas makes mPickers either by grouping
 * MediaUtil.all straight away or, when fromRecord is set, by querying media on a background thread
 * and grouping the results on the main thread. intSpecialView builds the adapter and gives it
 * mPickers. Select-all, the selection counts, the upload and delete lists, and the reset all go
 * through the adapter.
 */
package com.torvarex.newseditor.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvarex.chinamcloudlibrary.Utils.MediaPickerUtils;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.myadapter.NewPickerAdapter;
import com.torvarex.newseditor.adapter.myadapter.SectionedSpanSizeLookup;
import com.torvarex.newseditor.model.Pickers;
import com.torvarex.newseditor.utils.MediaUtil;
import com.torvarex.newseditor.utils.PickerGroups;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocalPickerActivity extends BasePickerActivity{

    private RecyclerView mRecyclerView;
    private ArrayList<Pickers> mPickers;
    private NewPickerAdapter mPickerAdapter;

    @Override
    protected void onSelectAll() {
        mPickerAdapter.selectAllMedias(checkAll);
    }

    @Override
    public int getResID() {
        return R.layout.activity_local_picker;
    }


    @Override
    protected void setMediaDatas() {
        // A new list is made on each call, and intSpecialView hands this same list to the adapter.
        mPickers = new ArrayList<>();
        // With fromRecord set, the list stays empty until the background query delivers; otherwise
        // it is filled at once from MediaUtil.all.
        if (fromRecord){
            getMedias();
        }else {
            mPickers.clear();
            mPickers.addAll(PickerGroups.getPikerGroup(MediaUtil.all));
        }
    }

    private void getMedias(){
        try {
            // The media query runs on an io thread, and its result is observed on the main thread,
            // where the list and adapter are changed.
            Observable.create(new ObservableOnSubscribe<ArrayList<MediaInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<MediaInfo>> e) throws Exception {
                    ArrayList<MediaInfo> all = MediaPickerUtils.getMediaInfo
                            (LocalPickerActivity.this);
                    e.onNext(all);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Consumer<ArrayList<MediaInfo>>() {
                        @Override
                        public void accept(ArrayList<MediaInfo> obj) throws Exception {
                            // The delivered list is copied before grouping, so the grouped picker
                            // data does not depend on the emitted list.
                            ArrayList<MediaInfo> datas = new ArrayList<>();
                            datas.addAll(obj);
                            mPickers.clear();
                            mPickers.addAll(PickerGroups.getPikerGroup(datas));
                            mPickerAdapter.setData(mPickers);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }catch (Exception e){

        }

    }
    @Override
    protected void intSpecialView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Four columns per row; SectionedSpanSizeLookup asks the adapter how many of those columns
        // each position spans.
        GridLayoutManager manager = new GridLayoutManager(this,4);
        mPickerAdapter = new NewPickerAdapter(this,this);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mPickerAdapter, manager));
        mRecyclerView.setLayoutManager(manager);
        mPickerAdapter.setData(mPickers);
        mRecyclerView.setAdapter(mPickerAdapter);
    }

    @Override
    protected List<MediaInfo> setUploadSelectData() {
        // The adapter's selectedList is called with false here and with true for the delete list.
        return mPickerAdapter.selectedList(false);
    }

    @Override
    protected List<MediaInfo> setDeleteDatas() {
        return mPickerAdapter.selectedList(true);
    }

    @Override
    protected void delete() {
        mPickerAdapter.delete();
    }

    @Override
    protected void onDeleteComplete() {
        mPickerAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isClassify() {
        return false;
    }


    @Override
    public void onSelectItem(Object obj) {

    }

    @Override
    public void onSelectNumber(int numb) {
        super.onSelectNumber(numb);
        // Both labels show the count taken from the adapter, not the numb value passed in.
        mUpLoadBtton.setText("上传("+mPickerAdapter.getSelectNumber()+")");
        mDeleteButton.setText("删除("+mPickerAdapter.getSelectNumber()+")");
    }

    @Override
    protected void resetState(){
        super.resetState();
        // After the base reset, every selection in the adapter is cleared as well.
        mPickerAdapter.selectAllMedias(false);
    }
}
