/*
 * Runs a live camera push to an RTMP address. initWidget builds the clarity and orientation
 * pickers from a PrepareTask and configures a RESClient and RESConfig, and initData, through
 * setOrientation, prepares the client and starts the preview half a second later. A task created
 * by the presenter arrives in showContent, which inflates the control panel and starts a
 * countdown; onTimerFinish then sets the address, starts streaming and starts the once-per-second
 * duration tick on myHandler. Connection callbacks post reconnect messages to myHandler, and
 * speedCheck reuses the same client for a bandwidth test that onNetSpeedCheckFinish grades.
 * Stopping goes through a confirm dialog, then the presenter or stopTask, which stops the
 * heartbeat service, clears queued messages and finishes.
 */
package com.obnotia.livinglibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obnotia.livinglibrary.adapter.BaseRecyclerAdapter;
import com.obnotia.livinglibrary.adapter.DefinitionAdapter;
import com.obnotia.livinglibrary.adapter.FilterAdapter;
import com.obnotia.livinglibrary.adapter.OritentationAdapter;
import com.obnotia.livinglibrary.adapter.PushMoreAdapter;
import com.obnotia.livinglibrary.base.AppContext;
import com.obnotia.livinglibrary.beans.CheckTask;
import com.obnotia.livinglibrary.beans.CreateTask;
import com.obnotia.livinglibrary.beans.DefinitionItem;
import com.obnotia.livinglibrary.beans.FilterItem;
import com.obnotia.livinglibrary.beans.OrientationItem;
import com.obnotia.livinglibrary.beans.PrepareTask;
import com.obnotia.livinglibrary.beans.SwitchSignal;
import com.obnotia.livinglibrary.service.HeartService;
import com.obnotia.livinglibrary.utils.AssertUtils;
import com.obnotia.livinglibrary.utils.Constance;
import com.obnotia.livinglibrary.utils.EntityData;
import com.obnotia.livinglibrary.utils.LocaleRecordUtils;
import com.obnotia.livinglibrary.utils.NotificationUtils;
import com.obnotia.livinglibrary.utils.ScreenListener;
import com.obnotia.livinglibrary.utils.StopTalkUtil;
import com.obnotia.livinglibrary.utils.SystemUtil;
import com.obnotia.livinglibrary.utils.ViiiiiHardVideoFilter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import me.lake.librestreaming.client.RESClient;
import me.lake.librestreaming.client.RESVideoClient;
import me.lake.librestreaming.filter.FakeView;
import me.lake.librestreaming.filter.ViewHardFilter;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.model.Size;
import me.lake.librestreaming.sample.hardfilter.extra.GPUImageCompatibleFilter;

public class PushActivity extends BasePushVertiacalActivity {


    /**
     * Clarity picker adapter, filled from mDefList in initWidget; its click listener keeps exactly
     * one item enabled and copies that item's rate and fps into mRate, fps and resConfig.
     */
    protected BaseRecyclerAdapter<DefinitionItem> mDefAdapter;
    /**
     * Orientation picker adapter over mOriList: index 0 is landscape, index 1 is portrait.
     */
    protected BaseRecyclerAdapter<OrientationItem> mOriAdapter;
    /**
     * Unused constant.
     */
    private static final String TASK_NAME = "task_name";
    /**
     * Also the msg.what code of the duration tick, so it must not collide with the handler's other
     * codes (1211, 10020, 1015, 2000).
     */
    private static final int TIME_STAMP = 1000;
    RelativeLayout activityPushVertical;
    TextView definition;
    ImageView fab_beauty;
    RelativeLayout layout_delete_push_map;
    RelativeLayout layout_push_controll_bottom;
    LinearLayout layout_push_controll_more;
    RelativeLayout layout_push_map_item;
    LinearLayout layout_push_top_center;
    RecyclerView mRecyclerViewDefinition;
    RecyclerView mRecyclerViewOritentionMode;
    ScreenListener mScreenLinstener;
    CreateTask mTask;
    private PushMoreAdapter moreAdapter;
    ProgressBar progressBar;
    LinearLayout pushControlLayout;
    RelativeLayout pushControlMask;
    TextView pushCountdownTx;
    RelativeLayout pushSettingLayout;
    ImageView push_controll_camera;
    ImageView push_controll_comment;
    ImageView push_controll_focus;
    ImageView push_controll_lightning;
    ImageView push_controll_map;
    ImageView push_controll_mic;
    ImageView push_controll_more;
    TextView push_controll_netspeed;
    ImageView push_controll_pgm;
    ImageView push_controll_phone;
    ImageView push_controll_status;
    TextView push_controll_time;
    RelativeLayout push_layout_controll;
    TextView shootmode;
    Button startGotoLiving;
    RelativeLayout stop_finished;
    ViewStub stubHorizon;
    ViewStub stubVertical;
    TextView tvAgreeClause;
    TextView tvTips;
    int mCurMagicFilter = 0;
    int reConnectTimes = 0;
    int screenWidth = 1280, screenHeight = 720;
    private String rtmpUrl = "";
    private boolean isInit = true;
    private PrepareTask mPrepared = null;
    int time = 0;
    private int mOutResolutionWidth = 720;
    private int mOutResolutionHeight = 1280;
    private List<OrientationItem> mOriList = new ArrayList<>();
    private List<DefinitionItem> mDefList = new ArrayList<>();


    /**
     * Index into the clarity list of the selected item; 2 when neither the saved state nor the
     * intent gives one. It is saved into the PrepareTask in onSaveInstanceState and passed on when
     * the activity relaunches itself for another orientation.
     */
    private int mpostion = 2;

    /**
     * Screen-bright wake lock created in onCreate, acquired in onResume and released in onPause,
     * so those two calls must stay paired.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * Set to true once a stop has been requested through the presenter, or when reconnects run
     * out; while it is true, stopFinish and the stop button do not open another exit dialog.
     * stopTask sets it back to false.
     */
    boolean isClick = false;
    /**
     * Mirror state for the front camera. The lightning button toggles it and passes it to
     * updateCameraFlip, and its value picks the mirror icon after a camera switch.
     */
    boolean isFlip = false;



    /**
     * Sliding window of the last STATISTICAL audio queue sizes from onNetStatus. showNetSpeed
     * counts how many exceed 65 or 80 to pick the congestion flag and tip.
     */
    Queue<Integer> mFrameQueue = new ArrayDeque<>();
    private final int STATISTICAL = 60;

    /**
     * During a speed check, the last delay value passed to showNetSpeed. onNetSpeedCheckFinish
     * multiplies it by 8 to show kbps and grades it against fixed thresholds.
     */
    private int mNetAvgSpeed = 0;

    /**
     * Set by tick once the countdown has started running.
     */
    boolean isStartPush = false;

    /**
     * Main-thread handler multiplexed by msg.what: TIME_STAMP ticks the push duration once per
     * second, 1211 drives reconnect attempts, and 2000 hides the countdown text. 10020 and 1015 are
     * accepted but do nothing. removeAllMeg clears every one of these codes, so any new code must
     * also be added there.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_STAMP) {
                // time counts whole seconds, because each TIME_STAMP message re-posts itself with a
                // one second delay. It keeps ticking until removeMessages(TIME_STAMP) is called.
                time++;
                //推流时长
                push_controll_time.setText(Constance.updateTime(time));
                sendEmptyMessageDelayed(TIME_STAMP, 1000);
            } else {
                // Reconnect branch. reConnectTimes rises by one on each handled message, whether
                // or not the network is up. After six handled messages it reaches 6, and the next
                // 1211 ends the task through the presenter. A successful open in
                // onOpenConnectionResult resets it to 0.
                if (msg.what == 1211) {
                    if (reConnectTimes >= 6) {
                        mPresenter.stopTask(getBaseContext());
                        isClick = true;
                        AppContext.getInstance().setError("超过重连次数，退出推流界面");
                    } else {
                        try {
                            // With a network, startStreaming is retried and its outcome comes back
                            // through onOpenConnectionResult, which posts the next 1211 on
                            // failure. Without one, the same message is posted again in 2 seconds,
                            // so with no network the task ends after about seven messages spaced
                            // two seconds apart.
                            if (SystemUtil.isNetworkConnected(getBaseContext())) {
                                startStreaming();
                            } else {
                                myHandler.removeMessages(1211);
                                myHandler.sendEmptyMessageDelayed(1211, 2000);
                            }
                            reConnectTimes++;
                            // The tip is only shown while attempts remain, so the sixth attempt
                            // runs without a tip.
                            if (reConnectTimes < 6) {
                                AppContext.getInstance().setError("正在第" + reConnectTimes + "次重连:" + resClient.getServerIpAddr());
                                tips("正在第" + reConnectTimes + "次重连");
                            }
                        } catch (Exception e) {
                            AppContext.getInstance().setError("视频Rtmp链接失败:" + e.getMessage());
                        }
                    }
                } else if (msg.what == 10020) {


                } else if (msg.what == 1015) {


                } else if (msg.what == 2000) {
                    // Posted by tick in the last moments of the countdown to hide the countdown
                    // text; the null check covers a message arriving before initWidget has found
                    // the view.
                    if (pushCountdownTx != null)
                        pushCountdownTx.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * True after an open succeeds. onWriteError only schedules a reconnect while it is true and
     * then clears it, so a burst of write errors triggers one reconnect until the next successful
     * open.
     */
    boolean isWriteSucess = false;
    /**
     * Whether net-speed reporting has been registered once, from speedCheck or showContent.
     * onResume re-registers only after that, and showContent skips registering again if a speed
     * check already did.
     */
    boolean isfirstnetspeed = false;

    @Override
    public void soundToggleSuccess(int target) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_horizontall;
    }

    /**
     * Restores or defaults the picker state before super.onCreate, so mPrepared, mpostion, fps and
     * isInit are in place when the base class's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the inherited icon filter list before the base class's setup runs.
        mIconFilter.clear();
        // Keeps the screen on during the push, shows the activity over the lock screen and
        // dismisses the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Hides the navigation bar in immersive mode; applied through the window attributes rather
        // than on a view.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
        // Filter mode passed to resConfig.setFilterMode in initWidget.
        filtermode = 1;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RES");
        if (savedInstanceState == null) {
            isInit = true;
            mpostion = 2;
            fps = 15;
        } else {
            mPrepared = savedInstanceState.getParcelable(EntityData.PREPARETASK);
            // RATEINDEX is restored here, but initWidget reads RATEINDEX from the intent extras
            // again, and that value is the one used.
            mpostion = savedInstanceState.getInt(EntityData.RATEINDEX, 2);
            fps = savedInstanceState.getInt(EntityData.FPS, 15);
            isInit = false;
        }
        super.onCreate(savedInstanceState);
    }

    private FilterAdapter filterAdapter;
    RecyclerView recyclerView_filter;

    /**
     * Builds the horizontal filter strip. It is called from showContent because
     * recyclerView_filter and layout_push_controll_bottom only exist once the control stub has
     * been inflated, and updateFilter depends on the filterAdapter created here.
     */
    void show() {
        recyclerView_filter = (RecyclerView) findViewById(R.id.recyclerView_filter);
        ArrayList<FilterItem> datas = LocaleRecordUtils.getFilters();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_filter.setLayoutManager(layoutManager);
        filterAdapter = new FilterAdapter(this);
        recyclerView_filter.setAdapter(filterAdapter);
        filterAdapter.addAll(datas);
        filterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                // Only an item that is not yet selected is applied, with setFilt mode 0. Any tap,
                // including on the current filter, closes the strip and brings the bottom bar
                // back.
                if (position >= 0 && !filterAdapter.getItem(position).select) {
                    filterAdapter.setmPostion(position);
                    filterAdapter.notifyDataSetChanged();
                    final FilterItem item = filterAdapter.getItem(position);
                    setFilt(item, 0);

                }
                recyclerView_filter.setVisibility(View.GONE);
                layout_push_controll_bottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Re-applies the filter currently selected in the strip, this time with setFilt mode 1; it
     * needs show to have run so that filterAdapter exists.
     */
    @Override
    protected void updateFilter() {
        super.updateFilter();
        int position = filterAdapter.getPosition();
        final FilterItem item = filterAdapter.getItem(position);
        setFilt(item, 1);
    }

    /**
     * True while any overlay panel is open: the filter strip, the more panel, the beauty controls
     * or the text editor. The views from the control stub are null-checked because they exist only
     * after showContent.
     */
    @Override
    public boolean isFilterShow() {
        return (recyclerView_filter != null && recyclerView_filter.getVisibility() == View.VISIBLE )|| (layout_push_controll_more != null && layout_push_controll_more.getVisibility() == View.VISIBLE) || beautyLayoutControll.getVisibility() == View.VISIBLE
                || (layoutPushEditText != null && layoutPushEditText.getVisibility() == View.VISIBLE);
    }

    @Override
    public boolean isIconMapShow() {
        return layout_push_map_item != null && layout_push_map_item.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isTextFilterShow() {
        return layoutPushEditText != null && layoutPushEditText.getVisibility() == View.VISIBLE;
    }


    /**
     * Closes whichever overlay is open. The checks run in sequence, so closing the filter strip
     * makes the more panel visible and the second check then closes that as well, returning
     * straight to the bottom bar. The comment web view's Boolean tag records whether comments are
     * switched on; it is shown again only when that tag is true.
     */
    @Override
    public void setFilter() {
        if (recyclerView_filter.getVisibility() == View.VISIBLE) {
            recyclerView_filter.setVisibility(View.GONE);
            layout_push_controll_more.setVisibility(View.VISIBLE);
            if ((Boolean) tencentWebview.getTag()) {
                tencentWebview.setVisibility(View.VISIBLE);
            }
        }
        if (layout_push_controll_more.getVisibility() == View.VISIBLE) {
            layout_push_controll_bottom.setVisibility(View.VISIBLE);
            layout_push_controll_more.setVisibility(View.GONE);
            if ((Boolean) tencentWebview.getTag()) {
                tencentWebview.setVisibility(View.VISIBLE);
            }
        }
        // This branch checks the beauty toggle button's visibility but hides the beauty control
        // panel.
        if (beautyLayoutTogglebtn.getVisibility() == View.VISIBLE) {
            beautyLayoutControll.setVisibility(View.GONE);
            layout_push_controll_bottom.setVisibility(View.VISIBLE);
            if ((Boolean) tencentWebview.getTag()) {
                tencentWebview.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * After the base class cancels the edit, the text editor panel is replaced by the bottom bar,
     * and the comment view comes back if comments are on.
     */
    @Override
    public void cancleEdit() {
        super.cancleEdit();
        if (layoutPushEditText.getVisibility() == View.VISIBLE) {
            layout_push_controll_bottom.setVisibility(View.VISIBLE);
            layoutPushEditText.setVisibility(View.GONE);
            if ((Boolean) tencentWebview.getTag()) {
                tencentWebview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setIconMap() {
        super.setIconMap();
    }

    /**
     * In quick mode the push address comes straight from the bundle instead of from a created
     * task; getRoomId, getChannelId and obtainTaskId then return empty strings.
     */
    @Override
    protected boolean initBundle(Bundle bundle) {
        isQuickly = bundle.getBoolean("isQuickly", false);
        if (isQuickly) {
            quicklyRtmp = bundle.getString("quicklyRtmp", "");
        }
        return super.initBundle(bundle);
    }

    @Override
    protected List<DefinitionItem> getRateList() {
        return mDefList;
    }

    /**
     * Finds the setup views, builds both pickers and configures the streaming client. The
     * resConfig built here is read by setOrientation, speedCheck and onTimerFinish.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        stubVertical = (ViewStub) findViewById(R.id.stub_vertical);
        stubHorizon = (ViewStub) findViewById(R.id.stub_vertical);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pushControlLayout = (LinearLayout) findViewById(R.id.push_control_layout);
        mRecyclerViewDefinition = (RecyclerView) findViewById(R.id.definition_recycler);
        mRecyclerViewOritentionMode = (RecyclerView) findViewById(R.id.shoot_mode_recycler);
        startGotoLiving = (Button) findViewById(R.id.start_goto_living);
        tvAgreeClause = (TextView) findViewById(R.id.tv_agree_clause);
        activityPushVertical = (RelativeLayout) findViewById(R.id.activity_push_vertical);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        definition = (TextView) findViewById(R.id.definition);
        shootmode = (TextView) findViewById(R.id.shootmode);
        pushSettingLayout = (RelativeLayout) findViewById(R.id.push_setting_layout);
        switchCamera = (ImageView) findViewById(R.id.switch_camera);
        closeThis = (ImageView) findViewById(R.id.close_this);
        pushControlMask = (RelativeLayout) findViewById(R.id.push_control_mask);
        pushCountdownTx = (TextView) findViewById(R.id.push_countdown_tx);
        // Created here; begin is called with its callbacks later in this method, and onDestroy
        // unregisters it.
        mScreenLinstener = new ScreenListener(this);
        findViewById(R.id.switch_camera).setOnClickListener(this);
        findViewById(R.id.close_this).setOnClickListener(this);
        findViewById(R.id.start_goto_living).setOnClickListener(this);
        findViewById(R.id.tv_agree_clause).setOnClickListener(this);
        findViewById(R.id.btn_net_check).setOnClickListener(this);
        findViewById(R.id.push_net_check_ok).setOnClickListener(this);
        findViewById(R.id.beauty_layout_togglebtn).setOnClickListener(this);
        findViewById(R.id.beauty_layout_controll).setOnClickListener(this);
        findViewById(R.id.img_edit_text_add).setOnClickListener(this);
        findViewById(R.id.layout_push_edit_text).setOnClickListener(this);


        // In quick mode the PrepareTask is parsed from the prepared.json asset. Otherwise a task
        // restored in onCreate takes precedence over the one in the intent extras.
        if (isQuickly) {
            String message = AssertUtils.getFromAssets(getResources(), "prepared.json");
            if (!TextUtils.isEmpty(message)) {
                mPrepared = JSON.parseObject(message, PrepareTask.class);
            }
        } else {

            if (mPrepared == null) {
                mPrepared = getIntent().getExtras().getParcelable(EntityData.PREPARETASK);
            }
        }
        mpostion = getIntent().getExtras().getInt(EntityData.RATEINDEX, 2);
        mDefList.clear();
        // Each clarity entry becomes a picker item whose label is the rate plus "kbps". The item
        // at mpostion is enabled and supplies fps and mRate, for example rate "800" gives mRate
        // 800 and later a bitrate of 800000. If mpostion is outside the list, no item is enabled
        // and fps and mRate keep their earlier values.
        if (mPrepared != null) {
            List<PrepareTask.ClarityEntity> clarityEntities = mPrepared.getClarity();
            if (clarityEntities.size() > 0) {
                for (int i = 0; i < clarityEntities.size(); i++) {
                    DefinitionItem definitionItem = new DefinitionItem();
                    definitionItem.setTitle(clarityEntities.get(i).getTitle());
                    definitionItem.setDefinition(clarityEntities.get(i).getRate() + "kbps");
                    definitionItem.setRate(clarityEntities.get(i).getRate());
                    definitionItem.setResolution(clarityEntities.get(i).getResolution());
                    definitionItem.setFps(clarityEntities.get(i).getFps());
                    if (i == mpostion) {
                        definitionItem.setEnable(true);
                        if (!TextUtils.isEmpty(definitionItem.getFps())) {
                            fps = Integer.parseInt(definitionItem.getFps());
                        }
                        if (!TextUtils.isEmpty(definitionItem.getRate())) {
                            mRate = Integer.parseInt(definitionItem.getRate());
                        }
                    } else {
                        definitionItem.setEnable(false);
                    }
                    mDefList.add(definitionItem);
                }
            }
        }
        // Two fixed entries, landscape then portrait, with portrait enabled for now;
        // setOrientation marks the entry that matches the real orientation.
        mOriList.clear();
        OrientationItem orientationItem = new OrientationItem();
        orientationItem.setTitle("横屏");
        orientationItem.setEnable(false);
        mOriList.add(orientationItem);
        orientationItem = new OrientationItem();
        orientationItem.setTitle("竖屏");
        orientationItem.setEnable(true);
        mOriList.add(orientationItem);
        mOriAdapter = new OritentationAdapter(getBaseContext(), 0);
        mDefAdapter = new DefinitionAdapter(getBaseContext(), 0);
        mRecyclerViewDefinition.setLayoutManager(getLayoutManager());
        mDefAdapter.addAll(mDefList);
        mRecyclerViewDefinition.setAdapter(mDefAdapter);
        // Enables the tapped clarity and disables the rest. The tapped item's rate in kbps becomes
        // the config bitrate in bits per second (1200 becomes 1200000), and its fps, when present,
        // updates resConfig.
        mDefAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                for (int i = 0; i < mDefAdapter.getCount(); i++) {
                    DefinitionItem definitionItem = mDefAdapter.getItem(i);
                    if (i == position) {
                        definitionItem.setEnable(true);
                        mDefAdapter.replaceItem(i, definitionItem);
                        if (!TextUtils.isEmpty(definitionItem.getRate())) {
                            mRate = Integer.parseInt(definitionItem.getRate());
                        }
                        mpostion = position;
                        if (!TextUtils.isEmpty(definitionItem.getFps())) {
                            fps = Integer.parseInt(definitionItem.getFps());
                            resConfig.setVideoFPS(fps);
                        }
                        resConfig.setBitRate(mRate * 1000);

                    } else {
                        definitionItem.setEnable(false);
                        mDefAdapter.replaceItem(i, definitionItem);
                    }
                }
            }
        });
        mRecyclerViewOritentionMode.setLayoutManager(getLayoutManager());
        mOriAdapter.addAll(mOriList);
        mRecyclerViewOritentionMode.setAdapter(mOriAdapter);
        // Picking the orientation the screen is not already in finishes this activity and
        // relaunches: PushActivity for landscape (0), PushVerticalVNewActivity for portrait (1).
        // The bundle carries the task, clarity index, fps and quick-mode data. Picking the current
        // orientation does nothing.
        mOriAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                switch (position) {
                    case 0:
                        if (!mPresenter.isLandScape(PushActivity.this)) {
                            finish();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(EntityData.PREPARETASK, mPrepared);
                            bundle.putInt(EntityData.RATEINDEX, mpostion);
                            bundle.putInt(EntityData.FPS, fps);

                            bundle.putString("quicklyRtmp", quicklyRtmp);
                            bundle.putBoolean("isQuickly", isQuickly);
                            toTarget(PushActivity.class, bundle);
                        }
                        break;
                    case 1:
                        if (mPresenter.isLandScape(PushActivity.this)) {
                            finish();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(EntityData.PREPARETASK, mPrepared);
                            bundle.putInt(EntityData.RATEINDEX, mpostion);
                            bundle.putInt(EntityData.FPS, fps);
                            bundle.putString("quicklyRtmp", quicklyRtmp);
                            bundle.putBoolean("isQuickly", isQuickly);
                            toTarget(PushVerticalVNewActivity.class, bundle);
                        }
                        break;
                }
            }
        });

        // The client is created here but only prepared in setOrientation; setOnlyRecord(false, …)
        // lets it push as well as record.
        resClient = new RESClient();
        setRecordEventHandler();
        resClient.setOnlyRecord(false, recordPath);
        resConfig = RESConfig.obtain();
        resConfig.setFilterMode(filtermode);
        // Output size follows config.videoSizeType: 1 gives 720x1280, 2 gives 540x960, and any
        // other value gives 368x640.
        resConfig.setTargetVideoSize(new Size(1920, 1080));
        if (config.videoSizeType == 1) {
            resConfig.setOutputVideoTarget(720, 1280);
        } else if (config.videoSizeType == 2) {
            resConfig.setOutputVideoTarget(540, 960);
        } else {
            resConfig.setOutputVideoTarget(368, 640);
        }

        if (!isInit) {
            resConfig.setBitRate(mRate * 1000);
        } else {
            resConfig.setBitRate(mRate * 1000);
        }
        // mRate is in kbps, so the bitrate set above is mRate * 1000 bits per second.
        resConfig.setVideoFPS(fps);
        resConfig.setRenderingMode(RESConfig.RENDERING_MODE_OPENGLES);
        // liveCameraType 0 opens the back camera; any other value opens the front camera.
        if (config.liveCameraType == 0) {
            resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        Log.d("RES", "version=" + resClient.getVertion());
        // With frontDirection fixed at 270 and backDirection at 90, portrait always gives the front
        // camera ROTATION_90 plus a horizontal flip and the back camera ROTATION_90. Landscape gives
        // both ROTATION_0, with the front camera flipped.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int frontDirection = 270;
            int backDirection = 90;
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90) | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL);
            resConfig.setBackCameraDirectionMode(backDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270);
        } else {
            int frontDirection = 270;
            int backDirection = 90;
            resConfig.setBackCameraDirectionMode(backDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180);
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0) | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL);
        }

        // Screen off stops pushing video frames through setLocalVideoStream, and screen on or
        // unlock resumes them. The resClient null check covers a failed prepare.
        mScreenLinstener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                if (resClient != null) {
                    resClient.setPushVideo(true);
                }
                NotificationUtils.clearNotification(PushActivity.this);

            }

            @Override
            public void onScreenOff() {
                setLocalVideoStream();
            }

            @Override
            public void onUserPresent() {
                if (resClient != null) {
                    resClient.setPushVideo(true);
                }

            }
        });
    }



    /**
     * Marks the orientation entry, then after 500 ms prepares the client, starts the preview and
     * sets the preview rotation. A failed prepare nulls resClient, shows a permission hint and
     * finishes the activity.
     */
    private void setOrientation(final int position) {
        // 5 dp in pixels. Landscape gets horizontal padding twice the vertical padding; portrait
        // gets double padding on all sides.
        int padding = SystemUtil.dp2px(getApplicationContext(), 5);
        if (position == 0) {
            pushSettingLayout.setPadding(2 * padding, padding, 2 * padding, padding);
        } else pushSettingLayout.setPadding(2 * padding, 2 * padding, 2 * padding, 2 * padding);
        List<OrientationItem> items = mOriAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            OrientationItem item = items.get(i);
            if (i == position) {
                items.get(i).setEnable(true);
                mOriAdapter.replaceItemNotNotify(i, item);
            } else {
                items.get(i).setEnable(false);
                mOriAdapter.replaceItemNotNotify(i, item);
            }
        }
        mOriAdapter.notifyDataSetChanged();
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!resClient.prepare(resConfig)) {
                    resClient = null;
                    Log.e("RES", "prepare,failed!!");
                    Toast.makeText(PushActivity.this, "请检查应用权限", Toast.LENGTH_LONG).show();
                    PushActivity.this.finish();
                } else {
                    resClient.startPreview(texture, sw, sh);
                    isstartPreview = true;
                    Size s = resClient.getVideoSize();
                    Log.e("", "setAspectRatio==============" + s.getWidth() + "===getHeight===" + s.getHeight());
                    // Preview aspect ratio from the client's video size, for example 1280x720
                    // gives about 1.78.
                    txv_preview.setAspectRatio(0, (double) s.getWidth() / s.getHeight());
                    try {
                        Camera.CameraInfo camInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(resClient.getCameraId(), camInfo);
                        int rotation = getWindowManager().getDefaultDisplay().getRotation();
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
                        }
                        // Display orientation from the camera mount angle and the display
                        // rotation. Front camera mounted at 270 with the display at 90:
                        // (270+90)%360 = 0, mirrored to (360-0)%360 = 0. Back camera mounted at 90
                        // with the display at 90: (90-90+360)%360 = 0. The extra 360 keeps the
                        // back-camera result non-negative.
                        int result;
                        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            result = (camInfo.orientation + degrees) % 360;
                            result = (360 - result) % 360;
                        } else {
                            result = (camInfo.orientation - degrees + 360) % 360;
                        }
                        Log.e("", "mPreviewRotation====resultxxx===" + result + "====");
                        resClient.setPreviewRotation(result);
                        // Installs a view overlay filter; any exception from the camera info or
                        // filter setup is ignored, so the preview still runs.
                        resClient.setHardVideoFilter(new ViewHardFilter(new FakeView(PushActivity.this)));
                    } catch (Exception e) {

                    }
                }
            }
        }, 500);
    }

    /**
     * Chooses the orientation entry (0 landscape, 1 portrait) from the presenter's check of the
     * current screen.
     */
    @Override
    protected void initData() {
        super.initData();
        if (mPresenter.isLandScape(PushActivity.this)) {
            setOrientation(0);
        } else {
            setOrientation(1);
        }
    }

    /**
     * Four-column grid shared by the clarity and orientation pickers; a new instance each call,
     * because a layout manager can belong to only one RecyclerView.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 4);
    }


    /**
     * Single click dispatcher for the setup screen and the control panel, keyed on view id;
     * several of these views only exist after showContent inflates the control stub.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.push_controll_netspeed_layout) {

        } else if (view.getId() == R.id.push_controll_camera || view.getId() == R.id.switch_camera) {
            // After swapping, the lightning button is reused: with the front camera it shows
            // mirror state from isFlip, and with the back camera it shows flash state.
            swapCamera();
            if (push_controll_lightning != null) {
                if (resClient.isFaceFront()) {
                    if (isFlip) {
                        push_controll_lightning.setImageResource(R.mipmap.image_mirror_ban);

                    } else {
                        push_controll_lightning.setImageResource(R.mipmap.image_mirror);
                    }
                } else {
                    if (resClient.getFlashLight()) {
                        push_controll_lightning.setImageResource(R.mipmap.lightning);
                    } else {
                        push_controll_lightning.setImageResource(R.mipmap.lightning_disable);
                    }
                }
            }
        } else if (view.getId() == R.id.close_this) {
            // During a speed check, close only stops the test stream, cancels its timer and goes
            // back to the setup panel; outside a check it stops streaming and finishes.
            if (isNetSpeedCheck) {
                layoutPushSetting.setVisibility(View.VISIBLE);
                switchCamera.setVisibility(View.VISIBLE);
                layoutPushNetCheck.setVisibility(View.GONE);
                resClient.stopStreaming();
                if (mNetCheckTimer != null)
                    mNetCheckTimer.cancel();
                isNetSpeedCheck = false;
            } else {
                stopStreaming();
                AppContext.getInstance().setError("主动结束任务");
                if (!isFinishing()) {
                    finish();
                }
            }

        } else if (view.getId() == R.id.push_controll_lightning) {
            // Back camera: toggles the flash. Front camera: toggles mirroring of the pushed image
            // and tells the user which way it now is.
            if (!resClient.isFaceFront()) {
                toggleFlashLight();
                if (resClient.getFlashLight()) {
                    push_controll_lightning.setImageResource(R.mipmap.lightning);
                } else {
                    push_controll_lightning.setImageResource(R.mipmap.lightning_disable);
                }
            } else {
                isFlip = !isFlip;
                resClient.updateCameraFlip(isFlip);
                if (isFlip) {
                    push_controll_lightning.setImageResource(R.mipmap.image_mirror_ban);
                    toast(R.string.push_mirror_contrary);
                } else {
                    push_controll_lightning.setImageResource(R.mipmap.image_mirror);
                    toast(R.string.push_mirror_same);
                }
            }
        } else if (view.getId() == R.id.layout_bottom_mic) {
            resClient.switchMute(getApplicationContext());
            if (resClient.isMute(getApplicationContext())) {
                push_controll_mic.setImageResource(R.mipmap.mic_disable);
            } else {
                push_controll_mic.setImageResource(R.mipmap.mic);
            }
        } else if (view.getId() == R.id.start_goto_living) {
            mPresenter.createTask(getBaseContext(), false);
        } else if (view.getId() == R.id.stop_finished) {
            if (!isClick) {
                AppContext.getInstance().setError("点击结束按钮");
                ExitTip();
            }
        } else if (view.getId() == R.id.tv_agree_clause) {
            toTarget(ClauseActivity.class);
        } else if (view.getId() == R.id.layout_bottom_phone) {
            // Talk toggle, not in quick mode. A global room id of "0" means no talk is active, so
            // talk starts here with 1. If another room holds the talk, that talk is stopped first
            // and this room starts it on either completion or error. If this room already holds
            // it, 0 turns it off.
            if (!isQuickly) {
                if (AppContext.getInstance().room_id.equals("0")) {
                    mPresenter.talkSoundToggle(getBaseContext(), 1);
                } else if (!AppContext.getInstance().room_id.equals(getRoomId())) {
                    StopTalkUtil stopTalkUtil = StopTalkUtil.getInstance();
                    stopTalkUtil.setStopTalkListener(new StopTalkUtil.StopTalkListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            mPresenter.talkSoundToggle(getBaseContext(), 1);
                        }

                        @Override
                        public void onCompleted() {
                            mPresenter.talkSoundToggle(getBaseContext(), 1);
                        }
                    });
                    stopTalkUtil.stopTalk(getBaseContext());
                } else if (AppContext.getInstance().room_id.equals(getRoomId())) {
                    mPresenter.talkSoundToggle(getBaseContext(), 0);
                }
            }
        } else if (view.getId() == R.id.push_controll_comment) {
            // The web view's Boolean tag is the comment on/off state read by the other panels; it
            // is flipped together with the view's visibility and icon.
            if (((Boolean) tencentWebview.getTag())) {
                tencentWebview.setVisibility(View.GONE);
                push_controll_comment.setImageResource(R.mipmap.comment_disable);
                tencentWebview.setTag(false);
            } else {
                tencentWebview.setVisibility(View.VISIBLE);
                push_controll_comment.setImageResource(R.mipmap.comment_default);
                tencentWebview.setTag(true);
            }

        } else if (view.getId() == R.id.push_controll_more) {
            if (tencentWebview.getVisibility() == View.VISIBLE) {
                tencentWebview.setVisibility(View.GONE);
            }
            showMoreView();
        } else if (view.getId() == R.id.layout_bottom_map) {
            layout_push_map_item.setVisibility(View.VISIBLE);
            layout_push_controll_more.setVisibility(View.GONE);
        } else if (view.getId() == R.id.btn_net_check) {
            layoutPushSetting.setVisibility(View.GONE);
            switchCamera.setVisibility(View.INVISIBLE);
            layoutPushNetCheck.setVisibility(View.VISIBLE);
            // true selects the speed-check task; the presenter's result is expected to reach
            // speedCheck.
            mPresenter.createTask(getBaseContext(), true);
        } else if (view.getId() == R.id.layout_bottom_focus) {
            // Toggles manual focus, so the focus icon and label always follow resClient.isFocus.
            if (resClient.isFocus()) {
                resClient.setfocus(false);
                push_controll_focus.setImageResource(R.mipmap.push_focus_default);
                tv_push_controll_focus.setText(R.string.focus_automatic);
            } else {
                resClient.setfocus(true);
                push_controll_focus.setImageResource(R.mipmap.push_focus_finger);
                tv_push_controll_focus.setText(R.string.focus_hand);
            }
        } else if (view.getId() == R.id.push_net_check_ok) {
            layoutPushSetting.setVisibility(View.VISIBLE);
            layoutPushNetCheck.setVisibility(View.GONE);
            layoutPushNetCheckHint.setVisibility(View.VISIBLE);
            layoutPushNetCheckResult.setVisibility(View.GONE);
        } else if (view.getId() == R.id.fab_beauty) {
            beautyLayoutControll.setVisibility(View.VISIBLE);
            layout_push_controll_bottom.setVisibility(View.GONE);
        } else if (view.getId() == R.id.layout_bottom_filter) {
            layout_push_controll_more.setVisibility(View.GONE);
            recyclerView_filter.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.beauty_layout_togglebtn) {
            // The toggle's Boolean tag holds whether beauty is on. Off applies a pass-through
            // original filter and disables the slider. On restores the bilateral factor from the
            // slider (progress 30 gives 3.0) and reapplies the default beauty filter.
            if ((Boolean) beautyLayoutTogglebtn.getTag()) {
                final FilterItem filterItem = new FilterItem("原图", new OriginalHardVideoFilter(null, null), R.color.filter_yt, R.mipmap.filter_yt, true);
                setbeautyFilt(filterItem);
                beautyLayoutTogglebtn.setTag(false);
                beautyToggleButton.setBackgroundResource(R.mipmap.more_close);
                fab_beauty.setImageResource(R.mipmap.beauty);
                beautySeekbarPush.setEnabled(false);
            } else {
                mBilateralFilter.setDistanceNormalizationFactor(beautySeekbarPush.getProgress() / 10f);
                setbeautyFilt(beautyDefaultFilter);
                beautyToggleButton.setBackgroundResource(R.mipmap.more_open);
                fab_beauty.setImageResource(R.mipmap.beauty_on);
                beautyLayoutTogglebtn.setTag(true);
                beautySeekbarPush.setEnabled(true);

            }
        } else if (view.getId() == R.id.map_cancel) {
            // Leaves icon editing mode before the map panel closes, so the icons stop showing edit
            // controls.
            if (mViewHardFilter != null) {
                mViewHardFilter.updateIconsEditStatus(false);
            }
            layout_push_map_item.setVisibility(View.GONE);
            layout_push_controll_bottom.setVisibility(View.VISIBLE);
            if (((Boolean) tencentWebview.getTag())) {
                tencentWebview.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.layout_bottom_edit) {
            layoutPushEditText.setVisibility(View.VISIBLE);
            layout_push_controll_more.setVisibility(View.GONE);
            if (mViewHardFilter != null) {
                mViewHardFilter.showTextFrame();
            }
        } else if (view.getId() == R.id.img_edit_text_add) {
            // Request code 10001; the zero animations swap the screens without a transition.
            toTarget(PushEditActivity.class, 10001);
            overridePendingTransition(0, 0);
        }
    }



    /**
     * Sizes the more panel to a third of the screen height, for example 1080 gives 360, then swaps
     * it in for the bottom bar.
     */
    private void showMoreView() {
        ViewGroup.LayoutParams params = layout_push_controll_more.getLayoutParams();
        params.height = SystemUtil.getScreenHeight(this) / 3;
        layout_push_controll_more.setLayoutParams(params);
        layout_push_controll_more.setVisibility(View.VISIBLE);
        layout_push_controll_bottom.setVisibility(View.GONE);
    }

    private void toast(int rid) {
        Toast.makeText(this, getString(rid), Toast.LENGTH_SHORT).show();
    }

    ImageView switchCamera, closeThis;


    /**
     * Back does not finish the activity directly; it goes through the same confirm dialog as the
     * stop button.
     */
    @Override
    public void onBackPressed() {
        stopFinish();
    }

    private void stopFinish() {
        if (!isClick) {
            AppContext.getInstance().setError("点击结束按钮");
            ExitTip();
        }
    }

    /**
     * On yes, quick mode stops locally through stopTask, while a normal task is stopped through
     * the presenter and isClick is set so that no further exit dialog opens.
     */
    private void ExitTip() {
        new AlertDialog.Builder(this)
                .setMessage("是否结束直播？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isQuickly) {
                            stopTask();
                        } else {
                            mPresenter.stopTask(getBaseContext());
                            isClick = true;
                        }
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }




    /**
     * Also caches the room id in ROOM_id; every non-quick call reads mPrepared, which must be set.
     */
    @Override
    public String getRoomId() {
        if (isQuickly) {
            return "";
        } else {
            ROOM_id = mPrepared.getRoom_id() + "";
            return mPrepared.getRoom_id() + "";
        }
    }

    @Override
    public String getChannelId() {
        if (isQuickly) {
            return "";
        } else {
            return mPrepared.getChannel_id() + "";
        }
    }

    /**
     * Empty in quick mode or before a task has arrived.
     */
    @Override
    public String obtainTaskId() {
        if (isQuickly) {
            return "";
        } else {
            if (mTask == null) {
                return "";
            }
            return mTask.getTask_id();
        }
    }

    @Override

    public void speedCheck(CreateTask createTask) {
        isNetSpeedCheck = true;
        mTask = createTask;
        if (mTask != null) {
            if (isQuickly) {
                mTask.setInput(quicklyRtmp);
            }
            rtmpUrl = mTask.getInput();
            if (!TextUtils.isEmpty(rtmpUrl)) {
                myHandler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              resConfig.setRtmpAddr(rtmpUrl);
                                              resClient.configureRtmp(resConfig);
                                              resClient.setConnectionListener(PushActivity.this);
                                              resClient.setVideoChangeListener(PushActivity.this);
                                              startStreaming();
                                              mPresenter.registerNetSpeed(getApplicationContext());
                                              isfirstnetspeed = true;
                                          }
                                      }

                        , 500);

                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            if (resClient != null)
                                resClient.reSetVideoBitrate(3000000);

                    }
                }, 2000);


                // The check timer starts right away, independent of the delayed stream start
                // above.
                mNetCheckTimer.start();
            } else {
                AppContext.getInstance().setError(getString(R.string.rtmp_null));
                tips(getString(R.string.rtmp_null));
            }
        }
    }


    /**
     * Shows the measured speed in kbps (mNetAvgSpeed 200 shows "1600kbps") and a grade: above 250,
     * above 200, above 130 and above 90 give the four quality levels, and anything lower gives
     * advice to change networks.
     */
    @Override
    protected void onNetSpeedCheckFinish() {
        super.onNetSpeedCheckFinish();
        layoutPushNetCheckHint.setVisibility(View.GONE);
        layoutPushNetCheckResult.setVisibility(View.VISIBLE);
        tvPushNetResult1.setText(getResources().getString(R.string.push_net_check_result_hint1, mNetAvgSpeed * 8 + "kbps"));
        String netStatus;
        if (mNetAvgSpeed > 250) {
            netStatus = "超高清";
        } else if (mNetAvgSpeed > 200) {
            netStatus = "高清";
        } else if (mNetAvgSpeed > 130) {
            netStatus = "标清";
        } else if (mNetAvgSpeed > 90) {
            netStatus = "流畅";
        } else {
            netStatus = "当前网络状态不佳，建议更换网络";
        }
        // Only the long advice sentence is longer than 8 characters; it is shown as it is, while
        // the short grade names are placed into the result template.
        if (netStatus.length() > 8) {
            tvPushNetResult2.setText(netStatus);
        } else {
            tvPushNetResult2.setText(getResources().getString(R.string.push_net_check_result_hint2, netStatus));
        }

    }

    /**
     * Entry point once a live task exists: inflates the landscape or portrait control stub, finds
     * and wires its views, then starts the countdown whose end begins streaming. The lookups must
     * follow the inflate, because those ids only exist afterwards.
     */
    @Override
    public void showContent(CreateTask createTask) {
        mTask = createTask;
        if (isQuickly) {
            mTask.setInput(quicklyRtmp);
        }
        if (mPresenter.isLandScape(PushActivity.this)) {
            stubHorizon.inflate();
        } else {
            stubVertical.inflate();
        }

        fab_beauty = (ImageView) findViewById(R.id.fab_beauty);
        push_controll_time = (TextView) findViewById(R.id.push_controll_time);
        push_controll_camera = (ImageView) findViewById(R.id.push_controll_camera);
        push_controll_status = (ImageView) findViewById(R.id.push_controll_status);
        push_controll_pgm = (ImageView) findViewById(R.id.push_controll_pgm);
        push_controll_mic = (ImageView) findViewById(R.id.push_controll_mic);
        push_controll_lightning = (ImageView) findViewById(R.id.push_controll_lightning);
        push_controll_netspeed = (TextView) findViewById(R.id.push_controll_netspeed);
        push_controll_phone = (ImageView) findViewById(R.id.push_controll_phone);
        stop_finished = (RelativeLayout) findViewById(R.id.stop_finished);
        push_layout_controll = (RelativeLayout) findViewById(R.id.push_layout_controll);
        layout_push_top_center = (LinearLayout) findViewById(R.id.layout_push_top_center);
        push_controll_more = (ImageView) findViewById(R.id.push_controll_more);
        push_controll_comment = (ImageView) findViewById(R.id.push_controll_comment);
        // The comment tag starts as true (comments on) before any panel reads it as a Boolean.
        tencentWebview.setTag(true);
        push_controll_map = (ImageView) findViewById(R.id.push_controll_map);
        push_controll_focus = (ImageView) findViewById(R.id.push_controll_focus);
        layout_push_controll_bottom = (RelativeLayout) findViewById(R.id.layout_push_controll_bottom);
        layout_push_controll_more = (LinearLayout) findViewById(R.id.layout_push_controll_more);
        layout_push_map_item = (RelativeLayout) findViewById(R.id.layout_push_map_item);
        layout_delete_push_map = (RelativeLayout) findViewById(R.id.layout_delete_push_map);
        recyclerView_mapLogo = (RecyclerView) findViewById(R.id.recyclerView_map);
        tv_push_controll_focus = (TextView) findViewById(R.id.tv_push_controll_focus);
        btn_map_cancle = (Button) findViewById(R.id.map_cancel);
        getPushMaplogData();
        push_controll_more.setOnClickListener(this);
        push_controll_comment.setOnClickListener(this);
        layout_push_controll_more.setOnClickListener(this);
        btn_map_cancle.setOnClickListener(this);
        findViewById(R.id.layout_bottom_mic).setOnClickListener(this);
        findViewById(R.id.layout_bottom_phone).setOnClickListener(this);
        findViewById(R.id.layout_bottom_map).setOnClickListener(this);
        findViewById(R.id.layout_bottom_focus).setOnClickListener(this);
        findViewById(R.id.layout_bottom_filter).setOnClickListener(this);
        findViewById(R.id.layout_bottom_edit).setOnClickListener(this);
        findViewById(R.id.push_controll_netspeed_layout).setOnClickListener(this);
        push_controll_camera.setOnClickListener(this);
        push_controll_lightning.setOnClickListener(this);
        stop_finished.setOnClickListener(this);
        fab_beauty.setOnClickListener(this);
        pushControlMask.setVisibility(View.VISIBLE);
        pushSettingLayout.setVisibility(View.GONE);

        if (isQuickly) {
        }
        // Without an address, the countdown, heartbeat service and stream are not started, and an
        // error tip is shown instead.
        if (mTask != null) {
            rtmpUrl = mTask.getInput();
            resConfig.setRtmpAddr(rtmpUrl);
            AppContext.getInstance().setError("导播说话地址：" + rtmpUrl);
            // Shows the headset-on icon when this room already holds the talk channel.
            if (AppContext.getInstance().room_id.equals(getRoomId())) {
                push_controll_phone.setImageResource(R.mipmap.living_headset_img_on);
            }
            if (!TextUtils.isEmpty(rtmpUrl)) {
                timer.start();
                pushCountdownTx.setVisibility(View.VISIBLE);
                Intent intent = new Intent(getBaseContext(), HeartService.class);
                intent.putExtra("type", HeartService.STARTHEART);
                startService(intent);
            } else {
                AppContext.getInstance().setError(getString(R.string.rtmp_null));
                tips(getString(R.string.rtmp_null));
            }
        }
        // Starts unmuted, then sets the mic icon from the client's actual state.
        resClient.switchmute(getApplicationContext(), false);
        if (resClient.isMute(getApplicationContext())) {
            push_controll_mic.setImageResource(R.mipmap.mic_disable);
        } else {
            push_controll_mic.setImageResource(R.mipmap.mic);
        }
        if (!resClient.isFaceFront()) {
            if (!resClient.getFlashLight()) {
                push_controll_lightning.setImageResource(R.mipmap.lightning_disable);
            }
        } else {
            push_controll_lightning.setImageResource(R.mipmap.image_mirror);
        }
        show();
        // Skipped if a speed check already registered net-speed reporting.
        if (!isfirstnetspeed) {
            mPresenter.registerNetSpeed(getApplicationContext());
            isfirstnetspeed = true;
        }
        // Program and preview signal tracking only applies to tasks created through the presenter,
        // not in quick mode.
        if (mTask != null && !isQuickly) {
            startSwithchSignalService();
            registerSwithchSignal();
        }


        // Left and right slides show and hide the overlay controls. ischeckFiter alternates: a
        // left slide acts only when it is false and sets it true, a right slide acts only when it
        // is true and sets it false, so repeated slides in the same direction do nothing. A right
        // slide is ignored while the text editor is open.
        resClient.setOnSlideListener(new RESVideoClient.OnSlideListener() {
            @Override
            public void onSlideLeftListener() {
                //左滑
                if (!ischeckFiter) {
                    if (push_controll_netspeed.getVisibility() != View.VISIBLE)
                        push_controll_netspeed.setVisibility(View.VISIBLE);
                    if (layout_push_top_center.getVisibility() != View.VISIBLE)
                        layout_push_top_center.setVisibility(View.VISIBLE);
                    if (push_layout_controll.getVisibility() != View.VISIBLE)
                        push_layout_controll.setVisibility(View.VISIBLE);
                    if (tvTips.getVisibility() != View.VISIBLE)
                        tvTips.setVisibility(View.VISIBLE);
                    if ((Boolean) tencentWebview.getTag()) {
                        if (tencentWebview.getVisibility() != View.VISIBLE) {
                            tencentWebview.setVisibility(View.VISIBLE);
                        }
                    }
                    ischeckFiter=!ischeckFiter;
                }
            }

            @Override
            public void onSliceRightListener() {
                //右滑
                if (!isTextFilterShow()) {
                    if (ischeckFiter) {
                        if (push_controll_netspeed.getVisibility() == View.VISIBLE)
                            push_controll_netspeed.setVisibility(View.INVISIBLE);
                        if (layout_push_top_center.getVisibility() == View.VISIBLE)
                            layout_push_top_center.setVisibility(View.INVISIBLE);
                        if (push_layout_controll.getVisibility() == View.VISIBLE)
                            push_layout_controll.setVisibility(View.INVISIBLE);
                        if (tvTips.getVisibility() == View.VISIBLE) {
                            tvTips.setVisibility(View.GONE);
                        }
                        if (tencentWebview.getVisibility() == View.VISIBLE) {
                            tencentWebview.setVisibility(View.GONE);
                        }
                        ischeckFiter=!ischeckFiter;
                    }
                }
            }
        });


        // Initial beauty state: bilateral factor 4 and slider at 30, with the default beauty
        // filter applied.
        mBilateralFilter.setDistanceNormalizationFactor(4);
        beautySeekbarPush.setProgress(30);
        setbeautyFilt(beautyDefaultFilter);
        beautySeekbarPush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Moving the slider adjusts any bilateral or brightness filter inside the current
            // filter, or inside each member of a group. Progress 50 gives factor 5.0 and
            // brightness 0.06. releaseHardVideoFilter runs after every acquire, including when
            // none was returned.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                BaseHardVideoFilter videoFilter = resClient.acquireHardVideoFilter();
                if (videoFilter != null) {
                    if (videoFilter instanceof HardVideoGroupFilter) {
                        LinkedList<HardVideoGroupFilter.FilterWrapper> filterWrappers = ((HardVideoGroupFilter) videoFilter).getFilterWrappers();
                        if (filterWrappers != null) {
                            for (HardVideoGroupFilter.FilterWrapper wrapper : filterWrappers) {
                                if (wrapper.filter instanceof GPUImageCompatibleFilter) {
                                    GPUImageFilter gpufilter = ((GPUImageCompatibleFilter) wrapper.filter).getGPUImageFilter();
                                    if (gpufilter instanceof GPUImageBilateralFilter) {
                                        ((GPUImageBilateralFilter) gpufilter).setDistanceNormalizationFactor(progress / 10f);
                                    }
                                    if (gpufilter instanceof GPUImageBrightnessFilter) {
                                        ((GPUImageBrightnessFilter) gpufilter).setBrightness(progress * 0.0012f);
                                    }
                                }
                            }
                        }
                    } else if (videoFilter instanceof GPUImageCompatibleFilter) {
                        GPUImageFilter gpufilter = ((GPUImageCompatibleFilter) videoFilter).getGPUImageFilter();
                        if (gpufilter instanceof GPUImageBilateralFilter) {
                            ((GPUImageBilateralFilter) gpufilter).setDistanceNormalizationFactor(progress / 10f);
                        }
                        if (gpufilter instanceof GPUImageBrightnessFilter) {
                            ((GPUImageBrightnessFilter) gpufilter).setBrightness(progress * 0.0012f);
                        }
                    }
                }
                resClient.releaseHardVideoFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Loads the comment web view for this room; the id is empty in quick mode.
        initCommitWeb(getRoomId());
    }



    /**
     * Local stop: ends recording and the heartbeat service and clears queued handler codes.
     * Streaming is stopped on a background thread, and finish is posted back through myHandler 100
     * ms later so it runs on the main thread.
     */
    @Override
    public void stopTask() {
        resClient.stopRecord();
        Intent intent = new Intent(getBaseContext(), HeartService.class);
        intent.putExtra("type", HeartService.STOPHEART);
        stopService(intent);
        removeAllMeg();
        new Thread(new Runnable() {
            @Override
            public void run() {
                stopStreaming();
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            }
        }).start();
        isClick = false;
        AppContext.getInstance().setError("停止任务");
    }

    /**
     * Must list every msg.what code the handler uses, so that a late tick or reconnect cannot fire
     * after a stop.
     */
    private void removeAllMeg() {
        myHandler.removeMessages(TIME_STAMP);

        myHandler.removeMessages(1211);

        myHandler.removeMessages(10020);

        myHandler.removeMessages(1015);

        myHandler.removeMessages(2000);

    }

    @Override
    public void showCheckTask(CheckTask checkTask) {

    }

    /**
     * Ignored during a speed check. Otherwise keeps the newest 60 audio queue sizes: adding the
     * 61st drops the oldest.
     */
    @Override
    public void onNetStatus(int push_audio_queue_size, long push_video_queue_bytes) {
        if (!isNetSpeedCheck) {
            mFrameQueue.add(push_audio_queue_size);
            if (mFrameQueue.size() > STATISTICAL) {
                mFrameQueue.poll();
            }
            AppContext.getInstance().setInfo("onNetStatus", "frameNumber:" + push_audio_queue_size + ":jitter:" + push_video_queue_bytes);

        }
    }

    /**
     * During a speed check only the delay value is kept. Otherwise the bitrate text is shown and
     * the window is graded: entries above 80 count as stuck and congested, entries from 66 to 80
     * as congested only. Exceptions from the UI updates are ignored.
     */
    @Override
    public void showNetSpeed(String speed, int multip, int delay) {
        try {
            if (isNetSpeedCheck) {
                mNetAvgSpeed = delay;
            } else {
                if (push_controll_netspeed != null) {
                    push_controll_netspeed.setText("码率：" + speed);
                }
                AppContext.getInstance().setInfo("NetSpeed", "speed:" + speed + ":standard:" + multip + ":avg:" + delay);
                if (!mFrameQueue.isEmpty()) {
                    int bitrat;
                    if (resConfig != null) {
                        bitrat = resConfig.getBitRate() / 8 / 1024;
                    }
                    int strick = 0;
                    int congestedCount = 0;
                    for (Integer tmp : mFrameQueue) {
                        if (tmp > 80) {
                            strick++;
                            congestedCount++;
                        } else if (tmp > 65) {
                            congestedCount++;
                        }
                    }
                    if (resConfig != null) {
                        bitrat = (resConfig.getBitRate() / 8 / 1024) + 4;
                    }
                    boolean isPool = false;
                    // Cleared on every update, so a tip disappears once its condition no longer
                    // holds.
                    tvTips.setText("");
                    // More than 30 congested entries out of 60 give the plain warning flag. For
                    // example, 35 entries at 70 give congestedCount 35 and strick 0: plain flag,
                    // no tip.
                    if (congestedCount > 30) {
                        isPool = true;
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.push_controller_time_flag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        push_controll_time.setCompoundDrawables(drawable, null, null, null);
                    }
                    // More than 30 stuck entries switch to the red flag and a lower-clarity tip,
                    // replacing the plain flag set above. For example, 40 entries at 90 give
                    // strick 40. Not shown while the speed-check panel is visible.
                    if (strick > 30&&layoutPushNetCheck.getVisibility() != View.VISIBLE) {
                        isPool = true;
                        tvTips.setText("推流带宽不足，请降低清晰度");
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.push_controller_time_red_flag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        push_controll_time.setCompoundDrawables(drawable, null, null, null);
                    }
                    // A multip above 100 replaces the tip with a network-instability warning.
                    if (multip > 100 && layoutPushNetCheck.getVisibility() != View.VISIBLE) {
                        tvTips.setText("当前网络不稳定,请检测网络情况");
                    }
                    // The green flag appears only when neither threshold was reached.
                    if (!isPool) {
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.push_controller_time_green_flag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        push_controll_time.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void reflushUi() {

    }

    /**
     * Triggers the phone button's own click handling.
     */
    @Override
    protected void callOnClick() {
        push_controll_phone.callOnClick();
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * l is the remaining countdown time in ms, shown as whole seconds: 4200 shows 4. With 5600 the
     * modulo gives 100, which shows 0. Once under 900 ms, message 2000 is posted to hide the text
     * 500 ms later.
     */
    @Override
    protected void tick(long l) {
        pushCountdownTx.setText("" + (l % 5500) / 1000);
        isStartPush = true;
        if (l < 900) {
            myHandler.sendEmptyMessageDelayed(2000, 500);
        }
    }

    /**
     * End of the countdown: the duration tick starts 1 s later, the RTMP address and listeners are
     * applied, the chosen bitrate is reapplied and streaming starts. When recording is enabled it
     * begins 500 ms after that.
     */
    @Override
    protected void onTimerFinish() {
        pushCountdownTx.setVisibility(View.GONE);
        myHandler.sendEmptyMessageDelayed(TIME_STAMP, 1000);
        if (!TextUtils.isEmpty(rtmpUrl)) {
            resConfig.setRtmpAddr(rtmpUrl);
            resClient.configureRtmp(resConfig);
            resClient.setConnectionListener(this);
            resClient.setVideoChangeListener(this);
            resClient.reSetVideoBitrate(resConfig.getBitRate());
            startStreaming();
            if (isRecord) {
                myHandler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              resClient.startRecord(recordPath);
                                          }
                                      }
                        , 500);
            }
        }
    }

    /**
     * With a channel id above zero, the program icon shows when this channel is on program and the
     * status icon when it is on preview. Without a channel id, both icons stay hidden.
     */
    @Override
    protected void getSwitchSignalSuccess(SwitchSignal switchSignals) {
        if (mTask.getCid() > 0) {
            if (switchSignals.getPgm() == mTask.getCid()) {
                if (push_controll_pgm.getVisibility() != View.VISIBLE) {
                    push_controll_pgm.setVisibility(View.VISIBLE);
                }
            } else {
                if (push_controll_pgm.getVisibility() != View.GONE) {
                    push_controll_pgm.setVisibility(View.GONE);
                }
            }
            if (switchSignals.getPvw() == mTask.getCid()) {
                if (push_controll_status.getVisibility() != View.VISIBLE) {
                    push_controll_status.setVisibility(View.VISIBLE);
                }
            } else {
                if (push_controll_status.getVisibility() != View.GONE) {
                    push_controll_status.setVisibility(View.GONE);
                }
            }
        } else {
            push_controll_status.setVisibility(View.GONE);
            push_controll_pgm.setVisibility(View.GONE);
        }
    }

    /**
     * 0 means connected and resets the reconnect counter. Any other result removes a pending
     * reconnect before posting a new one in 2 s, so only one stays queued.
     */
    @Override
    public void onOpenConnectionResult(int result) {
        if (result == 0) {
            isWriteSucess = true;
            reConnectTimes = 0;
        } else {
            isWriteSucess = false;
            myHandler.removeMessages(1211);
            myHandler.sendEmptyMessageDelayed(1211, 2000);
        }
        AppContext.getInstance().setError("onOpenConnectionResult:" + result + "===" + result);
    }

    @Override
    public void onWriteError(int errorNo) {
        // Error 9 after a successful open stops the stream and schedules one reconnect. Later
        // error 9s are only logged until a new open succeeds.
        if (errorNo == 9) {
            if (isWriteSucess) {
                myHandler.removeMessages(1211);
                myHandler.sendEmptyMessageDelayed(1211, 2000);
                resClient.stopStreaming();
            }
            isWriteSucess = false;
        }
        AppContext.getInstance().setError("WriteError:" + errorNo + "===" + resClient.getServerIpAddr());
    }


    @Override
    public void onCloseConnectionResult(int result) {
        AppContext.getInstance().setError("CloseConnection:" + result + "===" + resClient.getServerIpAddr());
    }

    /**
     * Forces landscape, resumes video frames and re-registers the listeners dropped in onPause;
     * net-speed reporting is re-registered only once it was registered before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (resClient != null) {
            resClient.setPushVideo(true);
        }
        register();
        if (isfirstnetspeed) {
            mPresenter.registerNetSpeed(getApplicationContext());
        }
        NotificationUtils.clearNotification(this);
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.unRegisterNetSpeed();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * A null token removes every queued message and posted Runnable, including delayed stream
     * starts, bitrate changes and finish calls. The countdown, heartbeat service and listeners are
     * released too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
        timer.cancel();
        Intent intent = new Intent(getBaseContext(), HeartService.class);
        intent.putExtra("type", HeartService.STOPHEART);
        stopService(intent);
        unRegister();
        unRegisterListenBroadcastReceiver();
        mScreenLinstener.unregisterListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Keeps the session alive but stops sending video frames; the screen listener calls this when
     * the screen turns off, and resume turns frames back on.
     */
    @Override
    protected void setLocalVideoStream() {
        super.setLocalVideoStream();
        resClient.setPushVideo(false);
    }

    /**
     * Saves the current clarity index inside the PrepareTask, so the restored task carries the
     * user's choice.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        mPrepared.setDePostion(mpostion);
        outState.putParcelable(EntityData.PREPARETASK, mPrepared);
        super.onSaveInstanceState(outState, outPersistentState);
    }

}
