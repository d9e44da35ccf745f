/*
 * Records camera video to an MP4 file on external storage through a RESClient that draws the
 * camera preview onto a TextureView and applies GPU filters to it. initWidget builds the views,
 * the RESClient and its RESConfig from a saved LiveConfig. setOrientation then schedules two steps
 * on the main-thread handler: prepare plus preview at 300 ms, then a presenter createTask at 600
 * ms. The shutter toggles recording through the flags isStartRecord and isStopRecord, which the
 * click handlers, onPause and the record-finished callback all share, while a self-repeating
 * handler message drives the elapsed-time label. A filter strip and a range bar rebuild or tune
 * the hardware filter chain, and turning the device sideways while idle hands over to a landscape
 * recording activity.
 */
package com.obnotia.livinglibrary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appyvet.rangebar.RangeBar;
import com.bumptech.glide.Glide;
import com.obnotia.livinglibrary.adapter.BaseRecyclerAdapter;
import com.obnotia.livinglibrary.adapter.FilterAdapter;
import com.obnotia.livinglibrary.base.BaseActivity;
import com.obnotia.livinglibrary.beans.CreateTask;
import com.obnotia.livinglibrary.beans.FilterItem;
import com.obnotia.livinglibrary.beans.LiveConfig;
import com.obnotia.livinglibrary.presenter.PushLocalContract;
import com.obnotia.livinglibrary.presenter.PushLocalPresenter;
import com.obnotia.livinglibrary.utils.AlbumNotifyHelper;
import com.obnotia.livinglibrary.utils.Constance;
import com.obnotia.livinglibrary.utils.LocaleRecordUtils;
import com.obnotia.livinglibrary.utils.SystemUtil;
import com.obnotia.livinglibrary.utils.UserFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import me.lake.librestreaming.client.RESClient;
import me.lake.librestreaming.client.SrsMp4Muxer;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.model.Size;
import me.lake.librestreaming.sample.hardfilter.extra.GPUImageCompatibleFilter;
import me.lake.librestreaming.sample.ui.AspectTextureView;

/**
 * Serves as the presenter's view, the preview surface listener and the click listener for every
 * button, so most behaviour below is reached through framework callbacks or delayed runnables on
 * myHandler.
 */
public class LocalRecordPushActivity extends BaseActivity<PushLocalPresenter> implements PushLocalContract.View, TextureView.SurfaceTextureListener, View.OnClickListener {
    public static final int EDIT_TYPE_NONE = 0;
    /**
     * The what value of the clock message handled by myHandler. Removing messages with this value
     * stops the clock.
     */
    private static final int TIME_STAMP = 1000;
    protected RESClient resClient;
    protected RESConfig resConfig;
    protected boolean isstartPreview = false;
    protected TextView pushLocaleTime;
    protected ImageView localeBottomControlSwitch;
    protected ImageView localeBottomControlShutter;
    protected ImageView localeBottomControlFile;
    protected ImageView localeBottomBaseLight;
    protected ImageView localeBottomBaseBeauty;

    protected RangeBar rangebar1;

    protected ImageView reBack;
    protected ImageView result_sure_video;
    protected LinearLayout make_video_sure;
    protected LinearLayout make_video;

    protected LinearLayout localeBottomBaseControl;
    protected RelativeLayout filter_btn_layout;
    protected RelativeLayout rangebar_layout;
    protected RecyclerView recyclerView_filter;
    protected ImageView filter_btn;
    protected ImageView mFocusImage;
    protected CreateTask mTask;
    protected ImageView localeBottomBaseFocus;
    protected ImageView localeBottomBaseFilter;
    private FilterAdapter filterAdapter;
    /**
     * Base bit rate. It is multiplied by 1000 when stored in resConfig, so the default 1500
     * becomes 1,500,000.
     */
    protected int mRate = 1500;
    protected int fps = 25;
    /**
     * Handed to resConfig.setFilterMode in initWidget, before prepare runs.
     */
    protected int filtermode = 1;
    /**
     * Folder for recordings: the DCIM directory at the root of external storage.
     */
    protected String baseRecordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM";
    /**
     * Path of the current recording. Each shutter start replaces it, and the confirm button sends
     * it back to the caller.
     */
    protected String recordPath = "";
    /**
     * showContent uses this both as the task input and as the RTMP address configured on the
     * client.
     */
    protected String quicklyRtmp = "rtmp://203.0.113.10/live/push";
    /**
     * Elapsed recording seconds shown in pushLocaleTime. It is set back to 0 wherever this class
     * stops a recording.
     */
    protected int time;
    /**
     * Read from the launching intent. When true, a finished recording shows the confirm panel so
     * the caller can receive the path.
     */
    protected boolean isGet = false;
    protected LiveConfig config;
    protected FilterItem mfilter;
    /**
     * Surface and size saved by onSurfaceTextureAvailable so the delayed prepare step can start
     * the preview on them.
     */
    protected SurfaceTexture texture;
    protected int sw;
    protected int sh;
    /**
     * isStartRecord holds from the shutter press until onRecordFinished, or until the delayed
     * start aborts. isStopRecord marks that stopRecord was already requested and keeps the stop
     * paths from calling it twice.
     */
    protected boolean isStartRecord = false;
    protected boolean isStopRecord = false;
    /**
     * Set when the file button stops a recording, so onRecordFinished opens the picker only after
     * the file is complete.
     */
    protected boolean isJumpToOtherActivity = false;
    /**
     * Result of resClient.prepare. onResume restarts streaming only once this is true.
     */
    private boolean isPrepared = false;
    protected Animation mShowAction;
    protected Animation mHiddenAction;
    protected AspectTextureView txv_preview;
    /**
     * A new listener is created and enabled in onResume and disabled in onPause.
     */
    private MyOrientationEventListener mOrientationListener;

    /**
     * Screen size and focus icon size in pixels, passed to resClient.onTouchEvent for
     * tap-to-focus.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    private int mFocusWidth;
    /**
     * Read from the launch bundle. It is forwarded to the landscape activity and decides which
     * extras the picker intent carries.
     */
    private int scheme;

    /**
     * Created on the main thread when the activity is constructed, so the clock ticks and every
     * delayed startup, recording and hand-over runnable run on the UI thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_STAMP) {
                // Each tick adds one second and posts the next tick, so the label keeps counting
                // until TIME_STAMP messages are removed. For example, three ticks after a start
                // the label shows the value for time 3.
                time++;
                pushLocaleTime.setText(Constance.updateTime(time));
                sendEmptyMessageDelayed(TIME_STAMP, 1000);
            }
        }
    };
    /**
     * isStoped becomes true in onStop so onResume knows streaming was stopped. canAutoJump lets
     * the orientation listener trigger the landscape hand-over only once.
     */
    boolean isStoped = false;
    boolean canAutoJump = true;
    @Override
    public boolean isQuickly() {
        return true;
    }

    /**
     * Reads scheme when a bundle is present and accepts the launch in both cases. Without a
     * bundle, scheme keeps its default of 0.
     */
    @Override
    protected boolean initBundle(Bundle bundle) {
        if ( bundle != null ) {
            scheme = bundle.getInt( "scheme" );
            return true;
        }
        return  true;
    }

    /**
     * Stores the task and points both the task and resConfig at quicklyRtmp. It then reconfigures
     * the client's RTMP output and bit rate, starts streaming, and installs the default beauty
     * chain by calling setFilt with no chosen filter. The resClient check matters because a failed
     * prepare sets it to null.
     */
    @Override
    public void showContent(CreateTask createTask) {
        mTask = createTask;
        mTask.setInput(quicklyRtmp);
        if (mTask != null) {
            resConfig.setRtmpAddr(quicklyRtmp);
            if (!TextUtils.isEmpty(quicklyRtmp) && resClient != null) {
                resConfig.setRtmpAddr(quicklyRtmp);
                resClient.configureRtmp(resConfig);
                resClient.reSetVideoBitrate(resConfig.getBitRate());
                startStreaming();
                setFilt(null, EDIT_TYPE_NONE);
            }
        }
    }

    /**
     * Both streaming wrappers do nothing once resClient is null, which is the state after a failed
     * prepare.
     */
    protected void startStreaming() {
        if (resClient != null) {
            resClient.startStreaming();

        }
    }

    protected void stopStreaming() {
        if (resClient != null) {
            resClient.stopStreaming();

        }
    }

    /**
     * Queued ticks and delayed runnables are removed first, so none of them reaches the client
     * after destroy has released it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
        if (resClient != null) {
            resClient.destroy();
        }
    }

    /**
     * Reached from onStop. Streaming ends but the client object is kept, so onResume can start it
     * again.
     */
    @Override
    public void stopTask() {
        stopStreaming();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_local_record_push;
    }

    @Override
    protected void initInject() {
        mPresenter = new PushLocalPresenter(mRetrofitHelper);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // isGet decides later, in onRecordFinished, whether the confirm panel replaces the
        // recording controls.
        isGet = getIntent().getBooleanExtra("isGet", false);
        pushLocaleTime = (TextView) findViewById(R.id.push_locale_time);
        localeBottomControlShutter = (ImageView) findViewById(R.id.locale_bottom_control_shutter);
        localeBottomBaseControl = (LinearLayout) findViewById(R.id.locale_bottom_base_control);
        recyclerView_filter = (RecyclerView) findViewById(R.id.recyclerView_record_filter);
        filter_btn_layout = (RelativeLayout) findViewById(R.id.filter_btn_layout);
        filter_btn = (ImageView) findViewById(R.id.filter_btn);
        make_video = (LinearLayout) findViewById(R.id.make_video);
        // make_video holds the normal controls and make_video_sure the confirm panel. The null
        // checks let a layout omit either one.
        if (make_video != null) {
            make_video.setVisibility(View.VISIBLE);
        }
        make_video_sure = (LinearLayout) findViewById(R.id.make_video_sure);
        if (make_video_sure != null) {
            make_video_sure.setVisibility(View.GONE);
        }
        localeBottomControlFile = (ImageView) findViewById(R.id.locale_bottom_control_file);
        localeBottomControlSwitch = (ImageView) findViewById(R.id.locale_bottom_control_switch);
        localeBottomBaseLight = (ImageView) findViewById(R.id.locale_bottom_base_light);
        localeBottomBaseFocus = (ImageView) findViewById(R.id.locale_bottom_base_focus);
        localeBottomBaseBeauty = (ImageView) findViewById(R.id.locale_bottom_base_beauty);
        localeBottomBaseFilter = (ImageView) findViewById(R.id.locale_bottom_base_filter);

        rangebar1 = (RangeBar) findViewById(R.id.rangebar1);
        rangebar_layout = (RelativeLayout) findViewById(R.id.rangebar_layout);
        mFocusImage = (ImageView) findViewById(R.id.record_focusing);

        reBack = (ImageView) findViewById(R.id.reBack);
        result_sure_video = (ImageView) findViewById(R.id.result_sure_video);
        if (reBack != null) {
            reBack.setOnClickListener(this);
        }
        if (result_sure_video != null) {
            result_sure_video.setOnClickListener(this);
        }
        // Every button routes to onClick, which dispatches on the view id.
        findViewById(R.id.record_cancel).setOnClickListener(this);
        findViewById(R.id.locale_bottom_control_file).setOnClickListener(this);
        findViewById(R.id.locale_bottom_control_shutter).setOnClickListener(this);
        findViewById(R.id.locale_bottom_control_switch).setOnClickListener(this);
        findViewById(R.id.locale_bottom_base_light).setOnClickListener(this);
        findViewById(R.id.locale_bottom_base_focus).setOnClickListener(this);
        findViewById(R.id.locale_bottom_base_beauty).setOnClickListener(this);
        findViewById(R.id.locale_bottom_base_filter).setOnClickListener(this);
        findViewById(R.id.rangebar_btn).setOnClickListener(this);
        findViewById(R.id.filter_btn).setOnClickListener(this);


        /****** 屏幕宽度、高度 ******/
        mWindowWidth = SystemUtil.getScreenWidth(this);
        mWindowHeight = SystemUtil.getScreenHeight(this);
        /****** 聚焦图片宽度高度 ******/
        mFocusWidth = SystemUtil.dp2px(this, 48);
        // Slide animations used when the bottom panels are swapped. Landscape layouts load the _h
        // variants instead.
        mShowAction = AnimationUtils.loadAnimation(
                this, R.anim.view_from_bottom_to_top);
        mHiddenAction = AnimationUtils.loadAnimation(
                this, R.anim.view_hidden_from_bottom_to_top);
        if (LocaleRecordUtils.isLandScape(this)) {
            mShowAction = AnimationUtils.loadAnimation(
                    this, R.anim.view_from_bottom_to_top_h);
            mHiddenAction = AnimationUtils.loadAnimation(
                    this, R.anim.view_hidden_from_bottom_to_top_h);
        }


        findViewById(R.id.locale_bottom_control_shutter).setOnClickListener(this);
        rangebar1.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int l, int r, String ls, String rs) {

                // Maps the right thumb index onto 0 to 100. With 11 ticks each step is 10, so r =
                // 5 gives progress 50, a bilateral distance factor of 5.0 and a brightness of
                // 0.06.
                float progress = (100f / (rangebar1.getTickCount() - 1)) * r;
                if (resClient != null) {
                    // The current filter is acquired for editing and released after the loop. The
                    // release runs even when no filter is set.
                    BaseHardVideoFilter filter = resClient.acquireHardVideoFilter();
                    if (filter != null) {
                        // A group built by setFilt holds several wrapped GPUImage filters, so each
                        // is checked by type. A single wrapped filter is handled in the else
                        // branch.
                        if (filter instanceof HardVideoGroupFilter) {
                            LinkedList<HardVideoGroupFilter.FilterWrapper> list = ((HardVideoGroupFilter) (filter)).getFilterWrappers();
                            if (list != null) {
                                for (HardVideoGroupFilter.FilterWrapper w : list) {
                                    if (w.filter instanceof GPUImageCompatibleFilter) {
                                        GPUImageFilter filterx = ((GPUImageCompatibleFilter) (w.filter)).getGPUImageFilter();
                                        if (filterx instanceof GPUImageBilateralFilter) {
                                            ((GPUImageBilateralFilter) filterx).setDistanceNormalizationFactor(progress / 10);
                                        }
                                        if (filterx instanceof GPUImageBrightnessFilter) {
                                            ((GPUImageBrightnessFilter) filterx).setBrightness(progress * 0.0012f);
                                        }
                                    }
                                }
                            }
                        } else if (filter instanceof GPUImageCompatibleFilter) {
                            GPUImageFilter filterx = ((GPUImageCompatibleFilter) (filter)).getGPUImageFilter();

                            if (filterx instanceof GPUImageBilateralFilter) {
                                ((GPUImageBilateralFilter) filterx).setDistanceNormalizationFactor(progress / 10);
                            }
                            if (filterx instanceof GPUImageBrightnessFilter) {
                                ((GPUImageBrightnessFilter) filterx).setBrightness(progress * 0.0012f);
                            }
                        }
                    }
                    resClient.releaseHardVideoFilter();
                }
            }
        });
        findViewById(R.id.rangebar_btn).setOnClickListener(this);
        findViewById(R.id.filter_btn).setOnClickListener(this);
        txv_preview = ((AspectTextureView) findViewById(R.id.glsurfaceview_camera));
        mFocusImage.setImageResource(R.mipmap.video_focus);
        // Touches go to the client only while manual focus is on. Otherwise returning false leaves
        // the touch unconsumed.
        txv_preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /****** 手动聚焦 ******/
                if (resClient != null && resClient.isFocus())
                    return resClient
                            .onTouchEvent(
                                    getBaseContext(), event,
                                    mFocusImage, mFocusWidth,
                                    mWindowWidth, mWindowHeight);

                return false;
            }
        });

        // Keeps the screen on during preview and feeds surface lifecycle events to the callbacks
        // below.
        txv_preview.setKeepScreenOn(true);
        txv_preview.setSurfaceTextureListener(this);
        resClient = new RESClient();
        // Of the four record callbacks, only onRecordFinished acts. It registers the file with the
        // media store, broadcasts scans for the file and its folder, clears both record flags,
        // then opens the picker or shows the confirm panel as the flags ask.
        resClient.setRecordEventHandler(new SrsMp4Muxer.EventHandler() {
            @Override
            public void onRecordPause(String msg) {
            }

            @Override
            public void onRecordResume(String msg) {
            }

            @Override
            public void onRecordStarted(String msg) {
            }

            @Override
            public void onRecordFinished(final String msg) {
                Log.e("", "recordPath==onRecordFinished==AAA=" + msg);
                AlbumNotifyHelper.insertVideoToMediaStore(LocalRecordPushActivity.this, msg, System.currentTimeMillis(), 3000);
                File f = new File(msg);
                if (f.exists()) {
                    scanFileAsync(LocalRecordPushActivity.this, f.getAbsolutePath());
                    scanDirAsync(LocalRecordPushActivity.this, f.getParentFile().getAbsolutePath());
                }

                // Clearing both flags returns the shutter logic to idle, so the next press starts
                // a new recording.
                isStopRecord = false;
                isStartRecord = false;
                if (isJumpToOtherActivity) {
                    judgeStartPickerActivity();
                }
                if (isGet) {
                    if (make_video_sure != null) {
                        make_video_sure.setVisibility(View.VISIBLE);
                    }
                    if (make_video != null) {
                        make_video.setVisibility(View.GONE);
                    }
                }
                Log.e("", "recordPath==onRecordFinished==BBB=" + recordPath);
            }
        });
        // Initial path, named from the current time in five-second units. The shutter replaces it
        // with a seconds-based name before each recording.
        recordPath = baseRecordPath + File.separator + System.currentTimeMillis() / 5000 + ".mp4";
        Log.e("", "recordPath=====" + recordPath);
        // Record-only mode and its path are set on the client before setOrientation calls prepare.
        resClient.setOnlyRecord(true, recordPath);


        // The saved settings choose the output size and default camera. A fresh LiveConfig
        // supplies defaults when nothing is stored.
        config = (LiveConfig) UserFileManager.readSerializableObject(getBaseContext(), "liveConfigs");
        if (config == null) {
            config = new LiveConfig();
        }


        resConfig = RESConfig.obtain();
        resConfig.setFilterMode(filtermode);
        resConfig.setTargetVideoSize(new Size(1920, 1080));
        // videoSizeType 1 gives 720x1280, 2 gives 540x960, and any other value gives 368x640.
        if (config.videoSizeType == 1) {
            resConfig.setOutputVideoTarget(720, 1280);
        } else if (config.videoSizeType == 2) {
            resConfig.setOutputVideoTarget(540, 960);
        } else {
            resConfig.setOutputVideoTarget(368, 640);
        }
        resConfig.setBitRate(mRate * 1000);
        resConfig.setRecord(true);
        resConfig.setVideoFPS(fps);
        resConfig.setRenderingMode(RESConfig.RENDERING_MODE_OPENGLES);

        // recordCameraType 0 opens the back camera. Any other value opens the front one.
        if (config.recordCameraType == 0) {
            resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        // The direction values are constants, so each ternary always takes the same branch. In
        // portrait the front camera gets 90-degree rotation with a horizontal flip and the back
        // camera gets 90 degrees. In landscape both get 0 degrees, with the front one flipped.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int frontDirection, backDirection;
            frontDirection = 270;
            backDirection = 90;
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90)
                    | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL);
            resConfig.setBackCameraDirectionMode((backDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270));

        } else {
            int frontDirection, backDirection;
            frontDirection = 0;
            backDirection = 90;
            resConfig.setBackCameraDirectionMode((backDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0
                    : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180));

            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0)
                    | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL);
        }
        // When SystemUtil.getMediaInfoFirst returns a path that exists, Glide loads it as the file
        // button thumbnail.
        String first = SystemUtil.getMediaInfoFirst(this);
        if (!TextUtils.isEmpty(first)) {
            File f = new File(first);
            if (f.exists()) {
                Glide.with(this).load(f).into(localeBottomControlFile);
            }
        }
        // Starts the delayed prepare and task creation once all views and the config are ready.
        setOrientation(0);
    }

    /**
     * Broadcasts a media scanner request for one file so media apps can list the new recording.
     */
    public void scanFileAsync(Activity context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Sends a directory scan broadcast with the action string shown. Any exception is only
     * printed, so the record-finished callback carries on.
     */
    public void scanDirAsync(Activity context, String dir) {
        try {
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANER_SCAN_DIR");
            scanIntent.setData(Uri.fromFile(new File(dir)));
            context.sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the surface and its size for the delayed prepare. The client preview starts here only
     * when preview was already running, as when the surface returns after being destroyed.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e("", "");
        if (resClient != null && isstartPreview) {
            resClient.startPreview(surface, width, height);

        }

        texture = surface;
        sw = width;
        sh = height;
    }

    /**
     * The preview is resized only after prepare has started it.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e("", "newConfig=====" + width + "====" + height + "===" + isstartPreview);
        if (resClient != null && isstartPreview) {
            resClient.updatePreview(width, height);


        }
    }


    /**
     * Stops the client preview. Returning false tells TextureView that the SurfaceTexture is not
     * released by the framework at this point.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (resClient != null) {
            resClient.stopPreview(true);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the stop so onResume can restart streaming, and halts the clock before streaming
        // ends.
        isStoped = true;
        myHandler.removeMessages(TIME_STAMP);
        stopTask();
    }

    /**
     * Runs two steps on myHandler: prepare and preview at 300 ms, then the task request at 600 ms.
     * Since both share one handler, the task request always comes after prepare. After the preview
     * starts, the texture view takes the client's video aspect ratio, and the preview rotation is
     * derived from the camera's mounting angle and the display rotation.
     */
    private void setOrientation(int rotation) {
        this.myHandler.postDelayed(new Runnable() {
            public void run() {
                // If prepare fails, resClient is nulled and the activity finishes; showContent checks
                // resClient, since the task reply may still come before finish completes.
                isPrepared = resClient.prepare(resConfig);
                if (!isPrepared) {
                    resClient = null;
                    Toast.makeText(LocalRecordPushActivity.this, "请检查应用权限", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // texture, sw and sh are the values onSurfaceTextureAvailable saved.
                    resClient.startPreview(texture, sw, sh);
                    isstartPreview = true;
                    Size s = resClient.getVideoSize();
                    Log.e("", "newConfig==xxx===" + ((double) (s.getWidth()) / (double) (s.getHeight())));
                    // For example, a 1280x720 video size gives an aspect ratio of about 1.78.
                    txv_preview.setAspectRatio(0, ((double) (s.getWidth()) / (double) (s.getHeight())));

                    try {
                        android.hardware.Camera.CameraInfo info =
                                new android.hardware.Camera.CameraInfo();
                        android.hardware.Camera.getCameraInfo(resClient.getCameraId(), info);
                        int degrees = 0;
                        int rotation = LocalRecordPushActivity.this.getWindowManager().getDefaultDisplay()
                                .getRotation();
                        // Converts the display rotation constant into degrees. An unmatched value
                        // leaves 0.
                        switch (rotation) {
                            case Surface.ROTATION_0:
                                degrees = 0;
                                break;
                            case Surface.ROTATION_90:
                                degrees = 90;
                                break;
                            case Surface.ROTATION_180:
                                degrees = 180;
                                break;
                            case Surface.ROTATION_270:
                                degrees = 270;
                                break;
                        }

                        int result;
                        // Front camera: orientation 270 with display rotation 90 gives (270 + 90)
                        // % 360 = 0, then (360 - 0) % 360 = 0. Back camera: orientation 90 with
                        // rotation 0 gives (90 - 0 + 360) % 360 = 90.
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            result = (info.orientation + degrees) % 360;
                            result = (360 - result) % 360;  // compensate the mirror
                        } else {  // back-facing
                            result = (info.orientation - degrees + 360) % 360;
                        }
                        resClient.setPreviewRotation(result);
                    } catch (Exception e) {

                    }
                }
            }
        }, 300L);
        this.myHandler.postDelayed(new Runnable() {
            public void run() {
                // Asks the presenter for a task 300 ms after prepare was scheduled, by which point
                // the client has been configured.
                LocalRecordPushActivity.this.mPresenter.createTask(getBaseContext(), false);
            }
        }, 600L);
    }


    /**
     * A new orientation listener is enabled on every resume. Streaming restarts only after an
     * onStop and a successful prepare.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initializeFirstTime();
        if (isStoped && isPrepared) {
            startStreaming();
        }

    }

    /**
     * A recording in progress is stopped when the screen is paused, the clock is reset and the
     * shutter icon restored. Setting isStopRecord keeps any other stop path from calling
     * stopRecord again before onRecordFinished clears it.
     */
    @Override
    protected void onPause() {
        mOrientationListener.disable();
        if (resClient != null && isStartRecord) {
            if (!isStopRecord) {
                resClient.stopRecord();
                myHandler.removeMessages(TIME_STAMP);
                time = 0;
                pushLocaleTime.setText(Constance.updateTime(time));
                localeBottomControlShutter.setImageResource(R.mipmap.camera_shutter3x);
            }
            isStopRecord = true;

        }
        super.onPause();
    }

    private void initializeFirstTime() {
        mOrientationListener = new MyOrientationEventListener(this);
        mOrientationListener.enable();
    }

    /**
     * After 150 ms, starts the landscape activity with scheme and isGet and finishes this one.
     * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the new one.
     */
    private void goOther() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getBaseContext(), LocalRecordLandPushActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("scheme", scheme);
                // a caller waiting for the recorded path gets it from the landscape screen
                bundle.putBoolean("isGet", isGet);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        }, 150);
    }

    /**
     * Confirms leaving during a recording. Yes stops an active recording and finishes the
     * activity; no only closes the dialog.
     */
    private void ExitTip() {
        new AlertDialog.Builder(this)
                .setMessage("是否结束录制？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isStartRecord) {
                            resClient.stopRecord();
                        }
                        finish();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Cancel asks for confirmation only while recording and otherwise closes at once.
        if (v.getId() == R.id.record_cancel) {
            if (isStartRecord) {
                ExitTip();
            } else {
                finish();
            }
        }
        else if (v.getId() == R.id.locale_bottom_control_file) {
            if (isStartRecord) {
                isJumpToOtherActivity = true;
                if (!isStopRecord) {
                    resClient.stopRecord();
                    myHandler.removeMessages(TIME_STAMP);
                    time = 0;
                    Log.e("", "recordPath==onRecordFinished===" + recordPath + "==msg===");

                    pushLocaleTime.setText(Constance.updateTime(time));
                    localeBottomControlShutter.setImageResource(R.mipmap.camera_shutter3x);
                }
                isStopRecord = true;
            } else {
                isJumpToOtherActivity = false;
                judgeStartPickerActivity();
            }

        } else if (v.getId() == R.id.locale_bottom_control_shutter) {
            // Clearing the jump flag makes a shutter stop end in the confirm panel or in idle, not
            // in the picker.
            isJumpToOtherActivity = false;
            if (isStartRecord) {
                if (!isStopRecord) {
                    resClient.stopRecord();
                    myHandler.removeMessages(TIME_STAMP);
                    time = 0;
                    Log.e("", "recordPath==onRecordFinished===" + recordPath + "==msg===");

                    pushLocaleTime.setText(Constance.updateTime(time));
                    localeBottomControlShutter.setImageResource(R.mipmap.camera_shutter3x);
                }
                isStopRecord = true;
            } else {
                // Start path: the flags and icon change now, but startRecord waits 300 ms.
                isStartRecord = true;
                isStopRecord = false;
                // Names the file after the current time in whole seconds. For example, 123456789
                // ms gives 123456.mp4.
                recordPath = baseRecordPath + File.separator + System.currentTimeMillis() / 1000 + ".mp4";
                Log.e("", "recordPath==========" + recordPath);
                localeBottomControlShutter.setImageResource(R.mipmap.camera_stop3x);
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A stop press inside the 300 ms window has already set isStopRecord, so
                        // recording is not started and both flags return to idle.
                        if (!isStartRecord || isStopRecord) {
                            isStartRecord = false;
                            isStopRecord = false;
                            return;
                        }
                        resClient.startRecord(recordPath);
                        // The first tick arrives one second after recording starts.
                        myHandler.sendEmptyMessageDelayed(TIME_STAMP, 1000);
                    }
                }, 300);

            }

        } else if (v.getId() == R.id.locale_bottom_control_switch) {
            // After the swap, the light icon shows disabled for the front camera and follows the
            // flash state for the back camera.
            if (resClient != null) {
                resClient.swapCamera();
                if (resClient.isFaceFront()) {
                    localeBottomBaseLight.setImageResource(R.mipmap.lightning_disable);
                } else {
                    if (resClient.getFlashLight()) {
                        localeBottomBaseLight.setImageResource(R.mipmap.lightning);
                    } else {
                        localeBottomBaseLight.setImageResource(R.mipmap.lightning_disable);
                    }
                }
            }

        } else if (v.getId() == R.id.locale_bottom_base_light) {
            // The flash toggles only on the back camera. On the front camera the icon is simply
            // reset.
            if (resClient != null) {
                if (!resClient.isFaceFront()) {
                    resClient.toggleFlashLight();
                    if (resClient.getFlashLight()) {
                        localeBottomBaseLight.setImageResource(R.mipmap.camera_setting_n3x);
                    } else {
                        localeBottomBaseLight.setImageResource(R.mipmap.camera_setting_stop3x);
                    }
                } else {
                    localeBottomBaseLight.setImageResource(R.mipmap.camera_setting_stop3x);
                }
            }

        } else if (v.getId() == R.id.locale_bottom_base_focus) {
            // Toggles manual focus. This flag also decides whether preview touches reach the
            // client.
            if (resClient.isFocus()) {
                resClient.setfocus(false);
                localeBottomBaseFocus.setImageResource(R.mipmap.camera_focus_a3x);
            } else {
                resClient.setfocus(true);
                localeBottomBaseFocus.setImageResource(R.mipmap.camera_focus_m3x);
            }
        } else if (v.getId() == R.id.locale_bottom_base_beauty) {
            // Swaps the base control row for the beauty range bar, using slide animations.
            localeBottomBaseControl.startAnimation(mHiddenAction);
            localeBottomBaseControl.setVisibility(View.GONE);
            rangebar_layout.startAnimation(mShowAction);
            rangebar_layout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.locale_bottom_base_filter) {
            // Swaps the base row for the filter strip and refills it through show.
            localeBottomBaseControl.startAnimation(mHiddenAction);
            localeBottomBaseControl.setVisibility(View.GONE);
            filter_btn_layout.startAnimation(mShowAction);
            filter_btn_layout.setVisibility(View.VISIBLE);
            show();
        } else if (v.getId() == R.id.rangebar_btn) {
            // The range bar and filter strip close buttons both slide the base control row back
            // in.
            rangebar_layout.startAnimation(mHiddenAction);
            rangebar_layout.setVisibility(View.GONE);
            localeBottomBaseControl.startAnimation(mShowAction);
            localeBottomBaseControl.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.filter_btn) {
            filter_btn_layout.startAnimation(mHiddenAction);
            filter_btn_layout.setVisibility(View.GONE);
            localeBottomBaseControl.startAnimation(mShowAction);
            localeBottomBaseControl.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.reBack) {
            // Leaves the confirm panel and shows the recording controls again.
            make_video.setVisibility(View.VISIBLE);
            make_video_sure.setVisibility(View.GONE);
        } else if (v.getId() == R.id.result_sure_video) {
            // Returns the last recording path as the path extra with RESULT_OK and closes the
            // activity.
            Intent intent = new Intent();
            intent.putExtra("path", recordPath + "");
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds a fresh adapter over LocaleRecordUtils filters each time the filter panel opens. The
     * list runs vertical in landscape and horizontal in portrait.
     */
    void show() {
        ArrayList<FilterItem> filterItems = LocaleRecordUtils.getFilters();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        if (LocaleRecordUtils.isLandScape(this)) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        recyclerView_filter.setLayoutManager(linearLayoutManager);
        filterAdapter = new FilterAdapter(this);
        recyclerView_filter.setAdapter(filterAdapter);
        filterAdapter.addAll(filterItems);
        filterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, long itemId) {
                if (position >= 0) {
                    // Taps on the item already selected are ignored, so the filter chain is
                    // rebuilt only when the selection changes.
                    if (!filterAdapter.getItem(position).select) {
                        filterAdapter.setmPostion(position);
                        filterAdapter.notifyDataSetChanged();
                        FilterItem filter = filterAdapter.getItem(position);
                        setFilt(filter, EDIT_TYPE_NONE);
                    }
                }
            }
        });
    }

    /**
     * Brightness and bilateral smoothing filters shared by every chain setFilt builds. The range
     * bar edits their values in place.
     */
    protected GPUImageBrightnessFilter beautygpuImageBeautyFilter = new GPUImageBrightnessFilter(0.05f);
    protected GPUImageBilateralFilter mBilateralFilter = new GPUImageBilateralFilter(4.0f);
    protected FilterItem beautyDefaultFilter = new FilterItem("美颜", new GPUImageCompatibleFilter(beautygpuImageBeautyFilter), R.color.filter_my, R.mipmap.filter_my, false);

    /**
     * Fills a list with the chosen filter if any, then the beauty brightness filter and a new
     * wrapper around mBilateralFilter. times counts the chosen filter and the beauty block, so a
     * group is installed only when both exist, giving three entries. With a null filter only
     * beautyDefaultFilter.filter is installed and the bilateral wrapper is left out.
     */
    protected void setFilt(FilterItem filter, int type) {

        mfilter = filter;
        boolean hasGroup = false;
        int times = 0;
        LinkedList<BaseHardVideoFilter> mList = new LinkedList<>();
        if (mfilter != null && mfilter.filter != null) {
            mList.add(mfilter.filter);
            times++;
        }
        if (beautyDefaultFilter != null && beautyDefaultFilter.filter != null) {
            mList.add(beautyDefaultFilter.filter);
            GPUImageCompatibleFilter dilter = new GPUImageCompatibleFilter(mBilateralFilter);
            mList.add(dilter);
            times++;
        }
        if (times > 1) {
            hasGroup = true;
        }
        if (hasGroup) {
            resClient.setHardVideoFilter(new HardVideoGroupFilter(mList));
        } else {
            resClient.setHardVideoFilter(beautyDefaultFilter.filter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during a recording asks the client to stop before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isStartRecord) {
            if (resClient != null) {
                resClient.stopRecord();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the picker activity, named by string within this app's package, with fromRecord set.
     * Schemes other than 2 and 3 also carry isClassify set to false.
     */
    private void judgeStartPickerActivity() {
        Intent intent = new Intent();
        intent.putExtra("fromRecord", true);
        if(2 == scheme||3 == scheme){
            intent.setClassName(getPackageName(), "com.torvarex.newseditor.activity.ClassifyPickerActivity");
        }else{
            Bundle bundle = new Bundle();
            bundle.putBoolean("isClassify", false);
            intent.putExtras(bundle);
            intent.setClassName(getPackageName(), "com.torvarex.newseditor.activity.ClassifyPickerActivity");
        }

        startActivity(intent);
    }

    /**
     * Watches device tilt to hand over to the landscape screen while no recording is running.
     */
    private class MyOrientationEventListener
            extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // ORIENTATION_UNKNOWN means the device is flat and no orientation is known.
            if (rotation == ORIENTATION_UNKNOWN) {
                return;
            }
            // switch to the landscape screen once the device is turned sideways while not recording
            if (!isStartRecord) {
                // The range 251 to 289 degrees covers the device turned about 270 degrees. For
                // example, 260 triggers the hand-over and 300 does not. canAutoJump then blocks
                // any further triggers.
                if (rotation > 250 && rotation < 290) {
                    if (!canAutoJump) {
                        return;
                    }
                    canAutoJump = false;
                    goOther();
                }
            }
        }
    }
}
