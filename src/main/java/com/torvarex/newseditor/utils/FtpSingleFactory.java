/*
 * Uploads a list of media files to FTP one at a time behind a modal progress popup, then hands the
 * list back. topUploadPop appends the files, shows the popup and starts the chain. Each upload's
 * success callback calls nextUpload, which either starts the next file or, after the last one,
 * calls toFinish. position and maxPosition are shared by these calls and the callbacks. Each item
 * gets a fresh id and a remote path written onto it before its upload starts.
 */
package com.torvarex.newseditor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Utils.StringUtils;
import com.torvarex.chinamcloudlibrary.model.FtpInfo;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.zalsatia.ftp.FTP;
import com.zalsatia.util.FtpUpLoadConfig;
import com.zalsatia.util.OnStatusListener;

import java.util.ArrayList;
import java.util.UUID;

public class FtpSingleFactory {

    private Context mContext;
    private PopupWindow popupWindow;
    private ProgressBar tx_upload_percent;
    private TextView tx_process;
    private ProgressBar progressBar;
    private OnUploadFinishListener listener;

    private ArrayList<MediaInfo> mMediaInfo = new ArrayList<>();

    /**
     * context must be an Activity, because its window anchors the popup. A null info adds nothing,
     * and with no files toFinish runs at once and the listener gets the list straight away.
     */
    public void topUploadPop(Context context, OnUploadFinishListener lis, ArrayList<MediaInfo> info) {
        this.mContext = context;
        this.listener = lis;
        if (info!=null){
            mMediaInfo.addAll(info);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.single_ftp_upload, null);
        // Focusable, but with touches and outside touches off, so the popup holds focus and cannot
        // be tapped away.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);


        tx_upload_percent = (ProgressBar) contentView.findViewById(R.id.tx_upload_percent);
        tx_process = (TextView) contentView.findViewById(R.id.tx_process);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        // Starts with the determinate progress bar showing; toFinish swaps it for the other bar.
        tx_upload_percent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tx_process.setText(context.getResources().getString(R.string.readyupload));
        // Shown over the calling screen's window; the popup's own content view has no window yet.
        popupWindow.showAtLocation(((android.app.Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        if (mMediaInfo.size() > 0) {
            OnUploadStart();
        } else {
            toFinish();
        }

    }

    /**
     * toFinish does not call this, so after onFinish the popup stays open until this is called.
     */
    public void dissmiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private int position = 0; //当前图片
    private int maxPosition = 0;

    //开始上传
    public void OnUploadStart() {

        // maxPosition is the last index, or -1 for an empty list; in that case nothing starts and
        // no callback fires.
        maxPosition = mMediaInfo.size() - 1;
        position = 0;

        if (maxPosition > -1) {

            uploadFileToService(mMediaInfo.get(position), mMediaInfo.get(position).getPath());
        }
    }

    //上传下一张
    public void nextUpload() {
        // uploadFileToService has already advanced position, so it now indexes the next file; with
        // 3 files it reads 1, 2, then 3, and 3 exceeds maxPosition 2, which ends the chain.
        if (position <= maxPosition) {
            uploadFileToService(mMediaInfo.get(position), mMediaInfo.get(position).getPath());
        } else {
            toFinish();
        }
    }

    private void toFinish() {
        tx_process.setText(mMediaInfo.size() + "/" + mMediaInfo.size() + " 元数据回传");
        tx_upload_percent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // By now the items carry the ids and remote paths set during upload.
        if (listener != null) listener.onFinish(mMediaInfo);
    }

    public interface OnUploadFinishListener {
        void onFinish(ArrayList<MediaInfo> mMediaInfo);
    }

    //上传ftp
    public void uploadFileToService(MediaInfo mInfo, String photoPath) {
        // Incremented before the upload, so while file k (0-based) is in flight, position equals k
        // + 1; this is both the count in the progress text and the index nextUpload reads.
        position++;

        String expand = AppUtils.getExpandName(photoPath);
        long time = System.currentTimeMillis();
        // A random UUID without dashes, 32 hex characters, names the remote file and also serves
        // as the upload id.
        String id = "" + UUID.randomUUID().toString().replace("-", "");
        String name = id + "." + expand;

        String localurl = null;// 服务器路径
        // An item that already has a remote path keeps it; otherwise the directory depends on
        // whether the item's FTP endpoint is CMS, followed by a date folder and the new file name.
        if (TextUtils.isEmpty(mInfo.getRemotePath())) {
            //CMS
            if (mInfo.ftpInfo.type == FtpInfo.FtpCms) {
                localurl = "/upload/Image/mrtp/" + StringUtils.swapDateToStr(time) + "/" + name;
            } else {
                localurl = "/rongheApp/" + StringUtils.swapDateToStr(time) + "/" + name;
            }
        } else {
            localurl = mInfo.getRemotePath();
        }
        // The id is replaced on every upload, even when the remote path is reused.
        mInfo.setId(id);
        String updaloadId = mInfo.getId();
        String ftpServiceUlr = mInfo.ftpInfo.ftpServer;  //	地址
        String username = mInfo.ftpInfo.loginName;  //用户名
        String password = mInfo.ftpInfo.password;    //密码
        mInfo.setRemotePath(localurl);

        Log.e("test", "loginName:" + username + " ftpServer:" + ftpServiceUlr);

        FtpUpLoadConfig config = new FtpUpLoadConfig();
        // Resume is off, so each upload sends the whole file.
        config.setHost(ftpServiceUlr)
                .setPort(mInfo.ftpInfo.port)
                .setUser(username)
                .setPwd(password)
                .setResume(false)
                .setUploadId(updaloadId) //你需要给的唯一ID
                .setLocal(mInfo.getPath()) //上传本地地址
                .setRemote(localurl); //上传的服务器地址

        // Only onSuccess moves on, so the files go strictly one after another.
        FTP.upLoadFile(config, new OnStatusListener() {
            @Override
            public void onConnection(boolean success, String msg) {
                // A failed connection ends the chain without calling onFinish.
                if (!success) {
                    dissmiss();
                    AppUtils.showToast(mContext, msg);
                }
            }

            @Override
            public void onProgress(long progress) {
                // Example with 3 files, during the first one: position 1 and total maxPosition+1 =
                // 3 give "1/3", file 1, and 3 - 1 = 2 remaining.
                tx_process.setText(position + "/"+(maxPosition+1) + " 正在回传第" + (position) + "个素材，剩余" + (maxPosition + 1 - (position)) + "个");
                tx_upload_percent.setProgress((int) progress);
            }

            @Override
            public void onSuccess() {
                // Shows the next file's number ahead of nextUpload; after the last file, toFinish
                // replaces this text at once.
                tx_process.setText(position + "/"+(maxPosition+1) + " 正在回传第" + (position + 1) + "个素材，剩余" + (maxPosition + 1 - (position + 1)) + "个");
                nextUpload();
            }

            @Override
            public void onFail(String msg) {
                // The article needs every file, so the save stops as on a failed connection: the
                // popup closes and the message shows, and the caller's list stays whole for the
                // next save.
                dissmiss();
                AppUtils.showToast(mContext, msg);
            }

            @Override
            public void onCancel() {

            }
        });

    }

}
