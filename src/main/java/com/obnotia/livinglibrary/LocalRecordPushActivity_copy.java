/*
 * Runs a portrait camera screen that previews through a streaming client in record-only mode and
 * writes MP4 files into the DCIM folder. initWidget binds the views and builds the client and its
 * config. It then calls setOrientation, which prepares the client and starts the preview after 300
 * ms and asks the presenter for a task after 600 ms. showContent, the contract callback, points
 * the client at quicklyRtmp, starts streaming and installs the default beauty filter. The shutter
 * toggles recording and a once-per-second timer on myHandler; the record-finished callback clears
 * the recording flags and registers the file with the media store.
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
 * Acts as the contract view, the listener for the preview texture, and the single click listener
 * for every button. The fields below are plain state that UI callbacks and delayed handler
 * runnables both read and write.
 */
public class LocalRecordPushActivity_copy extends BaseActivity<PushLocalPresenter> implements
        PushLocalContract.View, TextureView.SurfaceTextureListener,
        View.OnClickListener {
    /**
     * Task delivered through showContent, where its input is set to the stream address.
     */
    CreateTask mTask;
    /**
     * Saved settings read in initWidget; a fresh LiveConfig replaces a missing one.
     */
    LiveConfig config;
    public static final int EDIT_TYPE_NONE = 0;
    public static final int EDIT_TYPE_ICON = 1;
    /**
     * What-code of the self-repeating timer message, also used as the key when cancelling it with
     * removeMessages.
     */
    private static final int TIME_STAMP = 1000;
    TextView pushLocaleTime;
    ImageView localeBottomControlShutter;
    LinearLayout localeBottomBaseControl;
    RecyclerView recyclerView_filter;
    RelativeLayout filter_btn_layout;
    ImageView filter_btn;
    LinearLayout make_video_sure;
    LinearLayout make_video;

    @Override
    public boolean isQuickly() {
        return true;
    }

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
     * The null guard covers the case where prepare failed and resClient was cleared.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both handlers drops pending runnables: the delayed prepare, the task request,
        // the delayed record start and the landscape switch. None of them then runs against a
        // finished activity or a destroyed client.
        myHandler.removeCallbacksAndMessages(null);
        mHand.removeCallbacksAndMessages(null);
        if (resClient != null) {
            resClient.destroy();
        }
    }

    @Override
    public void stopTask() {
        stopStreaming();
    }

    ImageView mFocusImage;
    ImageView reBack;
    ImageView result_sure_video;

    /**
     * Size in pixels of the focus marker, computed from 48 dp in initWidget and passed to the
     * client's touch handler.
     */
    private int mFocusWidth;
    AspectTextureView txv_preview;//预览视图

    //预览尺寸参数
    protected int sw;
    protected int sh;
    /**
     * Surface captured in onSurfaceTextureAvailable. setOrientation's delayed run starts the
     * preview on it, so the surface must have arrived within those 300 ms.
     */
    protected SurfaceTexture texture;
    protected RESClient resClient;
    protected RESConfig resConfig;
    /**
     * Becomes true once the delayed prepare succeeds. Until then the texture callbacks only store
     * the surface instead of starting or resizing the preview.
     */
    protected boolean isstartPreview = false;
    /**
     * Multiplied by 1000 before setBitRate, so 1500 becomes 1,500,000.
     */
    protected int mRate = 1500;
    protected int fps = 25;
    protected int filtermode = 1;

    /**
     * Every recording path names a file directly inside this DCIM folder on external storage.
     */
    String baseRecordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM";
    /**
     * Replaced at each shutter start; result_sure_video returns whatever value it holds at that
     * moment.
     */
    String recordPath = "";
    protected String quicklyRtmp = "rtmp://203.0.113.10/live/push";
    RangeBar rangebar1;
    RelativeLayout rangebar_layout;
    /**
     * Seconds counted by the timer message; reset to zero when a recording is stopped from the
     * shutter or the file button.
     */
    int time = 0;
    /**
     * Read from the launching intent. When true, a finished recording swaps the capture controls
     * for the confirm panel.
     */
    boolean isGet = false;
    /**
     * Each TIME_STAMP message adds one second, redraws the time label and posts the next message
     * one second later. The count therefore runs until removeMessages cancels it. The same handler
     * also runs the delayed prepare, the task request and the record start.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_STAMP) {
                time++;
                pushLocaleTime.setText(Constance.updateTime(time));
                sendEmptyMessageDelayed(TIME_STAMP, 1000);
            }
        }
    };
    ImageView localeBottomControlFile;
    ImageView localeBottomControlSwitch;
    ImageView localeBottomBaseLight;
    ImageView localeBottomBaseFocus;
    ImageView localeBottomBaseBeauty;
    ImageView localeBottomBaseFilter;
    /**
     * Screen size in pixels, handed to resClient.onTouchEvent together with the focus image.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * Show and hide animations for the bottom panels; initWidget swaps them for landscape variants
     * when needed.
     */
    Animation mShowAction;
    Animation mHiddenAction;

    /**
     * Created anew on each resume and disabled on pause.
     */
    private MyOrientationEventListener mOrientationListener;
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    /**
     * Separate handler for the orientation-switch delay; it is cleared in onDestroy.
     */
    Handler mHand = new Handler();

    @Override
    protected void initInject() {
        this.mPresenter = new PushLocalPresenter(mRetrofitHelper);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_local_record_push;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Defaults to false when the launching intent carries no isGet extra.
        isGet = getIntent().getBooleanExtra("isGet", false);
        pushLocaleTime = (TextView) findViewById(R.id.push_locale_time);
        localeBottomControlShutter = (ImageView) findViewById(R.id.locale_bottom_control_shutter);
        localeBottomBaseControl = (LinearLayout) findViewById(R.id.locale_bottom_base_control);
        recyclerView_filter = (RecyclerView) findViewById(R.id.recyclerView_record_filter);
        filter_btn_layout = (RelativeLayout) findViewById(R.id.filter_btn_layout);
        filter_btn = (ImageView) findViewById(R.id.filter_btn);
        make_video = (LinearLayout) findViewById(R.id.make_video);
        // The null checks allow layouts without these panels. The capture panel starts shown and
        // the confirm panel starts hidden.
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
        // These ids are looked up without a null check, so the layout must contain each of them.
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
        mWindowWidth = SystemUtil.getScreenWidth(this);
        mWindowHeight = SystemUtil.getScreenHeight(this);
        mFocusWidth = SystemUtil.dp2px(this, 48);
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.view_from_bottom_to_top);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.view_hidden_from_bottom_to_top);
        // Landscape gets its own pair of animations, replacing the portrait pair loaded just
        // above.
        if (LocaleRecordUtils.isLandScape(this)) {
            mShowAction = AnimationUtils.loadAnimation(this, R.anim.view_from_bottom_to_top_h);
            mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.view_hidden_from_bottom_to_top_h);
        }
        findViewById(R.id.locale_bottom_control_shutter).setOnClickListener(this);

        // Maps the right pin to a 0 to 100 progress and writes it into any brightness or bilateral
        // filter currently installed. Example: with 11 ticks and the right pin at index 5,
        // progress is 100/10*5 = 50. The bilateral distance factor then becomes 5.0 and the
        // brightness 0.06.
        rangebar1.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // A one-tick bar makes the divisor zero, which in float math yields infinity, or
                // NaN at index 0.
                float progress = 100f / (rangebar1.getTickCount() - 1) * rightPinIndex;
                if (resClient != null) {
                    // The filter is acquired from the client before it is changed. It is released
                    // at the end of this block even when the acquired value is null, so each
                    // acquire is paired with exactly one release.
                    BaseHardVideoFilter baseHardVideoFilter = resClient.acquireHardVideoFilter();
                    if (baseHardVideoFilter != null) {
                        // A group installed by setFilt is walked wrapper by wrapper, while a
                        // single filter is checked directly. Only GPUImage-backed filters are
                        // changed.
                        if (baseHardVideoFilter instanceof HardVideoGroupFilter) {
                            LinkedList<HardVideoGroupFilter.FilterWrapper> filterWrappers = ((HardVideoGroupFilter) baseHardVideoFilter).getFilterWrappers();
                            if (filterWrappers != null) {
                                for (HardVideoGroupFilter.FilterWrapper par : filterWrappers) {
                                    if (par.filter instanceof GPUImageCompatibleFilter) {
                                        GPUImageFilter gpufilter = ((GPUImageCompatibleFilter) par.filter).getGPUImageFilter();
                                        if (gpufilter instanceof GPUImageBilateralFilter) {
                                            ((GPUImageBilateralFilter) gpufilter).setDistanceNormalizationFactor(progress / 10.f);
                                        }
                                        if (gpufilter instanceof GPUImageBrightnessFilter) {
                                            ((GPUImageBrightnessFilter) gpufilter).setBrightness(0.0012f * progress);
                                        }
                                    }
                                }
                            }

                        } else if (baseHardVideoFilter instanceof GPUImageCompatibleFilter) {
                            GPUImageFilter gpufilter = ((GPUImageCompatibleFilter) baseHardVideoFilter).getGPUImageFilter();
                            if (gpufilter instanceof GPUImageBilateralFilter) {
                                ((GPUImageBilateralFilter) gpufilter).setDistanceNormalizationFactor(progress / 10.f);
                            }
                            if (gpufilter instanceof GPUImageBrightnessFilter) {
                                ((GPUImageBrightnessFilter) gpufilter).setBrightness(0.0012f * progress);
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
        // Touches are forwarded only while the client is in focus mode; otherwise returning false
        // leaves the event unconsumed.
        txv_preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return resClient != null && resClient.isFocus() ? resClient.onTouchEvent(getBaseContext(), event, mFocusImage, mFocusWidth, mWindowWidth, mWindowHeight) : false;
            }
        });
        //keep the screen on while app is running
        txv_preview.setKeepScreenOn(true);
        // This listener supplies the texture and size that setOrientation's delayed preview start
        // reads later.
        txv_preview.setSurfaceTextureListener(this);

        // Created here, but usable only after prepare succeeds in setOrientation.
        resClient = new RESClient();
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
                AlbumNotifyHelper.insertVideoToMediaStore(LocalRecordPushActivity_copy.this, msg, System.currentTimeMillis(), 3000);

                //通知媒体库更新文件
                File file = new File(msg);
                if (file.exists()) {
                    scanFileAsync(LocalRecordPushActivity_copy.this, file.getAbsolutePath());
                    scanDirAsync(LocalRecordPushActivity_copy.this, file.getParentFile().getAbsolutePath());
                }
                isStopRecord = false;
                isStartRecord = false;
                // Set by the file button during a recording. The picker is opened here, after the
                // file is finished, rather than at the button press.
                if (isJumpToOtherActivity) {
                    Intent intent = new Intent();
                    Log.e("", "imagePath=====" + getPackageName());
                    intent.setClassName(getPackageName(), "com.torvarex.newseditor.activity.LocalPickerActivity");
                    startActivity(intent);
                }
                // Picking mode: show the confirm panel, whose buttons either return the path or go
                // back to capturing.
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
        //录制路径
        recordPath = baseRecordPath + File.separator + System.currentTimeMillis() / 5000 + ".mp4";
        Log.e("", "recordPath=====" + recordPath);
        resClient.setOnlyRecord(true, recordPath);

        // Settings come from the serialized object stored under liveConfigs.
        config = (LiveConfig) UserFileManager.readSerializableObject(getBaseContext(), "liveConfigs");
        if (config == null) {
            config = new LiveConfig();
        }
        resConfig = RESConfig.obtain();
        resConfig.setFilterMode(filtermode);
        // The capture target is 1920x1080. The output size depends on videoSizeType: 1 gives
        // 720x1280, 2 gives 540x960, and any other value gives 368x640.
        resConfig.setTargetVideoSize(new Size(1920, 1080));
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
        // Type 0 selects the back camera; any other value selects the front one.
        if (config.recordCameraType == 0) {
            resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        // In portrait the front mode is ROTATION_90|FLIP_HORIZONTAL and the back mode is
        // ROTATION_90. In landscape the back mode is ROTATION_0 and the front mode is
        // ROTATION_0|FLIP_HORIZONTAL. The rotation locals are fixed, so the ternaries always take
        // the same branch.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int f_VideoRotation = 270;
            int b_VideoRotation = 90;
            resConfig.setFrontCameraDirectionMode(((f_VideoRotation == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90) | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL));//前置摄像头开启时的画面旋转模式
            resConfig.setBackCameraDirectionMode((b_VideoRotation == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270));//后置摄像头开启时的画面旋转模式

        } else {
            int b_VideoRotation = 90;
            int f_VideoRotation = 0;
            resConfig.setBackCameraDirectionMode((b_VideoRotation == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180));//后置摄像头开启时的画面旋转模式
            resConfig.setFrontCameraDirectionMode((((f_VideoRotation == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0) | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL)));//前置摄像头开启时的画面旋转模式
        }
        // Shows a thumbnail of the newest media file on the file button when such a file exists.
        String imagePath = SystemUtil.getMediaInfoFirst(this);
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {//展示最近拍摄缩略图
                Glide.with(this).load(file).into(localeBottomControlFile);
            }
        }
        setOrientation(0);
    }

    /**
     * 通知刷新媒体库
     */
    public void scanFileAsync(Activity context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Sends the same kind of request for the folder, using the action string shown. Any exception
     * while building or sending the intent is only printed.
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

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e("", "newConfig=====" + width + "====" + height + "===" + isstartPreview);
        if (resClient != null && isstartPreview) {
            resClient.updatePreview(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (resClient != null) {
            resClient.stopPreview(true);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        myHandler.removeMessages(TIME_STAMP);
        stopTask();
    }

    private void setOrientation(final int position) {
        // After 300 ms the client is prepared with resConfig and the preview is started on the
        // stored texture. This relies on onSurfaceTextureAvailable having run by then. A failed
        // prepare clears resClient, shows a permission hint and finishes the activity.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!resClient.prepare(resConfig)) {
                    resClient = null;
                    Toast.makeText(LocalRecordPushActivity_copy.this, "请检查应用权限", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    resClient.startPreview(texture, sw, sh);
                    isstartPreview = true;

                    // The view is given width over height as its ratio; for example, 720x1280
                    // gives 0.5625.
                    Size s = resClient.getVideoSize();
                    Log.e("", "newConfig==xxx===" + ((double) s.getWidth() / s.getHeight()));
                    txv_preview.setAspectRatio(0, ((double) s.getWidth() / s.getHeight()));
                    try {
                        android.hardware.Camera.CameraInfo info =
                                new android.hardware.Camera.CameraInfo();
                        // Computes the preview rotation from the camera mount and the display
                        // rotation. Example: a front camera mounted at 270 with display rotation 0
                        // gives (270+0)%360 = 270, mirrored to (360-270)%360 = 90. A back camera
                        // at 90 with display rotation 90 gives (90-90+360)%360 = 0.
                        android.hardware.Camera.getCameraInfo(resClient.getCameraId(), info);
                        int rotation = getWindowManager().getDefaultDisplay()
                                .getRotation();
                        // A rotation value not listed below leaves degrees at 0.
                        int degrees = 0;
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
                            // no default
                        }
                        int result;
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            result = (info.orientation + degrees) % 360;
                            result = (360 - result) % 360;  // compensate the mirror
                        } else {  // back-facing
                            result = (info.orientation - degrees + 360) % 360;
                        }
                        resClient.setPreviewRotation(result);
                        Toast.makeText(LocalRecordPushActivity_copy.this, result + " 1", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        }, 300);

        // Posted on the same handler with a longer delay, so the prepare step runs first. If
        // prepare failed, resClient is null and showContent skips streaming.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.createTask(getBaseContext(), false);
            }
        }, 600);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeFirstTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOrientationListener.disable();
    }

    private void initializeFirstTime() {
        mOrientationListener = new MyOrientationEventListener(this);
        mOrientationListener.enable();
    }

    private class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // No handover during a recording, because the handover finishes this activity.
            if (isStartRecord) {
                return;
            }
            // Readings from 20 to 340 count as non-portrait. Near 90 or 180 degrees nothing
            // happens. Between 250 and 290 the listener disables itself, so the switch is
            // scheduled only once. After 150 ms the landscape activity is opened and this one
            // finishes. Example: a reading of 270 switches, while 95 does not.
            if (orientation <= 340 && orientation >= 20) {
                if ((orientation > 70 && orientation < 110) || (orientation > 160 && orientation < 200)) {

                } else if (orientation > 250 && orientation < 290) {
                    disable();

                    mHand.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toTarget(LocalRecordLandPushActivity.class);
                            finish();
                        }
                    }, 150);

                }
            } else { //竖屏
                mHand.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 150);
            }
        }
    }

    /**
     * Asks whether to end the recording. Yes stops a running recording and finishes the activity;
     * no only closes the dialog.
     */
    private void ExitTip() {
        new AlertDialog.Builder(this)
                .setMessage("是否结束录制？")
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (isStartRecord) {
                                    resClient.stopRecord();
                                }
                                finish();
                            }
                        })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * isStartRecord is set by the shutter and cleared by the finish callback, or by the delayed
     * start when it is cancelled. isStopRecord marks that stopRecord was already requested, so a
     * second press does not call it again.
     */
    boolean isStartRecord = false;
    boolean isStopRecord = false;
    /**
     * Tells onRecordFinished whether to open the picker once the file is written.
     */
    boolean isJumpToOtherActivity = false;

    @Override
    public void onClick(final View v) {
        // During a recording, leaving goes through the confirmation dialog.
        if (v.getId() == R.id.record_cancel) {
            if (isStartRecord) {
                ExitTip();
            } else {
                finish();
            }

        } else if (v.getId() == R.id.locale_bottom_control_file) {
            // While recording, this stops the recording and defers opening the picker to the
            // finish callback. Otherwise the picker opens right away.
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
                Intent intent = new Intent();
                Log.e("", "imagePath=====" + getPackageName());
                intent.setClassName(getPackageName(), "com.torvarex.newseditor.activity.LocalPickerActivity");
                startActivity(intent);
            }
        } else if ((v.getId() == R.id.locale_bottom_control_shutter)) {
            // The shutter toggles: a first press schedules a start, and a press during a recording
            // requests a stop once.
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
                isStartRecord = true;
                isStopRecord = false;
                // For 123456789 ms this gives 123456.mp4 in the DCIM folder.
                recordPath = baseRecordPath + File.separator + (System.currentTimeMillis() / 1000) + ".mp4";
                Log.e("", "recordPath==========" + recordPath);
                localeBottomControlShutter.setImageResource(R.mipmap.camera_stop3x);
                // Recording starts 300 ms later. If the shutter was pressed again in between,
                // isStopRecord is set and the run clears both flags instead of recording. The
                // timer's first tick comes one second after the start.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isStartRecord || isStopRecord) {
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
            // After the swap, the flash icon shows disabled for the front camera and follows the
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
        } else if ((v.getId() == R.id.locale_bottom_base_light)) {
            // The front camera gets no flash toggle, only the stop icon.
            if (resClient != null) {
                if (resClient.isFaceFront()) {
                    localeBottomBaseLight.setImageResource(R.mipmap.camera_setting_stop3x);
                } else {
                    resClient.toggleFlashLight();
                    if (resClient.getFlashLight()) {
                        localeBottomBaseLight.setImageResource(R.mipmap.camera_setting_n3x);
                    } else {
                        localeBottomBaseLight.setImageResource(R.mipmap.camera_setting_stop3x);
                    }
                }
            }
        } else if ((v.getId() == R.id.locale_bottom_base_focus)) {
            // Toggles focus mode. Touches on the preview reach the client only while isFocus is
            // true.
            if (resClient.isFocus()) {
                resClient.setfocus(false);
                localeBottomBaseFocus.setImageResource(R.mipmap.camera_focus_a3x);

            } else {
                resClient.setfocus(true);
                localeBottomBaseFocus.setImageResource(R.mipmap.camera_focus_m3x);

            }
        } else if ((v.getId() == R.id.locale_bottom_base_beauty)) {
            // Swaps the base controls for the beauty range bar panel.
            localeBottomBaseControl.startAnimation(mHiddenAction);
            localeBottomBaseControl.setVisibility(View.GONE);
            rangebar_layout.startAnimation(mShowAction);
            rangebar_layout.setVisibility(View.VISIBLE);
        } else if ((v.getId() == R.id.locale_bottom_base_filter)) {
            // Swaps the base controls for the filter panel and fills its list.
            localeBottomBaseControl.startAnimation(mHiddenAction);
            localeBottomBaseControl.setVisibility(View.GONE);
            filter_btn_layout.startAnimation(mShowAction);
            filter_btn_layout.setVisibility(View.VISIBLE);
            show();
        } else if ((v.getId() == R.id.rangebar_btn)) {
            // Both close buttons bring the base controls back.
            rangebar_layout.startAnimation(mHiddenAction);
            rangebar_layout.setVisibility(View.GONE);
            localeBottomBaseControl.startAnimation(mShowAction);
            localeBottomBaseControl.setVisibility(View.VISIBLE);
        } else if ((v.getId() == R.id.filter_btn)) {
            filter_btn_layout.startAnimation(mHiddenAction);
            filter_btn_layout.setVisibility(View.GONE);
            localeBottomBaseControl.startAnimation(mShowAction);
            localeBottomBaseControl.setVisibility(View.VISIBLE);
        } else if ((v.getId() == R.id.reBack)) {
            // Goes back from the confirm panel to capturing without returning a result.
            make_video.setVisibility(View.VISIBLE);
            make_video_sure.setVisibility(View.GONE);
        } else if ((v.getId() == R.id.result_sure_video)) {
            // Returns the current recordPath to the caller with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("path", recordPath + "");
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private FilterAdapter filterAdapter;
    protected FilterItem mfilter;
    /**
     * Default beauty pair: a brightness filter at 0.05 held by beautyDefaultFilter, and a
     * bilateral filter at 4. setFilt reuses the same bilateral instance on every call, so values
     * set by the range bar carry over.
     */
    protected GPUImageBrightnessFilter beautygpuImageBeautyFilter = new GPUImageBrightnessFilter(0.05f);
    protected GPUImageBilateralFilter mBilateralFilter = new GPUImageBilateralFilter(4f);
    protected FilterItem beautyDefaultFilter = new FilterItem(
            "美颜", new GPUImageCompatibleFilter<GPUImageFilter>(beautygpuImageBeautyFilter),
            R.color.filter_my, R.mipmap.filter_my, false);

    /**
     * Rebuilds the list with a new adapter each time the panel opens. The list runs vertically in
     * landscape and horizontally in portrait.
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
                // Negative positions and the item already selected are ignored. Otherwise the
                // selection moves and the chosen item is applied together with the beauty filters.
                if (position >= 0 && !filterAdapter.getItem(position).select) {
                    filterAdapter.setmPostion(position);
                    filterAdapter.notifyDataSetChanged();
                    FilterItem mfilter = filterAdapter.getItem(position);
                    setFilt(mfilter, EDIT_TYPE_NONE);
                }
            }
        });
    }

    /**
     * Builds the filter chain. With a chosen item that has a filter and the beauty filter present,
     * number is 2 and a group of three runs in order: chosen filter, brightness, bilateral. With a
     * null item, as from showContent, number is 1 and only the beauty brightness filter is
     * installed, without the bilateral one.
     */
    protected void setFilt(FilterItem mfilter, int currentType) {
        this.mfilter = mfilter;
        int number = 0;
        boolean isMutable = false;
        LinkedList<BaseHardVideoFilter> baseHardVideoFilters = new LinkedList<>();
        if (mfilter != null) {
            if (mfilter.filter != null) {
                baseHardVideoFilters.add(mfilter.filter);
                number++;
            }
        }
        if (beautyDefaultFilter != null) {
            if (beautyDefaultFilter.filter != null) {
                baseHardVideoFilters.add(beautyDefaultFilter.filter);
                baseHardVideoFilters.add(new GPUImageCompatibleFilter<>(mBilateralFilter));
                number++;
            }
        }
        if (number > 1) {
            isMutable = true;
        } else {
            isMutable = false;
        }
        if (isMutable) {
            resClient.setHardVideoFilter(new HardVideoGroupFilter(baseHardVideoFilters));

        } else {
            resClient.setHardVideoFilter(beautyDefaultFilter.filter);

        }
    }
}
