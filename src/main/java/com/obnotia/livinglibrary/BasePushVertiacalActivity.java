/*
 * Shared machinery behind the camera push screens; subclasses do the layout wiring, create the
 * streaming client and run the panel logic. initWidget reads the saved LiveConfig, picks a record
 * file, wires the preview TextureView and builds the two countdown timers. Surface callbacks then
 * start, resize and stop the client's preview. Filters are always rebuilt as a whole group: the
 * chosen filter, the optional beauty filter, then the view filter carrying logos and text. Two
 * receivers, registered only inside the app, pass heartbeats to the presenter and parse the
 * director's switch signal as JSON.
 */
package com.obnotia.livinglibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obnotia.livinglibrary.adapter.BaseRecyclerAdapter;
import com.obnotia.livinglibrary.adapter.PushMapLogoAdapter;
import com.obnotia.livinglibrary.base.BaseActivity;
import com.obnotia.livinglibrary.beans.DefinitionItem;
import com.obnotia.livinglibrary.beans.FilterItem;
import com.obnotia.livinglibrary.beans.LiveConfig;
import com.obnotia.livinglibrary.beans.MoreItem;
import com.obnotia.livinglibrary.beans.SwitchSignal;
import com.obnotia.livinglibrary.http.HttpUtils;
import com.obnotia.livinglibrary.presenter.PushContract;
import com.obnotia.livinglibrary.presenter.PushPresenter;
import com.obnotia.livinglibrary.service.HeartBeatManager;
import com.obnotia.livinglibrary.service.SwitchSignalService;
import com.obnotia.livinglibrary.utils.UserFileManager;
import com.obnotia.livinglibrary.widget.PushWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import me.lake.librestreaming.client.RESClient;
import me.lake.librestreaming.client.SrsMp4Muxer;
import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.core.listener.RESVideoChangeListener;
import me.lake.librestreaming.filter.FakeView;
import me.lake.librestreaming.filter.ViewHardFilter;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.sample.hardfilter.extra.GPUImageCompatibleFilter;
import me.lake.librestreaming.sample.ui.AspectTextureView;

/**
 * Base of the camera push screens (PushActivity, PushVerticalVNewActivity): the preview surface, the
 * streaming client's helpers, the filter chain (chosen filter, beauty, logo and text overlay), the
 * countdown and speed-check timers, the heartbeat receiver that posts checkTask, the director's
 * switch signal (tally) and the comment page. The subclass builds the screen and the client.
 */
public abstract class BasePushVertiacalActivity extends BaseActivity<PushPresenter> implements PushContract.View,
        View.OnClickListener, RESConnectionListener, RESVideoChangeListener, TextureView.SurfaceTextureListener {

    /** Request code of the text overlay editor. */
    private static final int REQUEST_EDIT_TEXT = 10001;
    /**
     * Request code of the gallery pick that adds a logo image.
     */
    private static final int REQUEST_LOGO = 10002;
    /**
     * Action of the switch signal broadcasts that switchReceiver listens for.
     */
    private static final String SWITCH_SIGNAL_ACTION = "com.pgc.imswitchsignalservice.broadcast";

    /** Logos chosen to lie over the video. */
    protected List<MoreItem> mIconFilter = new ArrayList<>();
    protected int filtermode = 1;
    protected int fps = 15;
    /** Bitrate of the chosen definition, kbps. */
    protected int mRate = 800;
    protected RESClient resClient;
    protected RESConfig resConfig;
    protected LiveConfig config;
    protected String recordPath;
    protected boolean isRecord = false;
    /**
     * The last available preview texture and its size in sw and sh, saved for subclasses that
     * start the preview later.
     */
    protected SurfaceTexture texture;
    protected int sw, sh;
    protected AspectTextureView txv_preview;
    /**
     * Gates the client's preview calls in the surface callbacks, and sets the heartbeat status: 1
     * when true, 0 otherwise.
     */
    protected boolean isstartPreview = false;
    protected boolean isQuickly = false;
    protected String quicklyRtmp = "";
    protected String ROOM_id = "";
    protected PushWebView tencentWebview;

    protected View beautyLayoutControll, beautyLayoutTogglebtn, beautyToggleButton;
    protected SeekBar beautySeekbarPush;
    /**
     * Bilateral filter built with 4f, wrapped by beautyDefaultFilter so it fits the hard filter
     * chain.
     */
    protected GPUImageBilateralFilter mBilateralFilter = new GPUImageBilateralFilter(4f);
    protected FilterItem beautyDefaultFilter = new FilterItem("美颜", new GPUImageCompatibleFilter<>(mBilateralFilter), R.color.filter_my, R.mipmap.filter_my, false);

    protected View layoutPushEditText, layoutPushSetting, layoutPushNetCheck, layoutPushNetCheckHint, layoutPushNetCheckResult;
    protected TextView tvPushNetResult1, tvPushNetResult2;
    private TextView tvPushTextOverlay;
    protected CountDownTimer mNetCheckTimer, timer;
    protected boolean isNetSpeedCheck = false;
    protected RecyclerView recyclerView_mapLogo;
    protected TextView tv_push_controll_focus;
    protected Button btn_map_cancle;
    protected ViewHardFilter mViewHardFilter;
    /** Whether the live overlay (time, controls, comments) is showing; swipes toggle it. */
    protected boolean ischeckFiter = true;

    /**
     * The filter chosen in the filter panel; it is stored even while the client is null, so a
     * later setFilt can reuse it.
     */
    private FilterItem mFilter;
    /**
     * Null means the chain has no beauty step.
     */
    private FilterItem mBeautyFilter;
    private PushMapLogoAdapter mLogoAdapter;
    /**
     * The flags keep each receiver registered at most once, and turn unregistering without a
     * registration into a no-op, where unregisterReceiver would otherwise throw.
     */
    private boolean isHeartRegistered, isSwitchRegistered;

    private final BroadcastReceiver heartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPresenter != null) {
                mPresenter.heartBeat(getApplicationContext(), isstartPreview ? 1 : 0);
            }
        }
    };

    private final BroadcastReceiver switchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            // Missing or empty data is ignored.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                // The try also covers getSwitchSignalSuccess, so an exception thrown there is
                // swallowed along with parse failures.
                getSwitchSignalSuccess(JSON.parseObject(data, SwitchSignal.class));
            } catch (Exception e) {
                // a message that is not a switch signal
            }
        }
    };

    @Override
    protected void initInject() {
        mPresenter = new PushPresenter(mRetrofitHelper);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // A null read falls back to a default LiveConfig, so config is never null after this.
        config = (LiveConfig) UserFileManager.readSerializableObject(getBaseContext(), "liveConfigs");
        if (config == null) {
            config = new LiveConfig();
        }
        File dir = getExternalFilesDir("record");
        // The external record folder is used when available, otherwise internal files; the file
        // name is the current time in whole seconds plus .mp4, fixed when the screen is built.
        recordPath = (dir != null ? dir : getFilesDir()).getAbsolutePath() + File.separator + System.currentTimeMillis() / 1000 + ".mp4";

        txv_preview = (AspectTextureView) findViewById(R.id.txv_preview);
        txv_preview.setKeepScreenOn(true);
        txv_preview.setSurfaceTextureListener(this);
        // a tap on the picture closes the panel that is open
        txv_preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the up event acts, even at the end of a drag; other events are consumed
                // too, so the preview never passes touches on.
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                }
                // Panels are checked in this order, so a tap closes only the first open one.
                if (isFilterShow()) {
                    setFilter();
                } else if (isIconMapShow()) {
                    setIconMap();
                } else if (isTextFilterShow()) {
                    cancleEdit();
                }
                return true;
            }
        });
        tencentWebview = (PushWebView) findViewById(R.id.tencentWebview);
        tencentWebview.setTextureView(txv_preview);
        // The tag says whether the comment page should show; initCommitWeb casts it to Boolean, so
        // it must be set before that runs.
        tencentWebview.setTag(false);

        beautyLayoutControll = findViewById(R.id.beauty_layout_controll);
        beautyLayoutTogglebtn = findViewById(R.id.beauty_layout_togglebtn);
        beautyLayoutTogglebtn.setTag(true);
        beautyToggleButton = findViewById(R.id.beauty_toggle_button);
        beautySeekbarPush = (SeekBar) findViewById(R.id.beauty_seekbar_push);

        layoutPushEditText = findViewById(R.id.layout_push_edit_text);
        tvPushTextOverlay = (TextView) findViewById(R.id.tv_push_text_overlay);
        layoutPushSetting = findViewById(R.id.push_setting_layout);
        layoutPushNetCheck = findViewById(R.id.layout_push_net_check);
        layoutPushNetCheckHint = findViewById(R.id.layout_push_net_check_hint);
        layoutPushNetCheckResult = findViewById(R.id.layout_push_net_check_result);
        tvPushNetResult1 = (TextView) findViewById(R.id.tv_push_net_result1);
        tvPushNetResult2 = (TextView) findViewById(R.id.tv_push_net_result2);

        // A countdown of 5500 ms in 1000 ms steps: tick gets about 5500, 4500, 3500 ms left and so
        // on, then onTimerFinish runs. Nothing here starts it.
        timer = new CountDownTimer(5500, 1000) {
            @Override
            public void onTick(long l) {
                tick(l);
            }

            @Override
            public void onFinish() {
                onTimerFinish();
            }
        };
        // Ten-second limit of the speed check; only onFinish acts, stopping the test stream.
        mNetCheckTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                onNetSpeedCheckFinish();
            }
        };
    }

    @Override
    public boolean isQuickly() {
        return isQuickly;
    }

    /** Definitions offered while live. */
    protected abstract List<DefinitionItem> getRateList();

    /**
     * Tells the preview's touch handler whether this panel is open.
     */
    protected abstract boolean isFilterShow();

    protected abstract boolean isIconMapShow();

    protected abstract boolean isTextFilterShow();

    /** Closes the filter, more and beauty panels. */
    protected abstract void setFilter();

    /** Closes the text overlay panel. */
    protected void cancleEdit() {
    }

    /** Closes the logo panel, leaving the logos chosen, as its cancel button does. */
    protected void setIconMap() {
        // Delegates to the cancel button, so closing by tap and by button behave the same; the
        // subclass must set btn_map_cancle first.
        btn_map_cancle.callOnClick();
    }

    /** The talk-back button; the headset key presses it. */
    protected abstract void callOnClick();

    /** Countdown before the push starts: l ms left. */
    protected abstract void tick(long l);

    /**
     * Runs when the 5500 ms countdown ends.
     */
    protected abstract void onTimerFinish();

    /**
     * Receives each signal that switchReceiver parsed.
     */
    protected abstract void getSwitchSignalSuccess(SwitchSignal switchSignal);

    /** The test stream of the speed check has run its time: it stops. */
    protected void onNetSpeedCheckFinish() {
        // The flag, the presenter's registration and the stream are cleared in that order;
        // stopStreaming does nothing while resClient is null.
        isNetSpeedCheck = false;
        mPresenter.unRegisterNetSpeed();
        stopStreaming();
    }

    /** Re-applies the filter chain (after the overlay text changed). */
    protected void updateFilter() {
    }

    /** The screen went off: the video stops being pushed. */
    protected void setLocalVideoStream() {
    }

    protected void setRecordEventHandler() {
        // Only completion acts: the finished file's path, msg, is sent to the media scanner so it
        // can index the recording.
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
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(msg))));
            }
        });
    }

    protected void swapCamera() {
        // Each client helper is a no-op until the subclass creates resClient.
        if (resClient != null) resClient.swapCamera();
    }

    protected void toggleFlashLight() {
        if (resClient != null) resClient.toggleFlashLight();
    }

    protected void startStreaming() {
        if (resClient != null) resClient.startStreaming();
    }

    protected void stopStreaming() {
        if (resClient != null) resClient.stopStreaming();
    }

    /**
     * Builds the chain: the chosen filter, then the beauty filter when it is on, then the overlay of
     * logos and text. type 0 is a user's choice, 1 a re-application.
     */
    protected void setFilt(FilterItem item, int type) {
        // The choice is stored before the null check, so a filter picked before the client exists
        // is applied by the next call.
        mFilter = item;
        if (resClient == null) {
            return;
        }
        // A single ViewHardFilter is created and then reused, so logo and text edits made to it
        // survive rebuilding the chain.
        if (mViewHardFilter == null) {
            mViewHardFilter = new ViewHardFilter(new FakeView(this));
        }
        LinkedList<BaseHardVideoFilter> list = new LinkedList<>();
        if (mFilter != null && mFilter.filter != null) {
            list.add(mFilter.filter);
        }
        if (mBeautyFilter != null && mBeautyFilter.filter != null) {
            list.add(mBeautyFilter.filter);
        }
        // The overlay always goes last, drawing over the filtered picture; with no filter and no
        // beauty, the group holds only the overlay.
        list.add(mViewHardFilter);
        resClient.setHardVideoFilter(new HardVideoGroupFilter(list));
    }

    /** Sets the beauty filter (the plain original filter turns beauty off). */
    protected void setbeautyFilt(FilterItem item) {
        mBeautyFilter = item;
        // Rebuilds with the current main filter; type 1 marks this as a re-application.
        setFilt(mFilter, 1);
    }

    /** The logo grid: the add tile, then the logos kept in the app's files. */
    protected void getPushMaplogData() {
        mLogoAdapter = new PushMapLogoAdapter(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_mapLogo.setLayoutManager(lm);
        recyclerView_mapLogo.setAdapter(mLogoAdapter);
        List<MoreItem> items = new ArrayList<>();
        // Position 0 is always the add tile, so file items start at 1.
        items.add(new MoreItem(R.mipmap.push_map_add, "", false));
        File[] files = logoDir().listFiles();
        if (files != null) {
            for (File f : files) {
                // A logo's title is its absolute path, which is also how chosen logos are matched
                // and deleted.
                MoreItem item = new MoreItem(0, f.getAbsolutePath(), false);
                for (MoreItem chosen : mIconFilter) {
                    // Checked if any chosen logo has the same path; with chosen paths a and b, a
                    // file at b comes up checked.
                    item.setCheck(item.isCheck() || chosen.getTitle().equals(item.getTitle()));
                }
                items.add(item);
            }
        }
        mLogoAdapter.addAll(items);
        mLogoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                // The add tile opens the gallery, and its result comes back under REQUEST_LOGO.
                if (position == 0) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_LOGO);
                } else if (!mLogoAdapter.getItem(position).isCheck()) {
                    MoreItem item = mLogoAdapter.getItem(position);
                    item.setCheck(true);
                    mIconFilter.add(item);
                    mLogoAdapter.notifyItemChanged(position);
                    if (mViewHardFilter != null) {
                        mViewHardFilter.updateIconsEditStatus(true);
                    }
                    updateFilter();
                }
            }
        });
        mLogoAdapter.setDelItemListener(new PushMapLogoAdapter.DelItemListener() {
            @Override
            public void delItemListener(int position, MoreItem item) {
                new File(item.getTitle()).delete();
                mLogoAdapter.removeItem(position);
                mLogoAdapter.notifyDataSetChanged();
            }

            @Override
            public void cancleItemListener(int position, MoreItem item) {
                // Unchecking drops the logo from the overlay list and re-applies the chain.
                item.setCheck(false);
                mIconFilter.remove(item);
                mLogoAdapter.notifyDataSetChanged();
                updateFilter();
            }
        });
    }

    private File logoDir() {
        File dir = new File(getFilesDir(), "pushlogo");
        // mkdirs creates the folder on first use; listing and copying both go through here.
        dir.mkdirs();
        return dir;
    }

    /** The room's comment page, over the picture. */
    protected void initCommitWeb(String roomId) {
        tencentWebview.setBackgroundColor(0);
        // The page loads only with both a base address and a room id; otherwise only the
        // background is cleared.
        if (!TextUtils.isEmpty(HttpUtils.BASEURL) && !TextUtils.isEmpty(roomId)) {
            tencentWebview.loadUrl(HttpUtils.BASEURL + "/comment?room_id=" + roomId);
        }
        // Shown only if the tag is true; initWidget sets it to false.
        if ((Boolean) tencentWebview.getTag()) {
            tencentWebview.setVisibility(View.VISIBLE);
        }
    }

    /** The heartbeat service's beats each post checkTask. */
    protected void register() {
        if (!isHeartRegistered) {
            registerLocal(heartReceiver, HeartBeatManager.ACTION_SENDING_HEARTBEAT_BROADCAST);
            isHeartRegistered = true;
        }
    }

    protected void unRegister() {
        if (isHeartRegistered) {
            unregisterReceiver(heartReceiver);
            isHeartRegistered = false;
        }
    }

    /** The services' broadcasts stay inside the app. */
    private void registerLocal(BroadcastReceiver receiver, String action) {
        // From API 33 the not-exported flag is passed, so other apps cannot deliver these actions.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(action));
        }
    }

    /** Connects to the director's signal server for this room. */
    protected void startSwithchSignalService() {
        Intent intent = new Intent(getBaseContext(), SwitchSignalService.class);
        try {
            // The room id must parse as an int: "12" sends 12, while an empty or non-numeric id
            // starts no service.
            intent.putExtra("room_id", Integer.parseInt(getRoomId()));
        } catch (NumberFormatException e) {
            return;
        }
        startService(intent);
    }

    protected void registerSwithchSignal() {
        if (!isSwitchRegistered) {
            registerLocal(switchReceiver, SWITCH_SIGNAL_ACTION);
            isSwitchRegistered = true;
        }
    }

    /** Leaves the signal: the receiver goes and the service stops. */
    protected void unRegisterListenBroadcastReceiver() {
        if (isSwitchRegistered) {
            unregisterReceiver(switchReceiver);
            isSwitchRegistered = false;
            // The service is stopped only if the receiver was registered.
            stopService(new Intent(getBaseContext(), SwitchSignalService.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for both requests.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_EDIT_TEXT) {
            String text = data.getStringExtra("text");
            tvPushTextOverlay.setText(text);
            // The colour falls back to white if the extra is missing.
            tvPushTextOverlay.setTextColor(data.getIntExtra("color", 0xffffffff));
            // Empty text hides the overlay, so clearing the box and pressing OK removes it.
            tvPushTextOverlay.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            updateFilter();
        } else if (requestCode == REQUEST_LOGO && data.getData() != null) {
            // The picked image is copied into the logo folder, then the grid is rebuilt to show
            // it.
            copyLogo(data.getData());
            getPushMaplogData();
        }
    }

    private void copyLogo(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(logoDir(), System.currentTimeMillis() + ".png"))) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns 0 or -1; a 20000-byte image whose
            // reads fill the buffer takes 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // Any failure only shows its message; String.valueOf prints "null" when the exception
            // has none.
            tips(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The headset key presses the talk-back button only on layouts that have
        // push_controll_phone; otherwise it gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK && findViewById(R.id.push_controll_phone) != null) {
            callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The ratio is width over height, so 1280 by 720 gives about 1.78; the cast avoids integer
        // division.
        txv_preview.setAspectRatio(0, (double) width / height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The preview starts here only if the push already wants it; texture and size are saved
        // either way for later.
        if (resClient != null && isstartPreview) {
            resClient.startPreview(surface, width, height);
        }
        texture = surface;
        sw = width;
        sh = height;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (resClient != null && isstartPreview) {
            resClient.updatePreview(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (resClient != null) {
            // Returning false keeps the TextureView from releasing the SurfaceTexture itself.
            resClient.stopPreview(true);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The speed-check timer is cancelled before the client is destroyed, so its finish cannot
        // call stopStreaming afterwards.
        if (mNetCheckTimer != null) {
            mNetCheckTimer.cancel();
        }
        if (resClient != null) {
            resClient.destroy();
        }
    }
}
