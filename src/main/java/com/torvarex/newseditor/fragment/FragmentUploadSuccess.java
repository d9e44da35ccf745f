/*
 * Lists the media items recorded as successfully uploaded for the current user, read from
 * UploadDatabaseHelper with STATE_SUCCESS. Database reads and bulk deletes run on a new thread
 * through RxJava, then update mMedias, the adapter and the count label back on the main thread.
 * Rows can be removed one at a time through the adapter's delete callback or all at once with the
 * clear button. The list is reloaded each time the fragment becomes visible to the user.
 */
package com.torvarex.newseditor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Utils.Configuration;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.Datbase.UploadDatabaseHelper;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.UploadSuccessAdapter;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.MyObserver;
import com.jakewharton.rxbinding.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class FragmentUploadSuccess extends Fragment implements UploadSuccessAdapter.OnItemDeleteListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageView mEmpty;
    private TextView mNotice;
    /**
     * The list passed to the adapter in initView; every update changes it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<MediaInfo> mMedias=new ArrayList<>();
    private UploadDatabaseHelper mDbHelper;
    private RecyclerView mRecyclerView;
    private UploadSuccessAdapter mAdapter;
    private Button mClear;
    private View mView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only after initView has created the helper and adapter; a visibility change
        // before the view exists is ignored.
        if (getUserVisibleHint() && mDbHelper != null) {
            if (mAdapter != null){
                getDbDatas();
            }
        }
    }




    public FragmentUploadSuccess() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentUploadSuccess.
     */
    public static FragmentUploadSuccess newInstance(String param1, String param2) {
        FragmentUploadSuccess fragment = new FragmentUploadSuccess();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_fragment_upload_success, container, false);
        initView();
        return mView;
    }


    private void initView() {
        mEmpty  = (ImageView) mView.findViewById(R.id.data_none);
        mNotice= (TextView) mView.findViewById(R.id.titles);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mClear = (Button) mView.findViewById(R.id.btn_clear);
        mAdapter = new UploadSuccessAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mMedias);
        Configuration config =new Configuration(getActivity());
        // The database is opened per logged-in user, with "zalsatia" as the fallback user name.
        mDbHelper = new UploadDatabaseHelper(getActivity(), config.getShardString("LoginUser","zalsatia"));
        mAdapter.setOnItemDeleteListener(this);
        // First load; setUserVisibleHint reloads later when the page becomes visible again.
        getDbDatas();

        // throttleFirst passes the first click and drops any more within
        // AppConfigs.TIME_INTERVAL_2 seconds, so one burst of taps starts one bulk delete.
        RxView.clicks(mClear).throttleFirst(AppConfigs.TIME_INTERVAL_2,TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        deleteDbDatas();
                    }
                });

    }


    private void deleteDbDatas() {

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> o) throws Exception {
                // Deletes each listed item on the background thread; the in-memory list is cleared
                // only once all deletes complete.
                for (int i=0;i<mMedias.size();i++){
                    mDbHelper.deleteData(mMedias.get(i), UploadDatabaseHelper.STATE_SUCCESS);
                }
                // No values are emitted, so onNext stays empty and only onComplete updates the
                // screen.
                o.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {}

                    @Override
                    public void onComplete() {
                        mMedias.clear();
                        mAdapter.notifyDataSetChanged();
                        onSizeChange();
                    }
                });


    }

    private void getDbDatas() {
        Observable.create(new ObservableOnSubscribe<ArrayList<MediaInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<MediaInfo>> o) throws Exception {
                // Reads all STATE_SUCCESS rows off the main thread and emits them as one list.
                ArrayList<MediaInfo> mediaInfos = mDbHelper.getData(  UploadDatabaseHelper.STATE_SUCCESS);
                o.onNext(mediaInfos);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<MediaInfo>>() {
                    @Override
                    public void accept(ArrayList<MediaInfo> mediaInfos) throws Exception {
                        mMedias.clear();
                        mMedias.addAll(mediaInfos);
                        // Reversed so rows show in the reverse of the order getData returns; for
                        // example, rows A, B, C display as C, B, A.
                        Collections.reverse(mMedias);
                        mAdapter.notifyDataSetChanged();
                        onSizeChange();

                    }
                });
    }


    private void onSizeChange(){

        // The notice text embeds the current count, and the empty-state image shows only when the
        // count is zero.
        mNotice.setText("有" + mMedias.size() + "个素材上传成功");
        if (mMedias.size() <= 0) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
        }

    }


    /**
     * 此方法需要view实现，注册在itemview点击事件
     * @param position
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * 删除列表当前position
     * @param position
     */
    @Override
    public void onDelete(int position) {
        // The id is read before the item is removed, because the background thread deletes by id
        // after the list has changed.
        final String id = mMedias.get(position).getId();
        // The database delete runs on a plain thread while the list and screen update at once
        // without waiting for it.
        new Thread(){
            @Override
            public void run() {
                mDbHelper.deleteData(id, UploadDatabaseHelper.STATE_SUCCESS);
            }
        }.start();
        mMedias.remove(mMedias.get(position));
        mAdapter.notifyDataSetChanged();
        AppUtils.showToast(getActivity(),"删除了");
        onSizeChange();
    }



    @Override
    public void onDestroy() {
        // Close failures are caught and ignored so super.onDestroy still runs.
        if (mDbHelper!=null){
            try{
            mDbHelper.close();
            }catch (Exception e){

            }
        }
        super.onDestroy();
    }
}
