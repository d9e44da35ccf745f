/*
 * Collects upload details for the media items held in UploadUtils.mediaInfos and hands them to a
 * bound FtpService. onCreate reads the task and media classify from the intent, binds the service,
 * and then either takes a catalog name from the task's Xcontent JSON or loads selectable columns
 * for the picker. A throttled submit button goes through checkNetStatus, which may ask for
 * confirmation first. It then calls toUploadeTaskXcontent when a catalog name was found, or
 * toUploade otherwise. Both copy the same set of fields onto every item, pass the batch to the
 * service and close the screen.
 */
package com.torvarex.newseditor.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Utils.Configuration;
import com.torvarex.chinamcloudlibrary.Utils.PickerUtil;
import com.torvarex.chinamcloudlibrary.Views.PopFactroy;
import com.torvarex.chinamcloudlibrary.model.ColumnInterface;
import com.torvarex.chinamcloudlibrary.model.CrmsColumn;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.chinamcloudlibrary.model.TaskInfo;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.helper.CrmsColumnHelper;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.utils.Constant;
import com.torvarex.newseditor.utils.UploadUtils;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.torvarex.newseditor.utils.api.crms.CRMSApi;
import com.torvarex.newseditor.utils.net.NetUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class UploadInfoActivity extends BaseBackActivity implements View.OnClickListener{

    private EditText materialName;//素材名字
    private TextView input_column;//选择栏目

    private TextView beizhu_notice;//非标

    private Button btn_to_uploads;//提交

    /**
     * Task from the intent extras; stays null when there are no extras. The catalog path is
     * reachable only when it is non-null, because checkTaskXcontent requires it, and toUploade
     * skips attaching it when null.
     */
    private TaskInfo taskInfo;

    private ACProgressFlower dialog;

    /**
     * Set asynchronously in onServiceConnected; until then checkNetStatus returns without
     * uploading anything.
     */
    private FtpService mFtpService;
    /**
     * Media type from the intent, compared with MediaInfo.TYPE_VIDEO and TYPE_IMAGE; -100 when the
     * extra is missing.
     */
    private int classify = -100;
    /**
     * Upload mode from AppConfigs; it chooses both the list shown in the picker and the service
     * call used in toUploade.
     */
    private int scheme;
    /**
     * Columns fetched by getCrmsColumn; starts empty and is the picker's list whenever scheme is
     * not UPLOAD_SCHEME_CMS_VMS.
     */
    private List<CrmsColumn> crms;
    private View columnLayout;//栏目布局

    /**
     * Non-empty only after checkTaskXcontent returned true, and that decides which upload path the
     * submit button takes.
     */
    private String catalog_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitles("信息填写");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            taskInfo = bundle.getParcelable("taskInfo");
        }
        if (bundle != null){
            classify = bundle.getInt("classify",-100);

        }

        scheme = AppConfigs.config.getUploadmode();
        crms = new ArrayList<>();
        // Binding completes later, so mFtpService is still null while initView and the rest of
        // onCreate run.
        bindServices();

        initView();

        setHideEndMenu();

        setNeedBack(true);

        // Shown only when more than one item is queued; with a single item the view keeps its
        // layout default.
        if (UploadUtils.mediaInfos.size() > 1){
            beizhu_notice.setVisibility(View.VISIBLE);
        }

        // With a catalog name in the task the column picker is hidden and no column request is
        // made; otherwise columns are loaded for the picker.
        if (checkTaskXcontent()){
            //包含栏目信息
            columnLayout.setVisibility(View.GONE);
        }else {
            //不包含栏目信息
            setCrmsColumn();
        }
    }

    @Override
    protected String notice() {
        return "确定取消上传";
    }

    /**
     * 用来检测是否包含写入栏目和素材名称信息
     * @return
     */
    private boolean checkTaskXcontent(){
        // Returns true only when xcontent_node parses as JSON with a non-empty catalog_name, e.g.
        // {"catalog_name":"Sports"}. As side effects it flags the task and stores the name in the
        // field. Malformed JSON is logged and treated as absent.
        if (taskInfo != null && !TextUtils.isEmpty(taskInfo.getXcontent_node())){

            try {
                JSONObject jsonObject = new JSONObject(taskInfo.getXcontent_node());
                if (jsonObject.has("catalog_name")){
                    // This local shadows the field, hence the qualified assignment below.
                    String catalog_name = jsonObject.optString("catalog_name");
                    if (!TextUtils.isEmpty(catalog_name)){
                        taskInfo.setXcontent(true);//标记包含栏目信息
                        UploadInfoActivity.this.catalog_name = catalog_name;

                        return true;

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

        }

        return false;
    }

    private void initView() {
        beizhu_notice = (TextView) findViewById(R.id.beizhu_notice);
        columnLayout = findViewById(R.id.columnLayout);
        materialName = (EditText) findViewById(R.id.materialName);
        input_column = (TextView) findViewById(R.id.input_column);
        btn_to_uploads = (Button) findViewById(R.id.btn_to_uploads);
        // throttleFirst passes only the first click in each TIME_INTERVAL_2-second window and
        // drops the rest, so repeated taps within the window do not submit again.
        RxView.clicks(btn_to_uploads).throttleFirst(AppConfigs.TIME_INTERVAL_2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!TextUtils.isEmpty(catalog_name)) {
                    //有栏目的直接上传
                    checkNetStatus(1);
                } else {
                    //没有栏目的上传
                    checkNetStatus(2);

                }
            }
        });
        input_column.setOnClickListener(this);
    }

    private void setCrmsColumn() {
        // Type code "1" is sent for video and "3" for every other classify, including the -100
        // default.
        if (classify == MediaInfo.TYPE_VIDEO){
           getCrmsColumn(new String[]{"1"});
        }else {
           getCrmsColumn(new String[]{"3"});
        }
    }

    private void getCrmsColumn(String[] types) {
        // Touches outside do not dismiss this dialog; only the success and failure callbacks close
        // it.
        dialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .bgColor(Color.parseColor("#ffCCCCCC"))
                .bgAlpha(0.9f)
                .sizeRatio(0.2f)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build();
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        CRMSApi.getCrmsCatalogs(new LoadNetworkBackOnlySuccess<CrmsColumnHelper>() {
            @Override
            public void Suceess(CrmsColumnHelper result) throws JSONException {
                dialog.dismiss();

                // Clearing first makes a repeated request replace the list instead of appending
                // duplicates.
                crms.clear();
                crms.addAll(result.mCmsColumns);
            }

            @Override
            public void Failure(Object obj) {
                super.Failure(obj);
                dialog.dismiss();
                toast("栏目请求失败");
            }
        },types);
    }

    private void bindServices() {
        Intent intent = new Intent(this, FtpService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Held in a field so onDestroy can unbind the same connection object that was bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mFtpService = ((FtpService.FtpBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };


    @Override
    public int getResID() {
        return R.layout.activity_upload_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call made from onCreate.
        unbindService(serviceConnection);
    }

    /**
     * Catalog path: every item gets the task, the catalog name as description, path and column
     * name, and an empty column id. A non-empty material name is numbered per item when there are
     * several, e.g. "clip" over three items gives clip-1, clip-2, clip-3. A single item gets
     * "clip" unchanged, and an empty field leaves the names untouched.
     */
    private void toUploadeTaskXcontent(){

        String maName = materialName.getText().toString().trim();

        for (int i = 0; i < UploadUtils.mediaInfos.size(); i++) {

            UploadUtils.mediaInfos.get(i).setTaskInfo(taskInfo);
            UploadUtils.mediaInfos.get(i).setKeyWord("");
            UploadUtils.mediaInfos.get(i).setDescribe(catalog_name);
            UploadUtils.mediaInfos.get(i).setColumAbsolutePath(catalog_name);
            UploadUtils.mediaInfos.get(i).setUpLoadColumnId("");
            // 有权限的可以填写素材名称
            if (!TextUtils.isEmpty(maName)) {
                if (UploadUtils.mediaInfos.size() > 1) {
                    UploadUtils.mediaInfos.get(i).setMaterialName(maName + "-" + (i + 1));
                } else {
                    UploadUtils.mediaInfos.get(i).setMaterialName(maName);
                }
            }

            UploadUtils.mediaInfos.get(i).setUpLoadColumnName(catalog_name);

        }

        // Without a bound service nothing is queued and the screen stays open.
        if (mFtpService != null) {

            mFtpService.addQueue(UploadUtils.mediaInfos);

            Toast.makeText(UploadInfoActivity.this, "上传入库中", Toast.LENGTH_LONG).show();

            finish();
        }
    }

    /**
     * Column path: it needs a column chosen in the picker, and otherwise only shows a toast. Item
     * fields come from that column, numbered names work as on the catalog path, and the task is
     * attached only when one was passed in.
     */
    private void toUploade() {
        if (column == null){
            Toast.makeText(UploadInfoActivity.this, "请选择栏目", Toast.LENGTH_LONG).show();
        }else {

            String maName = materialName.getText().toString().trim();

            for (int i = 0; i < UploadUtils.mediaInfos.size(); i++) {

                if (taskInfo != null) {
                    UploadUtils.mediaInfos.get(i).setTaskInfo(taskInfo);
                }
                UploadUtils.mediaInfos.get(i).setKeyWord("");
                UploadUtils.mediaInfos.get(i).setDescribe(column.getName());
                UploadUtils.mediaInfos.get(i).setUpLoadColumnId(column.getId());

                UploadUtils.mediaInfos.get(i).setColumAbsolutePath(column.getAbsolutePath());

                // 有权限的可以填写素材名称
                if (!TextUtils.isEmpty(maName)) {
                    if (UploadUtils.mediaInfos.size() > 1) {
                        UploadUtils.mediaInfos.get(i).setMaterialName(maName + "-" + (i + 1));
                    } else {
                        UploadUtils.mediaInfos.get(i).setMaterialName(maName);
                    }
                }

                UploadUtils.mediaInfos.get(i).setUpLoadColumnName(column.getName());

            }

            if (mFtpService != null) {

                // Under UPLOAD_SCHEME_CMS_VMS, images go through httpPostImage and other media are
                // queued; any other scheme always queues.
                if (scheme == Constant.UPLOAD_SCHEME_CMS_VMS) {
                    //移动直播
                    if (classify == MediaInfo.TYPE_IMAGE){
                        mFtpService.httpPostImage(UploadUtils.mediaInfos);
                    }else {
                        mFtpService.addQueue(UploadUtils.mediaInfos);
                    }

                } else {

                    //cms新闻云
                    mFtpService.addQueue(UploadUtils.mediaInfos);

                }

                Toast.makeText(UploadInfoActivity.this, "上传入库中", Toast.LENGTH_LONG).show();

                // Reports result code 10000 to the caller before closing.
                setResult(10000);
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_column:
                alertBottomWheelOption();
                break;
        }
    }

    /**
     * Set by the picker; it stays null until the user chooses, and toUploade checks for that.
     */
    ColumnInterface column;
    private void alertBottomWheelOption() {
        final List<? extends ColumnInterface> list;
        // The source follows the same scheme and classify split as the upload call: cmsLib for
        // images and vms otherwise under CMS_VMS, and the fetched crms list for other schemes.
        if (scheme == Constant.UPLOAD_SCHEME_CMS_VMS) {
            if (classify == MediaInfo.TYPE_IMAGE) {
                list = Column.cmsLib;
            } else {
                list = Column.vms;
            }
        } else {
            list = crms;
        }

        PickerUtil.alertBottomWheelOption(UploadInfoActivity.this, list, new PickerUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                    // postion indexes the list captured above, so the stored column always comes
                    // from the list that was shown.
                    column =  list.get(postion);
                    input_column.setText(column.getName().trim());

            }
        });

    }

    /**
     * 当前网络是否允许
     * @param type
     */
    public void checkNetStatus(final int type){
        // type 1 runs toUploadeTaskXcontent and type 2 runs toUploade; any other value uploads
        // nothing.
        if (mFtpService == null) {
            return;
        }
        int netType = NetUtil.getNetWorkState(this);
        Configuration config = new Configuration(this);

        // A network state of 0 with the onlyWifi preference on (true when unset) asks the user
        // first. Confirming clears needCheckNetWord on the service and uploads; cancelling sets it
        // and uploads nothing.
        if (netType == 0 && config.getShardBoolean("onlyWifi",true)){

            PopFactroy pop = new PopFactroy();
            pop.showPrompt(this, new OnPopClicklistener() {
                @Override
                public void onCancel() {
                    mFtpService.needCheckNetWord = true;

                }

                @Override
                public void OnMakeSure(String obj) {
                    mFtpService.needCheckNetWord = false;

                    if (type == 1){
                        toUploadeTaskXcontent();
                    }else if (type == 2){
                        toUploade();
                    }
                }
            },"提示","已开启仅在wifi下回传，是确定继续上传?");
        }else {

            // mFtpService is dereferenced here and in the dialog. Both run only after the service
            // has bound, since checkNetStatus returns early while it is still null.
            mFtpService.needCheckNetWord = true;

            if (type == 1){
                toUploadeTaskXcontent();
            }else if (type == 2){
                toUploade();
            }
        }
    }
}
