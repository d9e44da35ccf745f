/*
 * Keeps one in-memory upload queue of media items and sends its head either by resumable FTP or,
 * for images in some schemes, by a multipart HTTP post through xUtils. addQueue or
 * httpPostImage(list) appends items and starts the head. Each transfer callback records the head
 * in the upload database, removes it and calls upload(), which picks the transport for the next
 * head, so the queue drains one item at a time. cancel, startUpload, onDelete and network changes
 * steer the run through the shared flags isCancel, imagePosting and continueUploadImage. Clients
 * bind through FtpBinder to get the instance and register size and progress listeners.
 */
package com.torvarex.newseditor.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.torvarex.chinamcloudlibrary.Utils.Configuration;
import com.torvarex.chinamcloudlibrary.Utils.LoaclMacAddress;
import com.torvarex.chinamcloudlibrary.Utils.MD5Encoder;
import com.torvarex.chinamcloudlibrary.Utils.StringUtils;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.Datbase.UploadDatabaseHelper;
import com.torvarex.newseditor.interfaces.OnUploadsChangeListener;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.Constant;
import com.torvarex.newseditor.utils.api.vms.VMSapi;
import com.torvarex.newseditor.utils.api.workflow.WorkflowApi;
import com.torvarex.newseditor.utils.net.NetChangeControl;
import com.torvarex.newseditor.utils.net.NetEvevt;
import com.torvarex.newseditor.utils.net.NetUtil;
import com.zalsatia.ftp.ContinueFTP;
import com.zalsatia.ftp.FTP;
import com.zalsatia.util.FtpUpLoadConfig;
import com.zalsatia.util.OnFtpProgressListener;
import com.zalsatia.util.OnStatusListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Runs as a bound service and also receives network changes as the NetEvevt passed to
 * NetChangeControl.
 */
public class FtpService extends Service implements NetEvevt {


    /**
     * Each listener gets the queue size when a transfer starts or the queue changes; the list is
     * created lazily, and a listener added twice is called twice.
     */
    private List<OnUploadsChangeListener> mUploadSizeListeners;
    /**
     * Set by cancel and cleared by startUpload; while true, neither transfer method starts a
     * request.
     */
    public boolean isCancel = false;
    /**
     * Latest handle returned by the FTP library, kept so cancel and onDelete can disconnect it.
     */
    private ContinueFTP ftp;
    /**
     * Reset to 0 at each FTP start and written under CURRENT_POINT by savePoint on cancel.
     */
    private int currentPoint = 0;
    private String CURRENT_POINT = "currentPoint";
    private Configuration config;
    private UploadDatabaseHelper dbHelper;
    /**
     * Cleared by cancel on the image path and set again by startUpload; httpPostImage returns
     * before building a request while it is false.
     */
    private boolean continueUploadImage = true;
    /**
     * True from sending an HTTP image post until its callback runs; addQueue and
     * httpPostImage(list) do not start the head while it is set.
     */
    private boolean imagePosting = false;
    /**
     * Index 0 is the item being sent; the callbacks record and remove index 0 rather than the item
     * they were started with.
     */
    private ArrayList<MediaInfo> medias = new ArrayList<>();
    private OnFtpProgressListener processListener;
    private final int UPLOADING_DB = -1;
    /**
     * When true, both transfer methods call checkNet first and return if it refuses.
     */
    public boolean needCheckNetWord = false;
    private NetChangeControl netChangeControl;
    /**
     * Compared with the Constant scheme values to choose FTP server, remote path layout and image
     * transport.
     */
    private int scheme ;

    public FtpService(){
        // Read once here, so a later change to the configured mode does not reach an existing
        // service.
        scheme = AppConfigs.config.getUploadmode();
    }


    public void setOnUploadsChangeListener(OnUploadsChangeListener listener) {
        if (mUploadSizeListeners == null) {
            mUploadSizeListeners = new ArrayList<>();
        }
        mUploadSizeListeners.add(listener);
    }


    private void savePoint() {
        config.shardInt(CURRENT_POINT, currentPoint);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // config must exist first because the logged-in user name it holds selects the database;
        // "guest" is used when none is stored.
        config = new Configuration(this);
        String LoginUser = config.getShardString("LoginUser", "guest");
        dbHelper = new UploadDatabaseHelper(this, LoginUser);
        // Registers a network-state receiver that reports to onNetChange; onDestroy unregisters
        // it.
        if (netChangeControl == null) {
            netChangeControl = new NetChangeControl(this, this);
            netChangeControl.initNetStatusBroad();
        }
    }

    public void setOnUploadProcessListener(OnFtpProgressListener processListener) {
        this.processListener = processListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        netChangeControl.onUnregisterReceiver();
    }

    public ArrayList<MediaInfo> getUploadList() {
        // Returns the live queue, not a copy, so callers see and can change the items being
        // uploaded.
        return medias;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Gives each item an id, file name and remote path, appends the batch and starts the head by
     * FTP; a null list does nothing.
     */
    public void addQueue(ArrayList<MediaInfo> mediaInfo) {
        if (mediaInfo == null)
            return;
        for (int i = 0; i < mediaInfo.size(); i++) {
            MediaInfo media = mediaInfo.get(i);
            try {
                // The pause lets currentTimeMillis advance between items, so the id and guide
                // path, which both hash the time, differ even for the same file.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long time = System.currentTimeMillis();
            String filePath = media.getPath();
            String expand = AppUtils.getExpandName(filePath);
            String dataPath = StringUtils.swapDateToStr(time);

            // The guide path is an MD5 of the time joined with the Bluetooth address and becomes
            // the remote file's base name.
            String guidePath = MD5Encoder.encode(time + LoaclMacAddress.getBluetoothAddress());
            Log.e("NNNNNN", "file= " + filePath + "  " + time + " name= " + guidePath);
            media.setId(MD5Encoder.encode(filePath + time));

            StringBuilder remotePath = new StringBuilder();
            StringBuilder childPath = new StringBuilder();
            StringBuilder fileName = new StringBuilder();

            fileName.append(guidePath).append(".").append(expand);
            // Example: with expand "mp4" and a video item, the path is
            // /source/ftp/<dataPath>/<guidePath>.mp4 under CMS_VMS and
            // /appUpload/<dataPath>/video/<guidePath>.mp4 otherwise, dataPath being the time
            // formatted by StringUtils.
            if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS){
                remotePath.append("/source/ftp/").append(dataPath).append("/").append(fileName);
            }else{
                if (media.getType() == MediaInfo.TYPE_IMAGE) {
                    childPath.append("image");
                } else if (media.getType() == MediaInfo.TYPE_VIDEO) {
                    childPath.append("video");
                } else if (media.getType() == MediaInfo.TYPE_AUDIO) {
                    childPath.append("audio");
                }
                // An item of none of the three types leaves childPath empty, giving
                // /appUpload/<dataPath>//<fileName>.
                remotePath.append("/appUpload/").append(dataPath).append("/").append(childPath).append("/").append(fileName);
            }
            media.setFileName(fileName.toString());
            media.setRemotePath(remotePath.toString());
            media.setGuidePath(guidePath);
        }
        // Uploading starts only when not cancelled. medias.get(0) may be an earlier queued item
        // rather than one from this batch. A running FTP transfer of that head refuses the same id
        // again; an image post in flight is waited for, and its callback moves the queue on.
        medias.addAll(mediaInfo);
        if (!isCancel&&!imagePosting&&medias.size() > 0)
            uploadFileToService(medias.get(0));
    }


    /**
     * Queues images for HTTP posting without remote paths; ids hash path and time, and the head is
     * posted only if this batch is non-empty and no post is running.
     */
    public void httpPostImage(ArrayList<MediaInfo> mediaInfo) {
        for(int i=0;i<mediaInfo.size();i++){
            mediaInfo.get(i).setId(MD5Encoder.encode(mediaInfo.get(i).getPath()+System.currentTimeMillis()));
        }
        medias.addAll(mediaInfo);
        if (!isCancel&&!imagePosting&&mediaInfo.size() > 0)
            httpPostImage(medias.get(0));
    }


    /**
     * This HTTP path runs one image at a time. Cancel, the network check and continueUploadImage
     * can each stop it before a request is built. If the file is missing, no request is sent; the
     * head is recorded as failed and removed, and the queue moves on.
     */
    private void httpPostImage(MediaInfo info) {
        if(isCancel)
            return;
        if(needCheckNetWord){
            if(!checkNet()){
               return;
            }
        }
        onUpLoadSizeChangeListeners(medias.size());
        if(!continueUploadImage)
            return;
        String catalogID ;
        // The mixed scheme files every image under the configured default picture category; other
        // schemes use the item's own column id.
        if(scheme==Constant.UPLOAD_SCHEME_MIXED){
            catalogID=  AppConfigs.config.getCMSPicDefaultCategoryId();
        }else{
            catalogID = info.getUpLoadColumnId();
        }
        // Items queued through httpPostImage(list) have no guide path yet; one is made as in
        // addQueue so the image name has a fallback.
        if (TextUtils.isEmpty(info.getGuidePath())) {
            long time = System.currentTimeMillis();
            String guidePath = MD5Encoder.encode(time + LoaclMacAddress.getBluetoothAddress());
            info.setGuidePath(guidePath);
        }
        String serverUrl = AppConfigs.config.getCMSjieko() + "/api/ueditor/image/uploadImages";
        File file = new File(info.getPath());
        if (file.exists()) {
            RequestParams upLoadParams = new RequestParams();
            upLoadParams.addBodyParameter("imageFile", file);
            upLoadParams.addBodyParameter("catalogID", catalogID);
            // The material name is preferred; the guide path is used when it is empty.
            upLoadParams.addBodyParameter("imageName", TextUtils.isEmpty(info.getMaterialName())? info.getGuidePath():info.getMaterialName());
            upLoadParams.addBodyParameter("siteId", AppConfigs.config.getCMSSiteID());
            upLoadParams.addBodyParameter("userName", AppConfigs.userInfo.getUserName());
            upLoadParams.addHeader("Content-Type", "application/form-data");
            upLoadParams.setUri(serverUrl);
            // Set just before sending, so queue calls made meanwhile leave starting the next item
            // to this callback.
            imagePosting = true;
            x.http().post(upLoadParams, new Callback.ProgressCallback<String>() {
                @Override
                public void onSuccess(String result) {
                        // Records the head as succeeded, removes it and starts the next through
                        // upload() before reporting completion to the progress listener.
                        imagePosting = false;
                        if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS){
                            if (processListener != null) {
                                processListener.onProgress(100);
                            }
                        }
                        if (medias.size() > 0) {
                            dbHelper.addEndUpload(medias.get(0), UploadDatabaseHelper.STATE_SUCCESS);
                            medias.remove(0);
                        }
                        upload();
                        if (processListener != null) {
                            processListener.onComplete();
                        }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    imagePosting = false;
                    imagePostFailed();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // Only the flag is cleared; the head stays queued and no next item starts.
                    imagePosting = false;
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS) {
                        if (processListener != null) {
                            // Example: total 2000 and current 500 give 25; a total of 0 gives 0
                            // instead of dividing by zero.
                            int progress = total > 0 ? (int) (current * 100 / total) : 0;
                            processListener.onProgress(progress);
                        }
                    }
                }
            });
        } else {
            imagePostFailed();
        }
    }

    /**
     * Ends the head's image post that failed or could not be sent: it is recorded (as a success
     * with scheme 3, as a failure otherwise), removed, and the queue moves on.
     */
    private void imagePostFailed() {
        if (medias.size() > 0) {
            if(scheme==Constant.UPLOAD_SCHEME_MIXED){
                dbHelper.addEndUpload(medias.get(0), UploadDatabaseHelper.STATE_SUCCESS);
            }else{
                dbHelper.addEndUpload(medias.get(0), UploadDatabaseHelper.STATE_FAIL);
            }
            medias.remove(0);
            upload();
        }
        if (processListener != null) {
            processListener.onComplete();
        }
    }


    /**
     * Reports the size, then routes the head: images under CMS_VMS go by HTTP post, all else,
     * images under other schemes included, by FTP. An empty queue only reports size 0.
     */
    public void upload() {
        onUpLoadSizeChangeListeners(medias.size());
        if(medias.size()>0){
            if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS&&medias.get(0).getType()==MediaInfo.TYPE_IMAGE){
                httpPostImage(medias.get(0));
            }else{
                uploadFileToService(medias.get(0));
            }
        }
    }

    /**
     * An empty queue is left alone. With a CMS_VMS image head only continueUploadImage is cleared,
     * so a post already sent is not stopped; otherwise the FTP connection is dropped.
     */
    public void cancel() {
        if (medias.size() > 0) {
            if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS&&medias.get(0).getType()==MediaInfo.TYPE_IMAGE){
                continueUploadImage=false;
            }else{
                if (ftp != null) {
                    ftp.disconnect();
                }
            }
            isCancel = true;
            savePoint();
        }
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Resends the head with the same routing as upload(); continueUploadImage is restored only on
     * the image path.
     */
    public void startUpload() {
        isCancel = false;
        if (medias.size() > 0) {
            if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS&&medias.get(0).getType()==MediaInfo.TYPE_IMAGE){
                continueUploadImage=true;
                httpPostImage(medias.get(0));
            }else{
                uploadFileToService(medias.get(0));
            }
        }
    }

    /**
     * Routes the whole batch by its first item, so under CMS_VMS a batch goes entirely to one
     * path; an empty list is ignored.
     */
    public void addQueenJudge(ArrayList<MediaInfo> mediaInfo) {
        if(mediaInfo.size()>0) {
            // The branch depends on the type of the incoming items.
            if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS&&mediaInfo.get(0).getType()==MediaInfo.TYPE_IMAGE){
                httpPostImage(mediaInfo);
            }else{
                addQueue(mediaInfo);
            }
        }
    }

    /**
     * Starts a resumable FTP transfer to the server chosen by scheme; since its callbacks act on
     * medias.get(0), info must be the queue head.
     */
    private void uploadFileToService(final MediaInfo info) {
        if(isCancel)
            return;
        if(needCheckNetWord){
            if(!checkNet()){
                return;
            }
        }
        onUpLoadSizeChangeListeners(medias.size());
        // The field still holds the previous transfer here; its continue flag is set before the
        // new transfer replaces it.
        if (ftp != null)
            ftp._continue = true;
        currentPoint = 0;
        String remotePath = info.getRemotePath();
        String uploadId = info.getId();
        String ftpServiceUlr,username ,password;
        int port;
        if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS){
            ftpServiceUlr = AppConfigs.FtpVms.ftpServer;
            username = AppConfigs.FtpVms.loginName;
            password = AppConfigs.FtpVms.password;
            port = AppConfigs.FtpVms.port;
        }else{
            ftpServiceUlr = AppConfigs.FtpCrms.ftpServer;
            username = AppConfigs.FtpCrms.loginName;
            password = AppConfigs.FtpCrms.password;
            port = AppConfigs.FtpCrms.port;
        }
        // Resume is on, with the item id as upload id and the local file path as source.
        FtpUpLoadConfig config = new FtpUpLoadConfig();
        config.setHost(ftpServiceUlr).setPort(port).setUser(username).setPwd(password)
                .setResume(true).setUploadId(uploadId).setLocal(info.getPath()).setRemote(remotePath);
        ContinueFTP ftp = FTP.upLoadFile(config, new OnStatusListener() {
            @Override
            public void onConnection(boolean connect, String msg) {
                // On a failed connection the head is recorded failed and removed, but upload() is
                // not called, so the next item waits for startUpload, onDelete or a new batch.
                if (!connect) {
                    AppUtils.showToast(getBaseContext(), msg);
                    if (medias.size() > 0) {
                        dbHelper.addEndUpload(medias.get(0), UploadDatabaseHelper.STATE_FAIL);
                        medias.remove(0);
                    }
                    if (processListener != null) {
                        processListener.onComplete();
                    }
                }
            }

            @Override
            public void onProgress(long process) {
                if (processListener != null) {
                    processListener.onProgress(process);
                }
            }

            @Override
            public void onSuccess() {
                // Server-side follow-up for the uploaded head: a VMS transcode request under
                // CMS_VMS, a workflow call otherwise; an exception is printed and the queue still
                // moves on.
                try {
                if(scheme==Constant.UPLOAD_SCHEME_CMS_VMS){
                    VMSapi.makingTransCodeFtpUploadServlet(medias.get(0));
                }else{
                    WorkflowApi.getPiid(medias.get(0));
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The queue size is checked before reading medias.get(0). If the queue is empty
                // here, the get(0) call inside the try above throws and is caught. On the
                // image path the head is also posted over HTTP; that post's callback records and
                // removes it and moves on.
                if(scheme==Constant.UPLOAD_SCHEME_MIXED&&medias.size()>0&&medias.get(0).getType()==MediaInfo.TYPE_IMAGE){
                    httpPostImage(medias.get(0));
                }else{
                    if (medias.size() > 0) {
                        dbHelper.addEndUpload(medias.get(0), UploadDatabaseHelper.STATE_SUCCESS);
                        medias.remove(0);
                    }
                    upload();
                    if (processListener != null) {
                        processListener.onComplete();
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {

                // Removal and upload() happen only when an item is queued; onComplete is called
                // either way.
                if (medias.size() > 0) {
                    dbHelper.addEndUpload(medias.get(0), UploadDatabaseHelper.STATE_FAIL);
                    medias.remove(0);
                    upload();
                }
                if (processListener != null) {
                    processListener.onComplete();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // The local shadows the field; a null handle leaves the previous transfer in the field.
        if (ftp != null)
            this.ftp = ftp;
    }


    /**
     * Removing index 0 drops its FTP connection first; the head is then resent unless cancelled,
     * so deleting index 0 starts the next item. An out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void onDelete(int position) {
        if (position == 0 && ftp != null)
            ftp.disconnect();
        medias.remove(position);
        onUpLoadSizeChangeListeners(medias.size());
        if(!isCancel)
            startUpload();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getService hands out this instance.
        return new FtpBinder();
    }

    /**
     * Uses the network values checkNet tests: -1 only shows a toast, 0 pauses through cancel when
     * the onlyWifi setting, true by default, is on. An empty queue is ignored.
     */
    @Override
    public void onNetChange(int netMobile) {
        if (ftp != null)
            ftp._continue = true;
        if(medias.size()==0)
            return;
        if (netMobile == -1) {
            AppUtils.showToast(this, "暂无可用网络");
        } else if (netMobile == 0) {
            if (config.getShardBoolean("onlyWifi", true)) {
                if(medias.size()>0){
                    AppUtils.showToast(this, "已开启仅在wifi下回传,上传暂停");
                    cancel();
                }
            }
        }
    }

    public class FtpBinder extends Binder {
        public FtpService getService() {
            return FtpService.this;
        }
    }

    /**
     * Null entries are skipped.
     */
    private void onUpLoadSizeChangeListeners(int size) {
        if (mUploadSizeListeners != null) {
            for (OnUploadsChangeListener listener : mUploadSizeListeners) {
                if (listener != null)
                    listener.onChange(size);
            }
        }
    }

    // Returns false when there is no network, or only mobile data while wifi-only upload is enabled.
    public boolean checkNet(){
        // With no network and a queued item, the head is recorded failed, removed, and upload()
        // runs; while needCheckNetWord is set and not cancelled, upload() re-enters checkNet, so
        // the remaining items fail one by one. The wifi-only case leaves the queue untouched.
        int netType = NetUtil.getNetWorkState(this);
        if (netType == -1) {
            if(medias.size()>0){
                AppUtils.showToast(this, "暂无可用网络");
                dbHelper.addEndUpload(medias.get(0), UploadDatabaseHelper.STATE_FAIL);
                medias.remove(0);
                upload();
            }
            return false;
        }else if(netType==0){
            if (config.getShardBoolean("onlyWifi", true)) {
                AppUtils.showToast(this, "已开启仅在wifi下回传");
                return false;
            }
        }
        return true;
    }
}
