/*
 * Shows the upload queue held by a bound FtpService and lets the user pause or resume it, taking
 * the current network type into account. onCreateView registers a network receiver, builds the
 * views and binds the service. Only after onServiceConnected sets mFtpService does buildDta give
 * the adapter the service's upload list and wire the refresh and delete callbacks, so code that
 * touches mFtpService must wait for that. The service reports list changes through onChange and
 * the receiver reports network changes through onNetChange. Both feed the button label and the
 * count text. onDestroy unregisters the receiver and unbinds.
 */
package com.torvarex.newseditor.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Utils.Configuration;
import com.torvarex.chinamcloudlibrary.Views.PopFactroy;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.adapter.UploadIngAdapter;
import com.torvarex.newseditor.interfaces.OnUploadsChangeListener;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.net.NetChangeControl;
import com.torvarex.newseditor.utils.net.NetEvevt;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class FragmentUploading extends Fragment implements OnUploadsChangeListener, NetEvevt {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    //服务连接
    private MyServiceConnection connection;
    private FtpService mFtpService;
    private RecyclerView mRecyclerView;
    private UploadIngAdapter adapter;
    private View mView;
    private Button mStopUpLoad;
    private ImageView mEmpty;
    private TextView titles;
    /**
     * Created once per fragment and kept if the view is recreated. initNetStatusBroad still runs
     * on every onCreateView.
     */
    private NetChangeControl netChangeControl = null;
    private Configuration config;

    /**
     * Gets the service from whichever comes last, setOnSetFtpListener or onServiceConnected. Each
     * checks whether the other side is already set.
     */
    private OnSetFtpListener mOnSetFtpListener;


    public FragmentUploading() {
        // Required empty public constructor
    }

    public static FragmentUploading newInstance(String param1, String param2) {
        FragmentUploading fragment = new FragmentUploading();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_fragment_uploading, container, false);
        if (netChangeControl == null) {
            netChangeControl = new NetChangeControl(getActivity(), this);
        }
        netChangeControl.initNetStatusBroad();
        config = new Configuration(getActivity());
        initView();
        // The same connection object is reused, so the unbindService call in onDestroy uses the
        // connection that was passed to bindService.
        if (connection == null) {
            connection = new MyServiceConnection();
        }
        bindServices();
        return mView;
    }

    private void bindServices() {
        Intent intent = new Intent(getActivity(), FtpService.class);
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /***
     * 绑定初始化传送数据适配器
     */
    private void buildDta() {
        // The adapter is given the service and the service's own upload list, so rows reflect the
        // service's list rather than a copy made here.
        adapter.mFtpService = mFtpService;
        adapter.setData(mFtpService.getUploadList());
        adapter.setOnRefreshListener(new UploadIngAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onUpLoadSize();
            }
        });

        adapter.setOnItemDeleteListener(new UploadIngAdapter.OnItemDeleteListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onDelete(int position) {
                // The service removes the entry at this position from its list, and the adapter
                // then redraws from that same list.
                mFtpService.onDelete(position);
                adapter.notifyDataSetChanged();
                AppUtils.showToast(getActivity(), "删除了");
                onUpLoadSize();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Sets the count and empty image as soon as the service's list is first attached.
        onUpLoadSize();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {  //相当于onResume()
            // Before binding, mFtpService is null and onUpLoadSize would dereference it, so the
            // refresh waits for the connection.
            if (mFtpService != null) {
                onUpLoadSize();
            }
        }
    }

    /**
     * Cancel leaves needCheckNetWord on, so the next resume on mobile data prompts again. Confirm
     * turns it off and starts uploading, so later resumes skip the prompt.
     */
    public void showPop() {
        PopFactroy pop = new PopFactroy();
        pop.showPrompt(getActivity(), new OnPopClicklistener() {
            @Override
            public void onCancel() {
                mFtpService.needCheckNetWord = true;
            }

            @Override
            public void OnMakeSure(String obj) {
                mFtpService.needCheckNetWord = false;
                mStopUpLoad.setText("暂停上传");
                mFtpService.startUpload();
            }
        }, "提示", "已开启仅在wifi下回传，是确定继续上传?");
    }


    /**
     * view console init
     */
    private void initView() {
        mEmpty = (ImageView) mView.findViewById(R.id.data_none);
        mStopUpLoad = (Button) mView.findViewById(R.id.btn_stop_upload);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        titles = (TextView) mView.findViewById(R.id.titles);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UploadIngAdapter();
        // Only the first click in each TIME_INTERVAL_1-second window is handled.
        RxView.clicks(mStopUpLoad)
                .throttleFirst(AppConfigs.TIME_INTERVAL_1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Clicks do nothing while the service is unbound or the queue is empty.
                        if (mFtpService != null && mFtpService.getUploadList().size() != 0) {
                            //上传暂停，即取消。
                            if (mFtpService.isCancel()) {
                                // When paused, resuming depends on the network: with no network
                                // only a toast is shown, on wifi upload starts, and on mobile data
                                // a prompt is shown while the check is on and "onlyWifi" is true
                                // (the default); otherwise it starts too.
                                if (netMobile == -1) {
                                    AppUtils.showToast(getActivity(), "暂无网络");
                                } else if (netMobile == 1 || !mFtpService.needCheckNetWord || !config.getShardBoolean("onlyWifi", true)) {
                                    mStopUpLoad.setText("暂停上传");
                                    mFtpService.startUpload();
                                } else //网络是移动网络，设置需要判断时
                                    if (mFtpService.needCheckNetWord && netMobile == 0 && config.getShardBoolean("onlyWifi", true)) {
                                        showPop();
                                    }
                            } else {
                                // isCancel false means uploads are running, so this pauses them
                                // and relabels the button to offer resuming.
                                mStopUpLoad.setText("继续上传");
                                mFtpService.cancel();
                            }
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both steps rely on onCreateView having registered the receiver and bound the service,
        // since they are undone here without checks.
        netChangeControl.onUnregisterReceiver();
        getActivity().unbindService(connection);
    }

    public void setOnSetFtpListener(OnSetFtpListener onSetFtpListener) {
        mOnSetFtpListener = onSetFtpListener;
        if (mFtpService != null) {
            mOnSetFtpListener.setFtpServer(mFtpService);
        }
    }

    /**
     * 说在上传列表行改变
     *
     * @param numb mSizes
     */
    @Override
    public void onChange(int numb) {
        // The service calls this when its list changes. The argument is unused because the count
        // is read straight from the service's list.
        onUpLoadSize();
    }


    //-1无网络  0移动网络 1wifi
    private int netMobile;

    /**
     * 网络获入状态，改动条件
     *
     * @param netstatus evet
     */
    @Override
    public void onNetChange(int netstatus) {
        netMobile = netstatus;
        // Only the label changes here, and mFtpService is not touched. For example, a status of 0
        // with onlyWifi unset (default true) switches the label to the resume text.
        if (netMobile == -1 || (netMobile == 0 && config.getShardBoolean("onlyWifi", true))) {
            mStopUpLoad.setText("继续上传");
        }
    }

    /**
     * 设置在上传组件UI
     */
    private void onUpLoadSize() {
        // Callers must run after binding, since mFtpService is dereferenced without a null check.
        titles.setText("还有" + mFtpService.getUploadList().size() + "个素材正在上传");
        if (mFtpService.getUploadList().size() <= 0) {
            mEmpty.setVisibility(View.VISIBLE);
        }else {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Service 链接
     */
    class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFtpService = ((FtpService.FtpBinder) service).getService();
            // The label follows the same rules the click handler uses. A paused service shows the
            // resume label; no network, or mobile data while the check and onlyWifi are both on,
            // also shows resume. Otherwise it shows pause.
            if (mFtpService.isCancel()) {
                mStopUpLoad.setText("继续上传");
            } else if (netMobile == -1 || (mFtpService.needCheckNetWord && netMobile == 0
                    && config.getShardBoolean("onlyWifi", true))) {
                mStopUpLoad.setText("继续上传");
            } else {
                mStopUpLoad.setText("暂停上传");
            }
            // The fragment registers for list changes before buildDta, so the adapter and count
            // are set up from the first callback on.
            mFtpService.setOnUploadsChangeListener(FragmentUploading.this);
            buildDta();
            if (mOnSetFtpListener != null) {
                mOnSetFtpListener.setFtpServer(mFtpService);
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Lets another component receive the bound FtpService once it is available, as
     * FragmentUploadfail needs it through setmFtpService.
     */
    public interface OnSetFtpListener {
        void setFtpServer(FtpService mFtpService);
    }

}
