/*
 * Drives the editor's home screen: it binds views, shows counts of local images and videos,
 * pending to-do items, live rooms and queued uploads, and routes taps to other screens according
 * to AppConfigs.config flags. The counts arrive asynchronously: MediaUtil calls back onComplete or
 * onError, three list requests fill the to-do total, a room-list request fills the live count, and
 * the bound FtpService supplies the upload queue. Media, recording and live features wait on four
 * runtime permissions. When messaging is enabled, fetched credentials log in to the live SDK and
 * register this instance for messages and forced-offline status; onDestroy removes those observers
 * and unbinds.
 */
package com.torvarex.newseditor.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvarex.chinamcloudlibrary.Utils.Configuration;
import com.torvarex.chinamcloudlibrary.Utils.LocalToast;
import com.torvarex.chinamcloudlibrary.Utils.PictureAndVideoSelectUtils;
import com.torvarex.chinamcloudlibrary.Views.RoundImageView;
import com.torvarex.newseditor.EditerApplication;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.helper.FlyLoginHelper;
import com.torvarex.newseditor.interfaces.OnMediaCompleteListener;
import com.torvarex.newseditor.model.article_exam.ArticleListData;
import com.torvarex.newseditor.model.review.ReviewListRespone;
import com.torvarex.newseditor.task.util.api.TaskHttpUtil;
import com.torvarex.newseditor.task.util.modle.list.TaskListBean;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.utils.Constant;
import com.torvarex.newseditor.utils.HideViewUtils;
import com.torvarex.newseditor.utils.ILiveMessageController;
import com.torvarex.newseditor.utils.MediaUtil;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.torvarex.newseditor.utils.api.cms.CMSapi;
import com.torvarex.newseditor.utils.api.cms.CMSjieko;
import com.torvarex.newseditor.utils.api.crms.CRMSApi;
import com.torvarex.newseditor.utils.api.fly.FlyApi;
import com.torvarex.newseditor.utils.api.vms.VMSapi;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.torvarex.zalsatia.tencentlivesdk.http.RtcHttpUtil;
import com.torvarex.zalsatia.tencentlivesdk.http.mode.RTCConfigBean;
import com.torvarex.zalsatia.tencentlivesdk.http.xRTCCallbackOnlySuccess;
import com.torvarex.zalsatia.tencentlivesdk.login.ILoginView;
import com.torvarex.zalsatia.tencentlivesdk.login.LoginHelper;
import com.torvarex.zalsatia.tencentlivesdk.login.StatusObservable;
import com.torvarex.zalsatia.tencentlivesdk.msg.MessageObservable;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;
import com.obnotia.livinglibrary.LocalRecordPushActivity;
import com.obnotia.livinglibrary.base.AppContext;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.zalsatia.util.OnFtpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Implements the media callback, live message listener and login view interfaces itself, so the
 * same instance is handed as listener to MediaUtil, MessageObservable and LoginHelper.
 */
public class Main2Activity extends AppCompatActivity implements View.OnClickListener, OnMediaCompleteListener, ILiveMessageListener, ILoginView {
    private TextView mCustomerName;
    private TextView image_num;
    private TextView video_num;
    private TextView thins_num;
    private TextView live_num;
    private TextView live_See;
    private TextView thins_see;
    private TextView nikeName;
    private RelativeLayout wait_thing_container;
    private RelativeLayout source_content;
    private ImageView setting;
    private TextView tx_notice;
    private TextView tx_camera;
    private TextView tx_videotape;
    private TextView tx_video_edit;

    private TextView Source_manager;
    private TextView isHaveUpload;
    private RoundImageView icon;
    private RelativeLayout myLiveList;

    /**
     * Latest totals from the three to-do sources; each response handler overwrites only its own
     * field and redisplays the sum, so a source that is switched off or has not answered
     * contributes 0 or its last value.
     */
    private int cmsNewsNum = 0;
    private int crmsVideoNum = 0;
    private int taskNum = 0;

    /**
     * Set by the first back press and cleared by a delayed runnable; a second press while it is
     * true finishes the activity.
     */
    private boolean isBack = false;
    /**
     * False from the start of each media scan until onComplete; openContentLib ignores taps while
     * it is false.
     */
    private boolean isMediaComplete = false;

    private Configuration mConfiguRation;
    private ImageView rtcRoom;
    private LoginHelper loginHelper;

    ILiveMessageController iLiveMessageController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance on the application's static field before any other setup runs.
        EditerApplication.main = this;
        setContentView(R.layout.activity_main2);
        // From API 21 the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The helper must exist before getRTCConifg, whose success path calls loginRtcInfo and
        // uses it.
        this.loginHelper = new LoginHelper(this);
        getRTCConifg();
        initView();
        iLiveMessageController = new ILiveMessageController(this);
        getFlyRoomNumb();
        // Asks for the four permissions at launch only if some are missing; media loading then
        // waits for onResume or the grant result.
        if (isNeedCheck && !hasPermissions()) {
            checkPermissions(needPermissions);
        }
    }

    private void initView() {
        mCustomerName = (TextView) findViewById(R.id.title);
        image_num = (TextView) findViewById(R.id.image_num);
        video_num = (TextView) findViewById(R.id.video_num);
        thins_num = (TextView) findViewById(R.id.thins_num);
        live_num = (TextView) findViewById(R.id.live_num);
        isHaveUpload = (TextView) findViewById(R.id.isHaveUpload);
        nikeName = (TextView) findViewById(R.id.nikeName);
        wait_thing_container = (RelativeLayout) findViewById(R.id.wait_thing_container);
        source_content = (RelativeLayout) findViewById(R.id.source_content);
        icon = (RoundImageView) findViewById(R.id.icon);
        tx_notice = (TextView) findViewById(R.id.tx_notice);
        tx_camera = (TextView) findViewById(R.id.tx_camera);
        tx_videotape = (TextView) findViewById(R.id.tx_videotape);
        tx_video_edit = (TextView) findViewById(R.id.tx_video_edit);
        live_See = (TextView) findViewById(R.id.live_See);
        thins_see = (TextView) findViewById(R.id.thins_see);
        Source_manager = (TextView) findViewById(R.id.Source_manager);
        setting = (ImageView) findViewById(R.id.setting);
        myLiveList = (RelativeLayout) findViewById(R.id.mylive_list_card);
        // A flag value of 1 enables the manuscript entry; any other value hides it.
        if(AppConfigs.config.getIsArticle() == 1){
            tx_notice.setOnClickListener(this);
        }else{
            tx_notice.setVisibility(View.GONE);
        }

        tx_camera.setOnClickListener(this);
        wait_thing_container.setOnClickListener(this);
        tx_videotape.setOnClickListener(this);
        if(AppConfigs.config.getIsMovdo() == 1){
            tx_video_edit.setOnClickListener(this);
        }else{
            tx_video_edit.setVisibility(View.GONE);
        }

        live_See.setOnClickListener(this);
        thins_see.setOnClickListener(this);

//		防止按钮在短时间内被重复点击触发
        RxView.clicks(Source_manager)
                .throttleFirst(AppConfigs.TIME_INTERVAL_2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        openContentLib();
                    }
                });
        // throttleFirst passes the first click in each window of AppConfigs.TIME_INTERVAL_2
        // seconds and drops the rest; both this card and the Source_manager text lead to
        // openContentLib.
        RxView.clicks(source_content)
                .throttleFirst(AppConfigs.TIME_INTERVAL_2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        openContentLib();
                    }
                });

        // onLoginSuccess later sets this entry visible after the live SDK login.
        rtcRoom = (ImageView) findViewById(R.id.rtcRoom);
        RxView.clicks(rtcRoom)
                .throttleFirst(AppConfigs.TIME_INTERVAL_2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(Main2Activity.this, RtcRoomListActivity.class);
                        startActivity(intent);
                    }
                });
        setting.setOnClickListener(this);
        myLiveList.setOnClickListener(this);
        nikeName.setOnClickListener(this);
        // String concatenation turns a null user name into the text "null"; any exception from the
        // user info or Picasso is printed and the rest of setup continues.
        try {
            nikeName.setText(""+ AppConfigs.userInfo.getUserName());
            Picasso.with(this).load(AppConfigs.userInfo.getUserAvatar()).into(icon);
        }catch (Exception e){
            e.printStackTrace();
        }
        mCustomerName.setText(""+ AppConfigs.config.getCustomerName());

        HideViewUtils.hideLocalPiker(isHaveUpload);
        HideViewUtils.hideArticlePiker(tx_notice);
        // Binding is asynchronous; until onServiceConnected sets mFtpService, setNums leaves the
        // upload label untouched.
        bindServices();
        if (mConfiguRation == null) {
            mConfiguRation = new Configuration(this);
        }
        // Location tracking starts unless the shared boolean "appLocation" has been stored as
        // false; it defaults to true.
        if (mConfiguRation.getShardBoolean("appLocation", true)) {
            EditerApplication.getIntance().startLocationService();
        }
        // A value of 0 hides the upload status label.
        if(AppConfigs.config.getIsUpload() == 0){
            isHaveUpload.setVisibility(View.GONE);
        }

    }

    /**
     * Requests only the enabled to-do sources, and only when the backlog flag is 1; each handler
     * reads a total from its response and redisplays the combined sum.
     */
    private void getThingsNumb(){
        if(AppConfigs.config.getIsBacklog() == 1){
            if(AppConfigs.config.getIsPCS() == 1){
                getTaskList();
            }

            if(AppConfigs.config.getIsArticleAudit() == 1){
                getArticleList();
            }

            if(AppConfigs.config.getIsMaterialAudit() == 1){
                getMaterialReviewList();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads media counts on every resume once permissions are held; without them the scan
        // waits for onRequestPermissionsResult.
        if (hasPermissions()) {
            initMediaInfo();
        }
        // Both the to-do total and the upload label are refreshed on each return to this screen.
        getThingsNumb();
        setNums();
    }

    /**
     * Null until the binding connects; setNums checks for this.
     */
    FtpService mFtpService;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Keeps the service, registers the upload listener, then shows the current queue size
            // right away.
            mFtpService = ((FtpService.FtpBinder)service).getService();
            buildDta();
            setNums();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 绑定Service
     */
    private void bindServices() {
        Intent intent = new Intent(this, FtpService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void buildDta(){
        // Only completion is used: each finished upload recounts the queue through setNums, while
        // progress events are ignored.
        mFtpService.setOnUploadProcessListener(new OnFtpProgressListener() {
            @Override
            public void onProgress(long process) {

            }

            @Override
            public void onComplete() {
                setNums();
            }
        });
    }

    /**
     * Example: a queue of 3 shows that 3 items are uploading; an empty queue shows the no-upload
     * message.
     */
    private void setNums(){
        if(mFtpService != null){
            int ingNum = mFtpService.getUploadList().size();
            if(ingNum == 0){
                isHaveUpload.setText("当前无素材上传");
            }else{
                isHaveUpload.setText("当前有"+ingNum+"个素材上传中");
            }
        }
    }

    private void initMediaInfo() {
        // Cleared before each scan so the content library stays closed until this scan's
        // onComplete; this activity serves as both the context and the result callback.
        isMediaComplete = false;
        MediaUtil.getMedias(this, this);
    }

    private void getTaskList() {
        TaskHttpUtil.getTaskList(1, 1, null, new xCallbackOnlySuccess<TaskListBean>() {
            @Override
            public void onSuccess(TaskListBean result) {
                // Only code 10000 is accepted here; any other code leaves taskNum and the display
                // unchanged.
                if (result.getCode() == 10000) {
                    taskNum = result.getData().get_meta().getTotalCount();
                    // Example: taskNum 3 with cmsNewsNum 2 and crmsVideoNum 0 shows 5, whichever
                    // of the three responses arrives last.
                    thins_num.setText(""+(taskNum + cmsNewsNum + crmsVideoNum));
                }
            }
        });
    }

    private void getArticleList() {
        CMSjieko.getWebArticleList(1, 1, new xCallbackOnlySuccess<ArticleListData>() {
            @Override
            public void onSuccess(ArticleListData result) {
                // No result code is checked for this source, unlike getTaskList.
                cmsNewsNum = result.getTotal();
                thins_num.setText(""+(taskNum + cmsNewsNum + crmsVideoNum));
            }
        });
    }

    private void getMaterialReviewList() {
        CRMSApi.getMaterialReviewList(1, 1, new xCallbackOnlySuccess<ReviewListRespone>() {
            @Override
            public void onSuccess(ReviewListRespone result) {
                crmsVideoNum = result.getData().getTotalrecords();
                thins_num.setText(""+(taskNum + cmsNewsNum + crmsVideoNum));
            }
        });
    }

    private void openContentLib(){
        // Taps before the media scan finishes do nothing and give no feedback.
        if (isMediaComplete) {
            int scheme = AppConfigs.config.getUploadmode();
            // The UPLOAD_SCHEME_CMS_VMS scheme fills the cached column lists only when they are
            // empty, then opens the picker right after issuing those calls.
            if (Constant.UPLOAD_SCHEME_CMS_VMS == scheme) {
                if (Column.cmsLib.size() <= 0) {
                    CMSapi.getCmsLibColumn();
                }
                if (Column.vms.size() <= 0) {
                    VMSapi.getVMSColumnData();
                }
                toTarget(ClassifyPickerActivity.class);
            } else if(Constant.UPLOAD_SCHEME_MIXED == scheme) {
                toTarget(ClassifyPickerActivity.class);
            } else {
                Intent intent = new Intent(this, ClassifyPickerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isClassify"  , false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Path returned when the camera is launched; onActivityResult scans and checks this path.
     */
    private String photoUrl = "";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.setting:
                toTarget(SettingActivity.class);
                break;
            case R.id.tx_camera:
                photoUrl = PictureAndVideoSelectUtils.systemMainCamra(this);
                break;
            case R.id.tx_videotape:
                // Recording needs all four permissions; without them this tap only triggers the
                // request and must be repeated after granting.
                if(!hasPermissions()) {
                    checkPermissions(needPermissions);
                    return;
                }else{
                    Intent intent = new Intent(this, LocalRecordPushActivity.class);
                    Bundle bundle = new Bundle();
                    // The upload mode travels to the recorder as the "scheme" extra.
                    bundle.putInt("scheme", AppConfigs.config.getUploadmode());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tx_notice:
                toTarget(UserManuscriptActivity.class);
                break;
            case R.id.tx_video_edit:
                toOtherApk();
                break;
            case R.id.nikeName:
                toTarget(AccountSetActivity.class);
                break;
            case R.id.live_See:
            case R.id.mylive_list_card:
                // Both live entries: without a tenant id the service is reported as unavailable;
                // without a stored group code the user is logged in first, and loginFly continues
                // to the list on success.
                if (TextUtils.isEmpty(AppConfigs.config.getFeiliuTenantId())) {
                    LocalToast.showToastCenter(this, getString(R.string.not_open_the_service), Color.DKGRAY);
                    return;
                }
                if (TextUtils.isEmpty(AppContext.getInstance().getUserInfo(this).getGroup_code())) {
                    loginFly();
                } else if (!hasPermissions()) {
                    checkPermissions(needPermissions);
                } else {
                    toTarget(LiveListActivity.class);
                }
                break;
            case R.id.wait_thing_container:
            case R.id.thins_see:
                // A flag value of 0 reports the service as unavailable; any other value opens the
                // to-do screen.
                if(AppConfigs.config.getIsBacklog() == 0){
                    LocalToast.showToastCenter(this, getString(R.string.not_open_the_service), Color.DKGRAY);
                    return;
                }
                toTarget(UserThingsActivity.class);
                break;
        }
    }

    /**
     * Returns silently without a tenant id; otherwise logs in with the stored app credentials and
     * this package name.
     */
    public void loginFly() {
        if (TextUtils.isEmpty(AppConfigs.config.getFeiliuTenantId())) {
            return;
        }
        String username = AppConfigs.userInfo.getUserName();
        String password = AppConfigs.userInfo.getPwd();
        FlyApi.login(username, password, getPackageName(), new LoadNetworkBackOnlySuccess<FlyLoginHelper>() {
            @Override
            public void Suceess(FlyLoginHelper result) throws JSONException {
                // A response carrying user info is saved so later group-code checks pass;
                // otherwise the response message is shown.
                if (result.mUserInfo != null) {
                    AppContext.getInstance().saveUserInfo(getApplicationContext(), result.mUserInfo);
                    if (!hasPermissions()) {
                        checkPermissions(needPermissions);
                    } else {
                        toTarget(LiveListActivity.class);
                    }
                } else {
                    LocalToast.showToastCenter(Main2Activity.this, result.msg, Color.rgb(0x75, 0x76, 0x79));
                }
            }
        });
    }

    private void toTarget(Class<?> target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
    }

    /**
     * When the other app is not installed, getLaunchIntentForPackage returns null, setFlags then
     * throws, and the catch falls back to an ACTION_VIEW intent for a web page.
     */
    private void toOtherApk() {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.ixnevex.sobeyaw");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://www.wandoujia.com/apps/com.ixnevex.sobeyaw");
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    /**
     * 获取飞流直播间列表
     */
    public void getFlyRoomNumb() {
        // Runs only when both the tenant id and a group code from an earlier fly login exist; it
        // is called once from onCreate, so a later loginFly does not refresh the count.
        if (TextUtils.isEmpty(AppConfigs.config.getFeiliuTenantId()) || TextUtils.isEmpty(AppContext.getInstance().getUserInfo(this).getGroup_code())) {
            return;
        }
        String group_code = AppContext.getInstance().getUserInfo(this).getGroup_code();
        String login_name = AppContext.getInstance().getUserInfo(this).getLogin_name();
        String session_id = AppContext.getInstance().getUserInfo(this).getSession_id();
        FlyApi.getFlyRoomList(group_code, login_name, session_id, new xCallbackOnlySuccess<String>() {
            @Override
            public void onSuccess(String result) {
                String total = null;
                try {
                    JSONObject object = new JSONObject(result);
                    // Only code 10000 with a params object yields a total; optString returns an
                    // empty string for a missing key.
                    if (object.optInt("code", 0) == 10000) {
                        JSONObject params = object.optJSONObject("params");
                        if (params != null) {
                            total = params.optString("total");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block sets the text only for a non-empty total, so parse errors,
                    // other codes or a missing total leave the previous value shown.
                    if (!TextUtils.isEmpty(total)) {
                        live_num.setText(total);
                    }
                }
            }
        });
    }



    // 权限请求码
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Read in onCreate to decide whether to request permissions at launch; a denial sets it to
     * false.
     */
    private boolean isNeedCheck = true;                             // 默认需要进行权限检查

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scan runs for every result, whatever the request code, so the media store learns
        // about a newly written photo.
        MediaScannerConnection.scanFile(this,
                new String[]{photoUrl}, null, null);
        File file = new File(photoUrl);
        // Only request code 4 with an existing file at photoUrl opens the picker, marked with
        // fromRecord.
        if (requestCode == 4) {
            if (file.exists()) {
                Intent intent = new Intent();
                intent.putExtra("fromRecord", true);
                int scheme = AppConfigs.config.getUploadmode();
                // Both branches open ClassifyPickerActivity; only schemes other than
                // UPLOAD_SCHEME_CMS_VMS and UPLOAD_SCHEME_MIXED add isClassify false.
                if(scheme == Constant.UPLOAD_SCHEME_CMS_VMS || scheme == Constant.UPLOAD_SCHEME_MIXED){
                    intent.setClassName(this.getPackageName(), "com.torvarex.newseditor.activity.ClassifyPickerActivity");
                }else{
                    intent.setClassName(this.getPackageName(), "com.torvarex.newseditor.activity.ClassifyPickerActivity");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isClassify"  , false);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            }
        }
    }
    /**
     * The four permissions that hasPermissions checks and checkPermissions requests.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            // PERMISSON_REQUESTCODE is how onRequestPermissionsResult recognises the answer;
            // requesting with any other code drops the result.
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }
    /**
     * A permission is listed when it is not granted or when the platform advises showing a
     * rationale; an empty list means nothing is requested.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }
    /**
     * Any non-granted entry fails; an empty array, which the platform delivers when the request is
     * interrupted, passes, so the caller rechecks hasPermissions.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page, where permissions can be switched
        // on.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // A denial shows the settings dialog; a full grant starts the media scan if none has
            // completed yet.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            } else {
                if (!isMediaComplete && hasPermissions()) {
                    initMediaInfo();
                }
            }
        }
    }

    private void showMissingPermissionDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需权限。");

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });
        // Not cancelable, so the user must choose Cancel, which only closes the dialog, or
        // Settings.
        builder.setCancelable(false);
        builder.show();
    }

    private boolean hasPermissions() {
        // Runtime checks apply from API 23; below that every permission counts as granted. Checks
        // run in the order camera, record audio, write storage, read storage and stop at the first
        // refusal; for example, camera granted but microphone denied returns false without
        // checking storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult;
            permissionResult = checkSelfPermission(Manifest.permission.CAMERA);
            if (!(permissionResult == PackageManager.PERMISSION_GRANTED))
                return false;

            permissionResult = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                permissionResult = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                    permissionResult = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms sets isBack and shows the hint; another press before 2000 ms
        // finishes, while after 2000 ms the runnable has reset the flag and the hint shows again.
        if (isBack) {
            finish();
        } else {
            isBack = true;
            Toast.makeText(this, "再点击一次退出程序", Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    isBack = false;
                }
            };
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onComplete() {
        // Called by MediaUtil when the scan ends; the counts come from its shared image and video
        // lists.
        isMediaComplete = true;
        image_num.setText(""+ MediaUtil.image.size());
        video_num.setText(""+ MediaUtil.video.size());
    }

    @Override
    public void onError() {
        // Each error starts a new scan right away, with no delay or attempt count.
        initMediaInfo();
    }

    private void getRTCConifg() {
        // Any non-zero flag enables the live messaging login.
        if(AppConfigs.config.getIsTencentIM() != 0){
            RtcHttpUtil.getRtcsConfig(new xRTCCallbackOnlySuccess<RTCConfigBean>() {
                @Override
                public void onSuccess(RTCConfigBean result) {
                    // Credentials are stored in ILiveConfig and the SDK login runs only for code
                    // 10000 with data present; other codes do nothing.
                    if (result.getCode() == 10000 && result.getData() != null) {
                        ILiveConfig.setUserId(result.getData().getUserId());
                        ILiveConfig.setUserSig(result.getData().getUserSig());
                        loginRtcInfo();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }

    }

    private void loginRtcInfo() {
        // Also registers this activity so onNewMessage receives messages from MessageObservable.
        loginHelper.loginSDK(ILiveConfig.getUserId(), ILiveConfig.getUserSig());
        MessageObservable.getInstance().addObserver(this);
    }

    @Override
    public void onNewMessage(ILiveMessage message) {
        // Every incoming message is handed to the controller built in onCreate.
        iLiveMessageController.handMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observers added after login and releases the FtpService binding created in
        // initView.
        MessageObservable.getInstance().deleteObserver(this);
        StatusObservable.getInstance().deleteObserver(statusListener);
        unbindService(serviceConnection);
    }

    /**
     * Created on the first login success and reused for later ones; onDestroy removes it from
     * StatusObservable.
     */
    private ILiveLoginManager.TILVBStatusListener statusListener;

    @Override
    public void onLoginSuccess() {
        // In debug mode, a fixed sample invitation is injected through onNewMessage three seconds
        // after login, exercising the controller without a real sender.
        if (ILiveConfig.debug) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String msg1 = "{\"room_id\":\"12345680\",\"room_name\":\"rom\",\"nick_name\":\"测试用户\",\"action\":\"invite\",\"mettingLenght\":\"3600\",\"create_user_id\":\"fuck\",\"created_at\":\"2018-09-10 07:49:21\"}";
                    ILiveTextMessage msg = new ILiveTextMessage(msg1);
                    msg.setTimeStamp(System.currentTimeMillis());
                    onNewMessage(msg);
                }
            }, 3000);
        }
        // A successful SDK login is what reveals the room entry.
        rtcRoom.setVisibility(View.VISIBLE);

        StatusObservable observable = StatusObservable.getInstance();
        // On a forced-offline event the controller shows the exit notice with its flag set to
        // true.
        if (statusListener == null) statusListener = new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int error, String message) {
                iLiveMessageController.exitRoomNotice("你的账号在其他客户端登陆，你被迫下线！", true);
            }
        };
        observable.addObserver(statusListener);
        // StatusObservable is handed to the login manager as its user status listener, with
        // statusListener added as one of its observers.
        ILiveLoginManager.getInstance().setUserStatusListener(observable);
    }

    @Override
    public void onLoginFailed(String module, int errCode, String errMsg) {

    }
}
