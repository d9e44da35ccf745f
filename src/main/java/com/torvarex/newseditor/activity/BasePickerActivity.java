/*
 * Abstract base screen for choosing local media and then deleting or uploading the chosen files.
 * onCreate runs a fixed order: read the extras, let the subclass load media, build the shared
 * header and bottom-bar views, bind FtpService, then let the subclass build its own views.
 * Subclasses report how many items are selected through onSelectNumber, which shows or hides the
 * bottom bar. Deletion asks for confirmation, deletes the files on an IO thread, then calls the
 * subclass's delete and onDeleteComplete hooks on the main thread. Upload passes the selection
 * through the static UploadUtils.mediaInfos to UploadInfoActivity and refreshes the upload count
 * when that screen returns result 10000.
 */
package com.torvarex.newseditor.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Utils.FileUtils;
import com.torvarex.chinamcloudlibrary.Views.ImagePop;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.chinamcloudlibrary.model.TaskInfo;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.interfaces.OnPickerSelectListener;
import com.torvarex.newseditor.interfaces.OnUploadsChangeListener;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.MyObserver;
import com.torvarex.newseditor.utils.UploadUtils;
import com.jakewharton.rxbinding.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public abstract class BasePickerActivity extends BaseBackActivity implements View.OnClickListener, OnUploadsChangeListener, OnPickerSelectListener {
    /**
     * Null until MyServiceConnection receives the binder, so code that reads the upload list must
     * wait for the connection or check for null.
     */
    protected FtpService mFtpService;
    protected Button mDeleteButton;
    protected TextView mCheckAll;
    protected TaskInfo taskInfo;
    /**
     * State of the select-all toggle. onClick passes this value to the subclass's onSelectAll
     * before setBaseSelectAllStatus flips it, so the first click sees true.
     */
    protected boolean checkAll = true;
    protected TextView mUpLoadingSize;
    protected Button mUpLoadBtton;
    /**
     * Taken from the "fromRecord" extra and defaults to false; subclasses use it in setMediaDatas
     * to pick how media is loaded.
     */
    protected boolean fromRecord = false;
    protected boolean isClassify = true;
    private ServiceConnection connection;
    protected int scheme;
    protected View bottom_Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromRecord = bundle.getBoolean("fromRecord");
        }
        scheme = AppConfigs.config.getUploadmode();
        setMediaDatas();
        intBaseView();
        bindFtpService();
        intSpecialView();
    }

    protected void intBaseView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskInfo = bundle.getParcelable("taskInfo");
        }
        setTitles(getString(R.string.local_matter));
        mUpLoadBtton = (Button) findViewById(R.id.btn_program_album);
        mUpLoadingSize = (TextView) findViewById(R.id.end_icon);
        mCheckAll = (TextView) findViewById(R.id.end_tx);
        mCheckAll.setText(R.string.alll_select);
        mDeleteButton = (Button) findViewById(R.id.btn_other_album);
        bottom_Layout = findViewById(R.id.bottom_bar);
        // The bar starts hidden and disabled, and onSelectNumber shows it once at least one item
        // is selected.
        bottom_Layout.setVisibility(View.INVISIBLE);
        bottom_Layout.setEnabled(false);
        mDeleteButton.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
        // A config value of 0 hides both upload controls, and any other value shows them.
        if (AppConfigs.config.getIsUpload() == 0) {
            mUpLoadBtton.setVisibility(View.GONE);
            mUpLoadingSize.setVisibility(View.GONE);
        } else {
            mUpLoadBtton.setVisibility(View.VISIBLE);
            mUpLoadingSize.setVisibility(View.VISIBLE);
        }
        rxBindView();
    }

    private void rxBindView() {
        // throttleFirst lets the first tap through and drops further taps within the interval, so
        // a quick double tap opens only one screen.
        RxView.clicks(mUpLoadingSize).throttleFirst(AppConfigs.TIME_INTERVAL_1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(BasePickerActivity.this, FtpUploadsActivity.class);
                startActivity(intent);
            }
        });

        RxView.clicks(mUpLoadBtton).throttleFirst(AppConfigs.TIME_INTERVAL_2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onUploadSelect();
            }
        });
    }


    /**
     * Binds only when no service is held yet. BIND_AUTO_CREATE starts the service if it is not
     * running, and the stored connection is the one onDestroy unbinds.
     */
    private void bindFtpService() {
        if (mFtpService == null) {
            Intent intent = new Intent(this, FtpService.class);
            connection = new MyServiceConnection();
            bindService(intent, connection, BIND_AUTO_CREATE);
        } else {
            setmUpLoadingSize();
        }
    }

    /**
     * Shows the size of the service's upload list, so mFtpService must be non-null before this is
     * called.
     */
    protected void setmUpLoadingSize() {
        mUpLoadingSize.setText(String.valueOf(mFtpService.getUploadList().size()));
    }

    @Override
    public void onChange(int numb) {
        setmUpLoadingSize();
    }

    @Override
    public void onSelectNumber(int numb) {
        // A positive count enables and shows the bar. Zero hides it with GONE but leaves it
        // enabled.
        if (numb > 0) {
            bottom_Layout.setEnabled(true);
            bottom_Layout.setVisibility(View.VISIBLE);
        } else {
            bottom_Layout.setVisibility(View.GONE);
        }
    }

    @Override
    public abstract int getResID();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_other_album:
                onDelete();
                break;
            case R.id.end_icon:
                Intent intent = new Intent(this, FtpUploadsActivity.class);
                startActivity(intent);
                break;
            case R.id.end_tx:
                onSelectAll();
                setBaseSelectAllStatus();
                break;
        }
    }

    private void setBaseSelectAllStatus() {
        checkAll = !checkAll;
        if (checkAll) {
            mCheckAll.setText("全选");
        } else {
            mCheckAll.setText("取消");
        }
    }

    protected abstract void onSelectAll();


    /**
     * Builds the confirmation title from the items the subclass returns. One item gets singular
     * wording chosen by its type. Several items get mixed wording if images and non-images are
     * both present, and otherwise the count plus the type. For example, three images append " 3 "
     * and then the photo suffix. Any type other than TYPE_IMAGE is worded as video here.
     */
    protected void onDelete() {
        final List<MediaInfo> medias = setDeleteDatas();
        bottom_Layout.setVisibility(View.VISIBLE);
        ImagePop pop = new ImagePop();
        StringBuffer title = new StringBuffer();
        title.append("允许“小编快跑”删除");
        if (medias.size() == 1) {
            if (medias.get(0).getType() == MediaInfo.TYPE_IMAGE) {
                title.append("这张照片？");
            } else {
                title.append("这个视频？");
            }
        } else {
            boolean isPicture = false;
            boolean isVideo = false;
            // Stops scanning as soon as both kinds have been seen.
            for (int i = 0; i < medias.size(); i++) {
                if (isPicture && isVideo) {
                    break;
                } else {
                    if (medias.get(i).getType() == MediaInfo.TYPE_IMAGE) {
                        isPicture = true;
                    } else {
                        isVideo = true;
                    }
                }
            }
            if (isPicture && isVideo) {
                title.append("这些项目？");
            } else if (isPicture) {
                title.append(" ");
                title.append(medias.size());
                title.append(" 张照片？");
            } else {
                title.append(" ");
                title.append(medias.size());
                title.append(" 个视频？");
            }
        }
        // Passes the first item's path to the popup, so setDeleteDatas must return at least one
        // item. Files are deleted only when the user confirms.
        pop.showPop(this, title.toString(), medias.get(0).getPath(), new OnPopClicklistener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void OnMakeSure(String s) {
                okayDelete(medias);
            }
        });
    }

    /**
     * Deletes each file on an IO thread. Images map to IMAGE, videos to VIDEO, and every other
     * type to AUDIO. The per-file onNext values are ignored, and the subclass hooks run on the
     * main thread only after onComplete, once every file in the list has been handled.
     */
    private void okayDelete(final List<MediaInfo> medias) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> o) throws Exception {
                FileUtils.MediaType deleteType;
                for (MediaInfo media : medias) {
                    int type = media.getType();
                    if (type == MediaInfo.TYPE_IMAGE) {
                        deleteType = FileUtils.MediaType.IMAGE;
                    } else if (type == MediaInfo.TYPE_VIDEO) {
                        deleteType = FileUtils.MediaType.VIDEO;
                    } else {
                        deleteType = FileUtils.MediaType.AUDIO;
                    }
                    FileUtils.deleteMedia(deleteType, media.getPath(), BasePickerActivity.this);
                    o.onNext(0);
                }
                o.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Integer>() {
            @Override
            public void onNext(Integer value) {

            }

            @Override
            public void onComplete() {
                delete();
                onDeleteComplete();
            }
        });

    }

    /**
     * Returning null cancels the upload: onUploadSelect then does nothing.
     */
    protected abstract List<MediaInfo> setUploadSelectData();

    protected abstract List<MediaInfo> setDeleteDatas();

    protected abstract void delete();

    protected abstract void onDeleteComplete();


    /**
     * The selection goes to the next screen through the shared static list UploadUtils.mediaInfos,
     * which is cleared first. The bundle carries only taskInfo and, when classified, the first
     * item's type under "classify". Request code 1000 is matched in onActivityResult.
     */
    private void onUploadSelect() {
        final List<MediaInfo> select = setUploadSelectData();
        if (select != null) {
            UploadUtils.mediaInfos.clear();
            UploadUtils.mediaInfos.addAll(select);
            Intent intent = new Intent(BasePickerActivity.this, UploadInfoActivity.class);
            Bundle bundle = new Bundle();
            if (taskInfo != null) {
                bundle.putParcelable("taskInfo", taskInfo);
            }
            if (isClassify()) {
                bundle.putInt("classify", select.get(0).getType());
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        }
    }

    protected abstract boolean isClassify();


    protected abstract void setMediaDatas();

    protected abstract void intSpecialView();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 10000 for request 1000 refreshes the count and clears the selection. Any
        // other result leaves the screen unchanged.
        if (requestCode == 1000 && resultCode == 10000) {
            if (mFtpService != null) {
                setmUpLoadingSize();
            }
            resetState();
        }
    }

    /**
     * The base class only hides the bottom bar; subclasses override this to clear their selection
     * as well.
     */
    protected void resetState() {
        bottom_Layout.setVisibility(View.GONE);
    }


    class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stores the service, registers this activity so onChange fires when the upload list
            // changes, and shows the current count.
            mFtpService = ((FtpService.FtpBinder) iBinder).getService();
            mFtpService.setOnUploadsChangeListener(BasePickerActivity.this);
            setmUpLoadingSize();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the connection created in bindFtpService.
        unbindService(connection);
    }
}
