/*
 * Implements a camera screen that records MP4 files locally and streams through a streaming
 * client, with a beauty slider, a filter list, flash, focus and camera switching. initWidget
 * builds the RESConfig from saved LiveConfig settings and then calls setOrientation, whose delayed
 * runnable prepares the client, starts the preview, sets its rotation and asks the presenter to
 * create a task. When a non-null task comes back, showContent configures the RTMP address, starts
 * streaming and applies the default beauty filter. Recording runs on the flags isStartRecord and
 * isStopRecord, which the shutter, file and cancel controls, onPause and the record-finished
 * callback all read or reset. One Handler both drives the on-screen seconds counter and delays
 * preparing and record start.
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

public class NewLocalRecordPushActivity extends BaseActivity<PushLocalPresenter> implements PushLocalContract.View, TextureView.SurfaceTextureListener, View.OnClickListener {
    protected RelativeLayout mFilterButtonLayout;
    protected TextView mRecordTime;
    protected ImageView mFocusImage;
    protected AspectTextureView txv_preview;
    protected ImageView localeBottomControlFile;
    protected ImageView localeBottomControlSwitch;
    protected ImageView localeBottomBaseLight;
    protected ImageView localeBottomBaseFocus;
    protected ImageView localeBottomBaseBeauty;
    protected ImageView localeBottomBaseFilter;
    protected ImageView mRecordButton;
    protected ImageView reBack;//视频预览的回退按钮
    protected ImageView result_sure_video;//视频预览的确认按钮
    protected LinearLayout make_video;
    protected LinearLayout make_video_sure;
    protected LinearLayout mFunctionControl;
    protected RecyclerView mRecyclerViewFilter;
    protected SurfaceTexture texture;
    protected int sw, sh;
    protected RESConfig resConfig;
    protected RESClient resClient;
    /**
     * Set true only after prepare succeeds in setOrientation; until then the surface callbacks
     * neither start nor resize the preview.
     */
    protected boolean isstartPreview = false;//是否预览
    protected int mRate = 1500;//码率 kbps
    protected int fps = 25;//视频帧率
    protected int filtermode = 1;//滤镜模式
    /**
     * Directory that recordings are written to; each recording name is appended to it.
     */
    protected String baseRecordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM";
    protected String recordPath = "";//视频输出路径
    protected String quicklyRtmp = "rtmp://203.0.113.10/live/push";
    /**
     * Seconds shown by the timer; the handler adds one per tick, and each stop path sets it back
     * to 0 and redraws the label.
     */
    protected int time = 0;
    /**
     * Read from the launching intent; when true, a finished recording swaps the recording controls
     * for the confirm/back layout so the path can be returned.
     */
    protected boolean isGet = false;
    /**
     * With isStopRecord this forms the recording state: idle when both are false, recording when
     * only this is true, and stopping when both are true, until onRecordFinished clears both.
     */
    protected boolean isStartRecord = false;//是否开始录制
    protected boolean isStopRecord = false;//是否结束录制
    /**
     * Set only by the file button while recording, so onRecordFinished opens the picker screen
     * once the file is complete.
     */
    protected boolean isJumpToOtherActivity = false;//是否跳转到其他界面
    /**
     * Result of the first prepare; onResume restarts streaming only when this is true.
     */
    private boolean isPrepared = false;
    private FilterAdapter filterAdapter;
    protected FilterItem mfilter;
    protected LiveConfig config;
    protected CreateTask mTask;
    //UI showAction
    protected Animation mShowAction;
    //UI hiddenAction
    protected Animation mHiddenAction;

    protected RangeBar rangebar1;
    protected RelativeLayout rangebar_layout;

    /**
     * Focus indicator size in pixels (48 dp); it is passed with the window size to the client's
     * touch handler so the indicator can be placed.
     */
    private int mFocusWidth;
    private int mWindowWidth;
    private int mWindowHeight;

    public static final int EDIT_TYPE_NONE = 0;
    private static final int TIME_STAMP = 1000;
    /**
     * Lets onSurfaceTextureAvailable start the preview only once per surface; it is reset when the
     * surface is destroyed.
     */
    boolean needsPreviewStart = true;
    /**
     * Shared by the seconds timer and the delayed runnables, so onDestroy can cancel all of them
     * with one call.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_STAMP) {
                time++;
                mRecordTime.setText(Constance.updateTime(time));
                // Re-posts itself every second, so the counter keeps running until a stop path or
                // onStop removes TIME_STAMP messages.
                sendEmptyMessageDelayed(TIME_STAMP, 1000);
            }
        }
    };

    /**
     * Set in onStop and never cleared here, so each later onResume with a prepared client calls
     * startStreaming again.
     */
    boolean isStoped = false;
    private MyOrientationEventListener mOrientationListener;
    /**
     * Last bucket (0 or 90) chosen by the orientation listener; mCurrentDegrees only changes when
     * this differs, which limits how often the client is prepared again.
     */
    private int mDegrees = 0;// 当前旋转角度
    private int mCurrentDegrees = 0;// 维护的当前角度

    @Override
    public boolean isQuickly() {
        return true;
    }

    @Override
    public void showContent(CreateTask createTask) {
        mTask = createTask;
        if (mTask != null) {
            mTask.setInput(quicklyRtmp);
            resConfig.setRtmpAddr(quicklyRtmp);
            if (!TextUtils.isEmpty(quicklyRtmp)) {
                resConfig.setRtmpAddr(quicklyRtmp);
                resClient.configureRtmp(resConfig);
                resClient.reSetVideoBitrate(resConfig.getBitRate());
                startStreaming();
                //启动美颜
                setFilt(null, EDIT_TYPE_NONE);
            }
        }
    }

    /**
     * Null-guarded because setOrientation sets resClient to null when prepare fails.
     */
    protected void startStreaming() {
        if (resClient != null) resClient.startStreaming();
    }

    protected void stopStreaming() {
        if (resClient != null) resClient.stopStreaming();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timer ticks and the delayed prepare and record runnables, so none of them
        // runs against a destroyed client.
        myHandler.removeCallbacksAndMessages(null);
        if (resClient != null)
            resClient.destroy();
    }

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


    /**
     * Puts the client into record-only mode and installs the muxer callbacks; only the finish
     * callback does any work.
     */
    private void intRESClient() {
        resClient.setOnlyRecord(true, recordPath);
        //设置录制事件监听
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
            public void onRecordFinished(String msg) {
                // Registers the finished file with the media store before the existence check, and
                // then also broadcasts file and folder scans when the file exists.
                AlbumNotifyHelper.insertVideoToMediaStore(NewLocalRecordPushActivity.this, msg, System.currentTimeMillis(), 3000);
                final File file = new File(msg);
                if (file.exists()) {
                    scanFileAsync(NewLocalRecordPushActivity.this, file.getAbsolutePath());
                    scanDirAsync(NewLocalRecordPushActivity.this, file.getParentFile().getAbsolutePath());
                }
                // Clearing both flags returns the state to idle, so the next shutter press starts
                // a new recording.
                isStopRecord = false;
                isStartRecord = false;
                if (isJumpToOtherActivity) {//跳转到本地选择页面
                    Intent intent = new Intent();
                    intent.setClassName(getPackageName(), "com.torvarex.newseditor.activity.LocalPickerActivity");
                    startActivity(intent);
                }
                // When a result was requested, the confirm layout replaces the recording controls
                // so the user can accept or discard the clip.
                if (isGet) {
                    if (make_video_sure != null) {
                        make_video_sure.setVisibility(View.VISIBLE);
                    }
                    if (make_video != null) {
                        make_video.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initWidget() {
        isGet = getIntent().getBooleanExtra("isGet", false);
        mRecordTime = (TextView) findViewById(R.id.push_locale_time);
        mRecordButton = (ImageView) findViewById(R.id.locale_bottom_control_shutter);
        mFunctionControl = (LinearLayout) findViewById(R.id.locale_bottom_base_control);
        mRecyclerViewFilter = (RecyclerView) findViewById(R.id.recyclerView_record_filter);
        mFilterButtonLayout = (RelativeLayout) findViewById(R.id.filter_btn_layout);
        make_video = (LinearLayout) findViewById(R.id.make_video);
        // Starts in recording mode: controls visible and the confirm layout hidden until a
        // recording finishes.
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
        result_sure_video = (ImageView) findViewById(R.id.result_sure_video);
        reBack = (ImageView) findViewById(R.id.reBack);
        if (reBack != null) reBack.setOnClickListener(this);
        if (result_sure_video != null) result_sure_video.setOnClickListener(this);
        findViewById(R.id.record_cancel).setOnClickListener(this);
        findViewById(R.id.locale_bottom_control_file).setOnClickListener(this);
        findViewById(R.id.locale_bottom_control_shutter).setOnClickListener(this);
        findViewById(R.id.locale_bottom_control_switch).setOnClickListener(this);
        findViewById(R.id.locale_bottom_base_light).setOnClickListener(this);
        findViewById(R.id.locale_bottom_base_focus).setOnClickListener(this);
        findViewById(R.id.locale_bottom_base_beauty).setOnClickListener(this);
        findViewById(R.id.locale_bottom_base_filter).setOnClickListener(this);
        findViewById(R.id.locale_bottom_control_shutter).setOnClickListener(this);
        findViewById(R.id.rangebar_btn).setOnClickListener(this);
        findViewById(R.id.filter_btn).setOnClickListener(this);

        // Screen size in pixels, passed with mFocusWidth to the client's touch handler for focus
        // placement.
        mWindowWidth = SystemUtil.getScreenWidth(this);
        mWindowHeight = SystemUtil.getScreenHeight(this);

        mFocusWidth = SystemUtil.dp2px(this, 48);

        mShowAction = AnimationUtils.loadAnimation(this, R.anim.view_from_bottom_to_top);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.view_hidden_from_bottom_to_top);

        // Landscape replaces the portrait slide animations with the horizontal variants used by
        // all the panel toggles.
        if (LocaleRecordUtils.isLandScape(this)) {
            mShowAction = AnimationUtils.loadAnimation(this, R.anim.view_from_bottom_to_top_h);
            mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.view_hidden_from_bottom_to_top_h);
        }
        rangebar1.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // Maps the right pin to 0..100, for example 11 ticks with the pin at index 5 gives
                // 100/10*5 = 50, so the bilateral factor becomes 5 and brightness 0.06.
                float value = 100f / (rangebar1.getTickCount() - 1) * rightPinIndex;
                if (resClient != null) {
                    // Each acquire is paired with the release below, which runs even when the
                    // filter is null or of another type.
                    BaseHardVideoFilter videoFilter = resClient.acquireHardVideoFilter();
                    if (videoFilter != null) {
                        // The filter is a group when setFilt combined a chosen filter with the
                        // beauty pair; otherwise it is the single beauty brightness filter.
                        if (videoFilter instanceof HardVideoGroupFilter) {
                            LinkedList<HardVideoGroupFilter.FilterWrapper> filers = ((HardVideoGroupFilter) videoFilter).getFilterWrappers();
                            if (filers != null) {
                                for (HardVideoGroupFilter.FilterWrapper filerWraper : filers) {
                                    if (filerWraper.filter instanceof GPUImageCompatibleFilter) {
                                        GPUImageFilter gpufilter = ((GPUImageCompatibleFilter) filerWraper.filter).getGPUImageFilter();
                                        if (gpufilter instanceof GPUImageBilateralFilter) {
                                            GPUImageBilateralFilter bilateralFilter = (GPUImageBilateralFilter) gpufilter;
                                            bilateralFilter.setDistanceNormalizationFactor(value / 10f);
                                        }
                                        if (gpufilter instanceof GPUImageBrightnessFilter) {
                                            GPUImageBrightnessFilter brightnessFilter = (GPUImageBrightnessFilter) gpufilter;
                                            brightnessFilter.setBrightness(0.0012f * value);
                                        }
                                    }
                                }
                            }
                        } else if (videoFilter instanceof GPUImageCompatibleFilter) {
                            GPUImageFilter gpufilter = ((GPUImageCompatibleFilter) videoFilter).getGPUImageFilter();
                            if (gpufilter instanceof GPUImageBilateralFilter) {
                                GPUImageBilateralFilter bilateralFilter = (GPUImageBilateralFilter) gpufilter;
                                bilateralFilter.setDistanceNormalizationFactor(value / 10f);
                            }
                            if (gpufilter instanceof GPUImageBrightnessFilter) {
                                GPUImageBrightnessFilter brightnessFilter = (GPUImageBrightnessFilter) gpufilter;
                                brightnessFilter.setBrightness(0.0012f * value);
                            }
                        }
                    }
                    resClient.releaseHardVideoFilter();
                }
            }
        });
        findViewById(R.id.rangebar_btn).setOnClickListener(this);
        findViewById(R.id.filter_btn).setOnClickListener(this);

        txv_preview = (AspectTextureView) findViewById(R.id.glsurfaceview_camera);
        mFocusImage.setImageResource(R.mipmap.video_focus);
        txv_preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches reach the client only in manual focus mode; otherwise false is returned
                // and the touch is not consumed.
                if (null != resClient && resClient.isFocus()) {
                    return resClient.onTouchEvent(getBaseContext(), event, mFocusImage, mFocusWidth, mWindowWidth, mWindowHeight);
                }
                return false;
            }
        });
        txv_preview.setKeepScreenOn(true);
        // The client must exist before intRESClient installs its handlers and before the surface
        // listener can call it.
        resClient = new RESClient();
        intRESClient();
        txv_preview.setSurfaceTextureListener(this);
        // Placeholder name from milliseconds divided by 5000, for example 10000 ms gives "2.mp4";
        // each shutter start replaces it.
        recordPath = baseRecordPath + File.separator + (System.currentTimeMillis() / 5000) + ".mp4";

        // Falls back to a default LiveConfig when nothing has been saved.
        config = (LiveConfig) UserFileManager.readSerializableObject(getBaseContext(), "liveConfigs");
        if (config == null) {
            config = new LiveConfig();
        }
        resConfig = RESConfig.obtain();
        resConfig.setFilterMode(filtermode);
        resConfig.setTargetVideoSize(new Size(1920, 1080));
        // Type 1 gives 720x1280, type 2 gives 540x960, and any other value gives 368x640.
        if (config.videoSizeType == 1) {
            resConfig.setOutputVideoTarget(720, 1280);
        } else if (config.videoSizeType == 2) {
            resConfig.setOutputVideoTarget(540, 960);
        } else {
            resConfig.setOutputVideoTarget(368, 640);
        }
        // mRate is in kbps, so 1500 becomes 1,500,000 bps.
        resConfig.setBitRate(mRate * 1000);
        resConfig.setRecord(true);
        resConfig.setVideoFPS(fps);
        resConfig.setRenderingMode(RESConfig.RENDERING_MODE_OPENGLES);
        // Type 0 opens the back camera; any other value opens the front camera.
        if (config.recordCameraType == 0) {
            resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        // 摄像头方向标志位（旋转角度与水平翻转）
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int frontDirection = 270;
            int backDirection = 90;
            // The direction values are fixed here because both directions are constants. Portrait
            // gives front ROTATION_90 | FLIP_HORIZONTAL and back ROTATION_90. Landscape gives back
            // ROTATION_0 and front ROTATION_0 | FLIP_HORIZONTAL. The front value always carries the
            // horizontal flip and the back value never does.
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90) | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL);
            resConfig.setBackCameraDirectionMode(backDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270);
        } else {
            int frontDirection = 0;
            int backDirection = 90;
            // In landscape backDirection is 90, so the back camera gets ROTATION_0.
            resConfig.setBackCameraDirectionMode(backDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180);
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0) | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL);
        }
        // Shows the first media file as the thumbnail on the file button, if it exists.
        String imagePath = SystemUtil.getMediaInfoFirst(this);
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                Glide.with(this).load(file).into(localeBottomControlFile);
            }
        }
        // Preparing and starting the preview are delayed through the handler rather than done
        // here.
        setOrientation(0);
    }

    /**
     * 发送广播，通知Media Scanner扫描指定文件
     *
     * @param context 上下文
     */
    public void scanFileAsync(Activity context, String filePath) {

        // Asks the media scanner to index the single recorded file so it shows up in galleries.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);

    }

    public void scanDirAsync(Activity context, String dir) {
        // Any exception while building or sending the broadcast is printed and ignored, so a
        // failed folder scan never interrupts the finish callback.
        try {
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANER_SCAN_DIR");
            scanIntent.setData(Uri.fromFile(new File(dir)));
            context.sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        Log.e("", "");
        // Starts the preview here only when prepare has already run, which happens when the
        // surface is recreated after being destroyed.
        if (resClient != null) {
            if (isstartPreview) {//正在预览
                if (needsPreviewStart) {
                    // Flips to false so that this callback starts the preview at most once per
                    // surface. onSurfaceTextureDestroyed sets it back for the next surface.
                    needsPreviewStart = !needsPreviewStart;
                    resClient.startPreview(surface, width, height);
                }
            }
        }
        // Remembers the surface and its size so the delayed runnable in setOrientation can start
        // the preview on it.
        this.texture = surface;
        this.sw = width;
        this.sh = height;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        Log.e("", "newConfig=====" + width + "====" + height + "===" + isstartPreview);

        // Passes the new size to the client only after the preview has started.
        if (resClient != null) {
            if (isstartPreview) {//正在预览
                resClient.updatePreview(width, height);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops the client's preview and re-arms needsPreviewStart; returning false tells
        // TextureView not to release the SurfaceTexture itself.
        if (resClient != null) {
            resClient.stopPreview(true);
        }
        needsPreviewStart = true;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    @Override
    protected void onStop() {
        super.onStop();
        isStoped = true;
        myHandler.removeMessages(TIME_STAMP);
        stopTask();

    }

    private void setOrientation(final int position) {
        // Runs 300 ms later, after the surface callback has had a chance to store the texture.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPrepared = resClient.prepare(resConfig);
                // A failed prepare nulls the client, so the null-guarded paths skip it, then shows
                // a permissions hint and closes the screen.
                if (!isPrepared) {
                    resClient = null;
                    Toast.makeText(NewLocalRecordPushActivity.this, "请检查应用权限", Toast.LENGTH_LONG).show();
                    finish();
                } else {

                    resClient.startPreview(texture, sw, sh);
                    isstartPreview = true;
                    Size s = resClient.getVideoSize();
                    // Uses the client's video size as width/height, for example 720x1280 gives
                    // 0.5625.
                    txv_preview.setAspectRatio(0, ((double) s.getWidth() / s.getHeight()));
                    try {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(resClient.getCameraId(), info);
                        int degrees = 0;
                        // Turns the display rotation constant into degrees for the
                        // camera-orientation formula below.
                        int rotation = getWindowManager().getDefaultDisplay().getRotation();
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
                        // Front example: sensor 270, display 0 gives (270+0)%360 = 270, then
                        // mirrored (360-270)%360 = 90. Back example: sensor 90, display 90 gives
                        // (90-90+360)%360 = 0.
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            result = (info.orientation + degrees) % 360;
                            result = (360 - result) % 360;  // compensate the mirror
                        } else {  // back-facing
                            result = (info.orientation - degrees + 360) % 360;
                        }
                        resClient.setPreviewRotation(result);
                        // Only reached when the camera lookup does not throw; an exception skips
                        // task creation silently.
                        mPresenter.createTask(getBaseContext(), false);
                    } catch (Exception e) {

                    }
                }
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeFirstTime();
        if (isStoped && isPrepared) {
            startStreaming();
        }
    }

    @Override
    protected void onPause() {
        mOrientationListener.disable();
        if (resClient != null) {
            if (isStartRecord) {
                if (!isStopRecord) {
                    resClient.stopRecord();
                    myHandler.removeMessages(TIME_STAMP);
                    time = 0;
                    mRecordTime.setText(Constance.updateTime(time));
                    mRecordButton.setImageResource(R.mipmap.camera_shutter3x);
                }
                isStopRecord = true;
            }
        }

        super.onPause();
    }

    /**
     * 初始化部分数据
     */
    private void initializeFirstTime() {
//        初始化手机的方向监听
        mOrientationListener = new MyOrientationEventListener(this);
        mOrientationListener.enable();
    }

    private class MyOrientationEventListener extends
            OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        /**
         * Ignores changes while recording, so the client is not prepared again mid-file.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            // 方向未知或正在录制时不处理
            if (orientation == ORIENTATION_UNKNOWN || isStartRecord) {
                return;
            }
            // 通过手机的角度改变mDegrees
            if (orientation > 340 || orientation < 20) {// 竖屏
                mDegrees = 0;
            } else if (orientation > 250 && orientation < 290) {// 横屏
                mDegrees = 90;
            }
            // 当前的旋转角度
            if (mCurrentDegrees != mDegrees) {
                mCurrentDegrees = mDegrees;
                makeChange(mCurrentDegrees);
            }
        }
    }

    /**
     * Prepares the client again with the same config on each orientation change.
     */
    private void makeChange(int mCurrentDegrees) {
        resClient.prepare(resConfig);
    }

    /**
     * Confirmation shown when cancelling during a recording; "yes" stops the recording if one is
     * running and closes the screen, "no" only dismisses.
     */
    private void ExitTip() {
        new AlertDialog.Builder(this).setMessage("是否结束录制？")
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
        if (v.getId() == R.id.record_cancel) {
            if (isStartRecord) {
                ExitTip();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.locale_bottom_control_file) {
            // While recording, this stops the recording and flags the jump, so onRecordFinished
            // opens the picker after the file is finalized; when idle it opens the picker at once.
            if (isStartRecord) {
                isJumpToOtherActivity = true;
                if (!isStopRecord) {
                    resClient.stopRecord();
                    myHandler.removeMessages(TIME_STAMP);
                    time = 0;
                    Log.e("", "recordPath==onRecordFinished===" + recordPath + "==msg===");
                    mRecordTime.setText(Constance.updateTime(time));
                    mRecordButton.setImageResource(R.mipmap.camera_shutter3x);
                }
                isStopRecord = true;
            } else {
                isJumpToOtherActivity = false;
                Intent intent = new Intent();
                Log.e("", "imagePath=====" + getPackageName());
                intent.setClassName(getPackageName(), "com.torvarex.newseditor.activity.LocalPickerActivity");
                startActivity(intent);
            }
        } else if (v.getId() == R.id.locale_bottom_control_shutter) {
            isJumpToOtherActivity = false;
            if (isStartRecord) {
                if (!isStopRecord) {
                    resClient.stopRecord();
                    myHandler.removeMessages(TIME_STAMP);
                    time = 0;
                    Log.e("", "recordPath==onRecordFinished===" + recordPath + "==msg===");
                    mRecordTime.setText(Constance.updateTime(time));
                    mRecordButton.setImageResource(R.mipmap.camera_shutter3x);
                }
                isStopRecord = true;
            } else {
                isStartRecord = true;
                isStopRecord = false;
                // New file name in whole seconds, for example 12345678 ms gives "12345.mp4".
                recordPath = baseRecordPath + File.separator + (System.currentTimeMillis() / 1000) + ".mp4";
                Log.e("", "recordPath==========" + recordPath);
                mRecordButton.setImageResource(R.mipmap.camera_stop3x);
                // Recording starts 300 ms later; if stop was pressed in between, the runnable
                // resets both flags and records nothing.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isStopRecord) {
                            isStartRecord = false;
                            isStopRecord = false;
                            return;
                        }
                        resClient.startRecord(recordPath);
                        myHandler.sendEmptyMessageDelayed(TIME_STAMP, 1000);
                    }
                }, 300);
            }
        } else if (v.getId() == R.id.locale_bottom_control_switch) {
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
            // The flash is toggled only on the back camera; on the front camera the icon is forced
            // to the off image.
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
            // Toggles manual focus, which the preview touch listener checks before forwarding
            // touches.
            if (resClient.isFocus()) {
                resClient.setfocus(false);
                localeBottomBaseFocus.setImageResource(R.mipmap.camera_focus_a3x);
            } else {
                resClient.setfocus(true);

                localeBottomBaseFocus.setImageResource(R.mipmap.camera_focus_m3x);

            }
        } else if (v.getId() == R.id.locale_bottom_base_beauty) {
            // The beauty slider and the filter list each replace the control bar; rangebar_btn and
            // filter_btn swap the control bar back.
            mFunctionControl.startAnimation(mHiddenAction);
            mFunctionControl.setVisibility(View.GONE);
            rangebar_layout.startAnimation(mShowAction);
            rangebar_layout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.locale_bottom_base_filter) {
            mFunctionControl.startAnimation(mHiddenAction);
            mFunctionControl.setVisibility(View.GONE);
            mFilterButtonLayout.startAnimation(mShowAction);
            mFilterButtonLayout.setVisibility(View.VISIBLE);
            // Rebuilds the filter list, with a new adapter, each time the panel opens.
            show();
        } else if (v.getId() == R.id.rangebar_btn) {
            rangebar_layout.startAnimation(mHiddenAction);
            rangebar_layout.setVisibility(View.GONE);
            mFunctionControl.startAnimation(mShowAction);
            mFunctionControl.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.filter_btn) {
            mFilterButtonLayout.startAnimation(mHiddenAction);
            mFilterButtonLayout.setVisibility(View.GONE);
            mFunctionControl.startAnimation(mShowAction);
            mFunctionControl.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.reBack) {//视频预览--点击回退按钮
            // Returns from the confirm layout to the recording controls without returning a
            // result.
            make_video.setVisibility(View.VISIBLE);
            make_video_sure.setVisibility(View.GONE);
        } else if (v.getId() == R.id.result_sure_video) {//视频预览--点击确认按钮
            Intent intent = new Intent();
            intent.putExtra("path", "" + recordPath);
            // The path is returned as a string, and the empty prefix turns a null path into "null".
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Lays out the filter list vertically in landscape and horizontally in portrait, then applies
     * a tapped filter unless it is already selected.
     */
    void show() {
        ArrayList<FilterItem> filterItems = LocaleRecordUtils.getFilters();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        if (LocaleRecordUtils.isLandScape(this)) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        mRecyclerViewFilter.setLayoutManager(linearLayoutManager);
        filterAdapter = new FilterAdapter(this);
        mRecyclerViewFilter.setAdapter(filterAdapter);
        filterAdapter.addAll(filterItems);
        filterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                // Negative positions are ignored; reselecting the current item does nothing, so
                // the filter chain is not rebuilt.
                if (position >= 0) {
                    FilterItem filterItem = filterAdapter.getItem(position);
                    if (!filterItem.select) {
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
     * Textual field order guarantees this filter exists before beautyDefaultFilter wraps it below.
     */
    protected GPUImageBrightnessFilter beautygpuImageBeautyFilter = new GPUImageBrightnessFilter(0.05f);
    protected GPUImageBilateralFilter mBilateralFilter = new GPUImageBilateralFilter(4);
    protected FilterItem beautyDefaultFilter = new FilterItem("美颜", new GPUImageCompatibleFilter<GPUImageFilter>(beautygpuImageBeautyFilter), R.color.filter_my, R.mipmap.filter_my, false);

    /**
     * Builds the chain in order: chosen filter, brightness, then bilateral; times counts the
     * chosen filter and the beauty pair as one each.
     */
    protected void setFilt(FilterItem filter, int type) {
        mfilter = filter;
        LinkedList<BaseHardVideoFilter> filters = new LinkedList<>();
        boolean hasGroup = false;
        int times = 0;
        if (null != mfilter && mfilter.filter != null) {
            filters.add(mfilter.filter);
            ++times;
        }
        if (null != beautyDefaultFilter && beautyDefaultFilter.filter != null) {
            filters.add(beautyDefaultFilter.filter);
            filters.add(new GPUImageCompatibleFilter<>(mBilateralFilter));
            ++times;
        }
        // Example: a chosen filter gives times 2 and a three-filter group; setFilt(null) gives
        // times 1, and only the brightness filter is installed, without the bilateral filter.
        hasGroup = times > 1;
        if (hasGroup) {
            resClient.setHardVideoFilter(new HardVideoGroupFilter(filters));
        } else {
            resClient.setHardVideoFilter(beautyDefaultFilter.filter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isStartRecord) {
                if (null != resClient) {
                    resClient.stopRecord();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
