/*
 * Runs an FTP upload on an RxJava IO thread and reports connection, progress and outcome to an
 * OnStatusListener on the Android main thread. The emitter connects a ContinueFTP, emits -100 once
 * connected, forwards progress values, then completes or errors from the upload status callback.
 * The subscriber maps those signals onto listener calls and, on error or completion, drops the
 * upload id and disconnects. The ContinueFTP is returned right away, while the upload runs
 * asynchronously.
 */
package com.zalsatia.ftp;

import android.util.Log;

import com.zalsatia.util.FTPListener;
import com.zalsatia.util.FtpUpLoadConfig;
import com.zalsatia.util.OnStatusListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class FTP {

  /**
   * Ids of uploads in flight; an id stays here from the start of upLoadFile until the subscriber's
   * onError or onComplete removes it.
   */
  public static List<String> upId = new ArrayList<>();

  /**
   * 上传文件
   */
  public static ContinueFTP upLoadFile(String host, int port, String user, String pwd, String uploadId,
                                       boolean resume, String local, String remote, OnStatusListener listener) {

    // A repeated id returns null and starts no upload, so callers must check the result for null
    // before using it.
    if (upId.contains(uploadId)) {
      return null;
    } else {
      upId.add(uploadId);
    }

    final ContinueFTP ftp = new ContinueFTP();

    Flowable.create(new FlowableOnSubscribe<Long>() {
      @Override
      public void subscribe(FlowableEmitter<Long> emitter) throws Exception {
        String status = ftp.connectWithStatus(host, port, user, pwd);
        if ("true".equals(status)) {
          emitter.onNext((long) -100);
        } else {
          // The Connection: prefix lets onError route this case to onConnection(false, ...); the
          // upload below runs only when status is the string true.
          emitter.onError(new Throwable("Connection:" + status));
        }

        if ("true".equals(status)) {
          ftp.upload(local, remote, resume, new FTPListener() {
            @Override
            public void onProgress(long process) {
              emitter.onNext(process);
            }

            @Override
            public void onUploadStatus(ContinueFTP.UploadStatus status) {
              if (status == ContinueFTP.UploadStatus.Upload_New_File_Success ||
                  status == ContinueFTP.UploadStatus.Upload_From_Break_Success) {
                emitter.onComplete();
              } else {
                emitter.onError(new Throwable(status.toString()));
              }
            }
          });
        }
      }
    }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Long>() {
          @Override
          public void onSubscribe(Subscription s) {
            // Requests unbounded demand, so this subscriber places no limit on how many progress
            // values it receives.
            s.request(Long.MAX_VALUE);
          }

          @Override
          public void onNext(Long aLong) {
            // -100 marks a successful connection, anything else is upload progress
            if (aLong == -100) {
              listener.onConnection(true, "链接成功");
            } else {
              Log.e("YO_FTP", upId.size() + "");
              listener.onProgress(aLong);
            }
          }

          @Override
          public void onError(Throwable t) {

            upId.remove(uploadId);
            ftp.disconnect();
            // This is a case-sensitive match on the capitalised Connection prefix set in
            // subscribe, so an abort message containing lowercase connection falls through to the
            // next test.
            if (t.getMessage().contains("Connection")) {
              listener.onConnection(false, t.getMessage());
            } else if (t.getMessage().contains("Software caused connection abort")) {
              listener.onFail(t.toString());
            } else {
              // When ftp._continue is false, or the message contains Socket closed, the error is
              // reported to the listener as a cancel rather than a failure.
              if (ftp._continue && !t.getMessage().contains("Socket closed")) {
                listener.onFail(t.toString());
              } else {
                listener.onCancel();
              }
            }
          }

          @Override
          public void onComplete() {
            upId.remove(uploadId);
            listener.onSuccess();
            ftp.disconnect();
          }
        });


    return ftp;
  }

  /**
   * 上传文件
   */
  public static ContinueFTP upLoadFile(FtpUpLoadConfig config, OnStatusListener listener) {
    Log.e("IIDD", "ContinueFTP    " + config.getUploadId());
    return upLoadFile(config.getHost(), config.getPort(), config.getUser(), config.getPwd(), config.getUploadId(),
        config.isResume(), config.getLocal(), config.getRemote(), listener);
  }


}
