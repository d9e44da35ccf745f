/*
 * Shows the media items whose upload failed and lets the user delete one item or send them all
 * back for upload. getDbDatas reads the fail-status rows from a per-user upload database on a new
 * thread, then on the main thread refills mMedias, the list the adapter was given, so
 * notifyDataSetChanged redraws from it. The re-upload button deletes every listed row in the
 * background, then hands the list to the FtpService set through setmFtpService and empties the
 * list. onSizeChange brings the count text and empty image up to date after each change.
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
import com.torvarex.chinamcloudlibrary.Utils.ToastMsg;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.Datbase.UploadDatabaseHelper;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.adapter.UploadFailAdapter;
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

public class FragmentUploadfail extends Fragment implements UploadFailAdapter.OnItemDeleteListener{
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private UploadDatabaseHelper mDbHelper;
    private FtpService mFtpService;
    /**
     * The adapter holds this same list through setData, so it is only changed in place, never
     * reassigned. The deletion loop in deleteDbDatas reads it from a background thread.
     */
    private ArrayList<MediaInfo> mMedias = new ArrayList<>();
    private UploadFailAdapter mAdapter;
    private View mView;
    private RecyclerView mRecyclerView;
    private Button mReUpLoad;
    private ImageView mEmpty;
    private TextView mNotice;


    /**
     * Must be called before the re-upload button can work; while the service is null a click
     * returns without doing anything.
     */
    public void setmFtpService(FtpService ftpService) {
        mFtpService = ftpService;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){  //相当于onResume()
            // setUserVisibleHint can arrive before onCreateView has run initView, so the reload is
            // skipped until the helper and adapter exist.
            if (mDbHelper!=null && mAdapter!=null) {
                getDbDatas();
            }
        }
    }

    public FragmentUploadfail() {
        // Required empty public constructor
    }

    // TODO: Rename and change types and number of parameters
    public static FragmentUploadfail newInstance(String param1, String param2) {
        FragmentUploadfail fragment = new FragmentUploadfail();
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

        mView = inflater.inflate(R.layout.fragment_fragment_uploadfail, container, false);
        initView();
        return mView;
    }

    private void initView() {
        mEmpty = (ImageView) mView.findViewById(R.id.data_none);
        mNotice = (TextView) mView.findViewById(R.id.titles);
        mReUpLoad = (Button) mView.findViewById(R.id.btn_re_upload);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mAdapter = new UploadFailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mMedias);
        Configuration config = new Configuration(getActivity());
        // The database helper is keyed by the logged-in user name, with "zalsatia" used when none is
        // stored.
        mDbHelper = new UploadDatabaseHelper(getActivity(),config.getShardString("LoginUser","zalsatia"));
        mAdapter.setOnItemDeleteListener(this);
        getDbDatas();
        // throttleFirst lets through only the first click in each TIME_INTERVAL_2-second window,
        // so rapid taps cannot start overlapping delete-and-requeue runs.
        RxView.clicks(mReUpLoad)
                .throttleFirst(AppConfigs.TIME_INTERVAL_2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mMedias.size() <= 0){
                            ToastMsg.toastFriee(getActivity(),"没有上传失败的素材。");
                            return;
                        }
                        if (mFtpService == null) {
                            return;
                        }
                        deleteDbDatas();
                    }
                });
    }


    /**
     * 删除数据库数据，并重新加入上传队列
     */
    private void deleteDbDatas() {

        // The emitter never calls onNext, only onComplete, so the hand-off to the service happens
        // in onComplete on the main thread after every row is deleted.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Deletes under STATE_FAIL, the same status getDbDatas reads.
                for (int i = 0;i<mMedias.size();i++){
                    mDbHelper.deleteData(mMedias.get(i), UploadDatabaseHelper.STATE_FAIL);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {

                    }

                    @Override
                    public void onComplete() {
                        // The list is handed to the service before it is cleared, so the service
                        // receives the failed items while the screen shows none.
                        mFtpService.addQueenJudge(mMedias);
                        mMedias.clear();
                        mAdapter.notifyDataSetChanged();
                        onSizeChange();
                    }
                });

    }

    private void onSizeChange() {
        // For example, with three failed items the text reports 3 and the empty image is hidden;
        // at zero the image is shown.
        mNotice.setText("有"+mMedias.size()+"个素材上传失败");
        if (mMedias.size() <= 0){
            mEmpty.setVisibility(View.VISIBLE);
        }else {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据库数据
     */
    private void getDbDatas() {
        Observable.create(new ObservableOnSubscribe<ArrayList<MediaInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<MediaInfo>> e) throws Exception {
                // The rows are read on the background thread and emitted once. Only the
                // main-thread consumer touches mMedias and the adapter.
                ArrayList<MediaInfo> mediaInfos = mDbHelper.getData(UploadDatabaseHelper.STATE_FAIL);
                e.onNext(mediaInfos);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<MediaInfo>>() {
                    @Override
                    public void accept(ArrayList<MediaInfo> medias) throws Exception {
                        mMedias.clear();
                        mMedias.addAll(medias);
                        // The rows are reversed before display, so rows returned as A, B, C are
                        // listed as C, B, A.
                        Collections.reverse(mMedias);
                        mAdapter.notifyDataSetChanged();
                        onSizeChange();
                    }
                });
    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onDelete(int position) {
        // The id is read before the item is removed, because the database delete runs on its own
        // thread while the list changes right away on the main thread.
        final String id = mMedias.get(position).getId();
        new Thread() {
            @Override
            public void run() {
                mDbHelper.deleteData(id,UploadDatabaseHelper.STATE_FAIL);
            }
        }.start();
        mMedias.remove(mMedias.get(position));
        mAdapter.notifyDataSetChanged();
        AppUtils.showToast(getActivity(), "删除了");
        onSizeChange();
    }

    @Override
    public void onDestroy() {
        // The helper is null if onDestroy comes before the view was created. Any exception from
        // close is ignored, so destruction still reaches super.onDestroy.
        if (mDbHelper!=null){
            try {
                mDbHelper.close();
            }catch (Exception e){
            }
        }
        super.onDestroy();
    }
}
