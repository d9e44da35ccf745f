/*
 * Runs a portrait live-video room screen. It reads the room from the launching intent, requests
 * runtime permissions, binds to LiveVideoService and wires the toolbar buttons. Once the service
 * connects, the activity becomes the service's callback and either reattaches to a room already
 * entered or joins the intent's room. The service then pushes video views through onILiveRootView
 * and removeILiveRootView, which place them in a full-size main container and a thumbnail list;
 * tapping a thumbnail swaps it into the main slot. Minimizing moves the main view into a floating
 * window, and finish unbinds the service.
 */
package com.torvarex.zalsatia.tencentlivesdk.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvarex.zalsatia.tencentlivesdk.R;
import com.torvarex.zalsatia.tencentlivesdk.floating.MyController;
import com.torvarex.zalsatia.tencentlivesdk.floating.permission.FloatPermissionManager;
import com.torvarex.zalsatia.tencentlivesdk.msg.MsgRoom;
import com.torvarex.zalsatia.tencentlivesdk.room.RoomHelper;
import com.torvarex.zalsatia.tencentlivesdk.service.LiveServiceCallBack;
import com.torvarex.zalsatia.tencentlivesdk.service.LiveVideoService;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;
import com.torvarex.zalsatia.tencentlivesdk.view.ConfirmPop;
import com.tencent.ilivesdk.view.ILiveRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the service's LiveServiceCallBack, as the click listener for the toolbar images and
 * button, and as the checked-change listener for both checkboxes.
 */
public class RoomActivity extends AppCompatActivity implements LiveServiceCallBack, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private LayoutInflater layoutInflater;
    private FrameLayout mainLiveContainer;
    private LinearLayout listLiveContainer;
    /**
     * Room taken from the "MSG_ROOM" extra; it stays null when the intent has no extras, and then
     * the connection callback skips joining.
     */
    private MsgRoom msgRoom;

    /**
     * Comes from the bound service, so it is null until onServiceConnected runs; onResume and
     * onPause check for that.
     */
    public RoomHelper roomHelper;
    private CheckBox moreRadioButton;
    private CheckBox audioRadioButton;

    private ImageView changeCameraDirection;
    private TextView timeText;
    private ImageView closeLive;
    private Button minWindow;
    private ImageView moreNotice;
    /**
     * Set once the user dismisses the overflow hint, after which the delayed width check in
     * onILiveRootView no longer shows it.
     */
    private boolean moreNoticeFlag = false;
    /**
     * Display width in pixels, compared with the thumbnail list width to decide whether the
     * overflow hint appears.
     */
    private int screenWidth;
    private LiveVideoService service;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to LiveVideoService.MyBinder to reach the service instance
            // directly.
            LiveVideoService.MyBinder myBinder = (LiveVideoService.MyBinder) service;
            RoomActivity.this.service = myBinder.getService();
            // Registered before any join call so that callbacks the service makes while joining
            // have a target.
            RoomActivity.this.service.setLiveVideoInterface(RoomActivity.this);
            // A room already entered means the activity is being reopened, so the floating window
            // is closed and the existing helper rebuilds its views instead of joining again.
            if (RoomHelper.isEnterRoom()) {
                MyController.closeFloatWindow(false);
                roomHelper = RoomActivity.this.service.roomHelper;
                roomHelper.onRecreateLiveView();
            } else {
                // Joining needs the creator id, room id and creation time from the intent's
                // MsgRoom; without one the activity only picks up the helper.
                if (RoomActivity.this.service != null && msgRoom != null) {
                    RoomActivity.this.service.jonInRoom(msgRoom.getCreate_user_id(), msgRoom.getRoom_id(),
                            msgRoom.getCreated_at(), false);
                }
                roomHelper = RoomActivity.this.service.roomHelper;
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service reference is cleared; roomHelper keeps pointing at the helper
            // obtained earlier.
            RoomActivity.this.service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait and the keyboard starts hidden; on KitKat and later
        // the translucent status flag is set before setStatusBar refines it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Intent data is read before binding starts, so msgRoom is already set whenever
        // onServiceConnected runs.
        initIntentData();
        setStatusBar();
        setContentView(R.layout.activity_room);
        layoutInflater = LayoutInflater.from(this);

        // The permission request is asynchronous and its return value is ignored, so binding
        // starts without waiting for the user's answer.
        checkPermission();
        bindService();
        // Views are looked up after setContentView; service connection callbacks arrive on the
        // main thread after onCreate returns, so these fields are set by then.
        intViews();
    }

    /**
     * set status bar
     */
    @TargetApi(19)
    protected void setStatusBar() {
        // On Lollipop and later the translucent flags are cleared and content is laid out behind a
        // transparent, system-drawn status bar; on KitKat only the translucent status flag is ORed
        // into the window attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }


    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            msgRoom = bundle.getParcelable("MSG_ROOM");
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; the binding is released in finish.
     */
    private void bindService() {
        Intent intent = new Intent(this, LiveVideoService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void intViews() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        moreNotice = (ImageView) findViewById(R.id.moreNotice);
        moreNotice.setOnClickListener(this);
        minWindow = (Button) findViewById(R.id.minWindow);
        // ILiveConfig.needFloat decides whether the minimize button gets a listener or is removed
        // from the layout.
        if(ILiveConfig.needFloat){
            minWindow.setOnClickListener(this);
        }else{
            minWindow.setVisibility(View.GONE);
        }
        timeText = (TextView) findViewById(R.id.time);
        closeLive = (ImageView) findViewById(R.id.closeLive);
        closeLive.setOnClickListener(this);
        mainLiveContainer = (FrameLayout) findViewById(R.id.mainLiveContainer);
        listLiveContainer = (LinearLayout) findViewById(R.id.listLiveContainer);
        moreRadioButton = (CheckBox) findViewById(R.id.moreRadioButton);
        audioRadioButton = (CheckBox) findViewById(R.id.audioRadioButton);

        // Both checkboxes report to onCheckedChanged, which tells them apart by identity.
        moreRadioButton.setOnCheckedChangeListener(this);
        audioRadioButton.setOnCheckedChangeListener(this);

        changeCameraDirection = (ImageView) findViewById(R.id.changeCameraDirection);
        changeCameraDirection.setOnClickListener(this);
    }


    @Override
    public void onILiveRootView(String identifier, ILiveRootView liveView, boolean main) {
        if (main) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mainLiveContainer.addView(liveView, lp);
        }
        // Each call inflates and appends one list item; with a null parent and no attach, the
        // item's size comes from itemLp below.
        View itemRootView = layoutInflater.inflate(R.layout.live_list_item, null, false);
        final RelativeLayout liveUserContainer = (RelativeLayout) itemRootView.findViewById(R.id.liveUserContainer);
        if (main) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.mipmap.user_logo);
            imageView.setTag(liveUserContainer);
            liveUserContainer.addView(imageView);
        } else {
            liveUserContainer.addView(liveView);
        }
        // This tag links the view to its slot and is read by the swap click handler and by
        // removeILiveRootView.
        liveView.setTag(liveUserContainer);

        ViewGroup.LayoutParams itemLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        listLiveContainer.addView(itemRootView, itemLp);
        itemRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot's first child shows its state: an ImageView means this slot's video is
                // already in the main container, so the tap does nothing.
                View unkonwView = liveUserContainer.getChildAt(0);
                if (!(unkonwView instanceof android.widget.ImageView)){
                    ILiveRootView removedView = (ILiveRootView) unkonwView;
                    liveUserContainer.removeView(removedView);
                    if (mainLiveContainer.getChildCount() > 0) {
                        // Example: A is main, B sits in slot 2. Tapping slot 2 takes B out, moves
                        // A from the main container back to slot 1 (its tag) replacing the logo
                        // there, puts B in the main container and leaves a logo in slot 2.
                        ILiveRootView mainView = (ILiveRootView) mainLiveContainer.getChildAt(0);
                        //move MainLiveView to ListLiveView
                        mainLiveContainer.removeView(mainView);
                        RelativeLayout belongContainer = (RelativeLayout) mainView.getTag();
                        belongContainer.removeAllViews();
                        belongContainer.addView(mainView);
                        //move ListUserLiveView to MainLiveView
                        ViewGroup.LayoutParams mainLp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        mainLiveContainer.addView(removedView, mainLp);

                        //move userLogo to ListUserSlot
                        ImageView imageView = new ImageView(RoomActivity.this);
                        imageView.setBackgroundResource(R.mipmap.user_logo);
                        liveUserContainer.addView(imageView);

                    } else {
                        // With the main container empty, the tapped view is simply promoted and
                        // its slot shows the logo.
                        ViewGroup.LayoutParams mainLp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        mainLiveContainer.addView(removedView, mainLp);

                        ImageView imageView = new ImageView(RoomActivity.this);
                        imageView.setBackgroundResource(R.mipmap.user_logo);
                        liveUserContainer.addView(imageView);
                    }
                }
            }
        });

        // The width is checked after 1000 ms so the new item has been laid out. Example: on a 1080
        // px screen, four 300 px items make the list 1200 px wide, so the hint appears unless
        // already dismissed.
        listLiveContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!moreNoticeFlag && listLiveContainer.getWidth() > screenWidth) {
                    moreNotice.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    @Override
    public void removeILiveRootView(ILiveRootView iLiveRootView) {
        if (iLiveRootView.getParent() == mainLiveContainer) {
            mainLiveContainer.removeView(iLiveRootView);
        }
        ViewGroup directContainer = (ViewGroup) iLiveRootView.getTag();
        if (directContainer != null) {
            ViewGroup rootContainer = (ViewGroup) directContainer.getParent();
            if (rootContainer != null) {
                listLiveContainer.removeView(rootContainer);
            }
        }

    }

    // request code for the permission check
    private static final int REQ_PERMISSION_CODE = 100;

    @Override
    public void onTimeLabel(final long time) {
        // The text is set through runOnUiThread so the time callback may arrive on any thread;
        // Utils.formatTime turns the value into the label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setText(com.torvarex.zalsatia.tencentlivesdk.util.Utils.formatTime(time));
            }
        });
    }

    @Override
    public void onFinish() {
        // The service asks the screen to close; finish also unbinds.
        finish();
    }

    @Override
    public void onEnterRoom() {

    }

    /**
     * 权限检测
     */
    protected boolean checkPermission() {
        // Before Android M permissions are granted at install time, so the method returns true.
        // Otherwise only ungranted permissions are collected; if any exist they are requested
        // together and false is returned, with the answer arriving in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();
            //存储
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // 相机
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            // 录音
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            //获取电话状态权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            //读卡（文件存储）
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (mPermissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * 权限被拒绝
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A negative grant result is PERMISSION_DENIED, so the loop builds a space-separated list
        // of denied permissions for the toast; an empty result array, which Android delivers when
        // the request is interrupted, gets a generic toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    String needPermission = "";
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] < 0) {
                            needPermission += permissions[i] + " ";
                        }
                    }
                    if (!"".equals(needPermission)) {
                        Toast.makeText(this, "需要权限:" + needPermission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "没有获取权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked view by identity; closing exits the room through the
        // service before finishing the activity.
        if (v == changeCameraDirection) {
            roomHelper.switchCamera();
        } else if (v == closeLive) {
            service.exitRoom();
            finish();
        } else if (v == minWindow) {
            addInWindwos();
        } else if (v == moreNotice) {
            moreNoticeFlag = true;
            moreNotice.setVisibility(View.GONE);
        }
    }

    private void addInWindwos() {
        // The floating window is used when the permission manager reports permission, or on any
        // API below 24 regardless. The main view must leave its container first because a view can
        // have only one parent; it is shown at 90 by 120 dp, its identifier is stored in
        // ILiveConfig and the activity finishes. With no main view nothing happens.
        boolean isPermission = FloatPermissionManager.getInstance().applyFloatWindow(RoomActivity.this);
        if (isPermission || Build.VERSION.SDK_INT < 24) {
            if (mainLiveContainer.getChildCount() > 0) {
                ILiveRootView iLiveRootView = (ILiveRootView) mainLiveContainer.getChildAt(0);
                mainLiveContainer.removeView(iLiveRootView);

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        com.torvarex.zalsatia.tencentlivesdk.util.Utils.dp2px(getApplication(), 90.0F),
                        com.torvarex.zalsatia.tencentlivesdk.util.Utils.dp2px(getApplication(), 120.0F)
                );
                MyController.showFloatWindow(getApplication(), iLiveRootView, lp);
                ILiveConfig.setWinIdentifier(iLiveRootView.getIdentifier());
                finish();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The "more" checkbox shows or hides the audio and camera controls; a checked audio
        // checkbox means the microphone is disabled, hence the negation.
        if (buttonView == moreRadioButton) {
            if (isChecked) {
                audioRadioButton.setVisibility(View.VISIBLE);
                changeCameraDirection.setVisibility(View.VISIBLE);
            } else {
                changeCameraDirection.setVisibility(View.GONE);
                audioRadioButton.setVisibility(View.GONE);
            }
        } else if (buttonView == audioRadioButton) {
            roomHelper.enableMic(!isChecked);
        }
    }

    @Override
    public void finish() {
        super.finish();
        try {
            unbindService(serviceConnection);
            overridePendingTransition(R.anim.answer_in, R.anim.answer_out);
        } catch (Exception c) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the floating window shows the video, MyController.isWindows is true and the
        // helper's lifecycle is left alone; resuming also needs an entered room and a connected
        // helper.
        if (!MyController.isWindows) {
            if (RoomHelper.isEnterRoom() && roomHelper != null) {
                roomHelper.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( !MyController.isWindows) {
            if (roomHelper != null) {
                roomHelper.onPause();
            }
        }
    }

    /**
     * 小直播 当有主播关播时已解散房间提示
     */
    private void haveHomeownerNotice() {
        // After 4000 ms, if the room helper reports no owner, live streaming stops and a confirm
        // popup anchored to the time label finishes the activity when confirmed.
        timeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!roomHelper.haveHomeowner) {
                    // stop liveing
                    service.stopLive();
                    final ConfirmPop confirmPop = new ConfirmPop(RoomActivity.this);
                    confirmPop.show(timeText, "提示", "房间已解散,请检查其他会议。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        }, 4000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it cannot close the room; leaving goes through the close or
        // minimize buttons or the service's onFinish callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
