/*
 * Runs a push session's server work: creating and stopping a task, a checkTask heartbeat, and
 * toggling talk sound, plus a network speed monitor. The view's isQuickly flag selects the mode.
 * When it is true, create and stop resolve locally, and the heartbeat and sound toggle do nothing.
 * Speed readings flow from TrafficBean into the Handler field, which forwards what == 1 messages
 * to showNetSpeed. Most requests go through RetrofitHelper and RxUtil's transformers and are
 * registered with addSubscrebe, while the heartbeat goes directly through OkHttpUtils.
 */
package com.obnotia.livinglibrary.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obnotia.livinglibrary.base.AppContext;
import com.obnotia.livinglibrary.base.RxPresenter;
import com.obnotia.livinglibrary.beans.CreateTask;
import com.obnotia.livinglibrary.beans.UserInfo;
import com.obnotia.livinglibrary.http.HttpUtils;
import com.obnotia.livinglibrary.http.OkHttpUtils;
import com.obnotia.livinglibrary.http.RetrofitHelper;
import com.obnotia.livinglibrary.utils.RxUtil;
import com.obnotia.livinglibrary.utils.TrafficBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;
import rx.Subscription;

public class PushPresenter extends RxPresenter<PushContract.View> implements PushContract.Presenter {

    private RetrofitHelper mRetrofitHelper;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * presenter, and handleMessage runs there. Only what == 1 is acted on. obj is shown with a
     * "kbps" suffix, and arg1 and arg2 are passed as up and down; for example, obj 120 gives
     * "120kbps". Other what values only reach the superclass.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Readings that arrive while mView is null are dropped.
                if (mView != null) {
                    mView.showNetSpeed(msg.obj + "kbps", msg.arg1, msg.arg2);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Null until registerNetSpeed runs; unRegisterNetSpeed checks for that.
     */
    private TrafficBean trafficBean;

    public PushPresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
    }

    /**
     * 创建任务
     */
    @Override
    public void createTask(Context mContext, final boolean isChecked) {
        // Quick mode builds a CreateTask locally and skips the server. Both modes route the result
        // by isChecked: to speedCheck when true, and to showContent otherwise.
        if (mView.isQuickly()) {
            CreateTask roomCreate = new CreateTask();
            if (isChecked) {
                mView.speedCheck(roomCreate);
            } else {
                mView.showContent(roomCreate);
            }
        } else {
            mView.showLoading();
            // Room and channel ids are read from the view when the call is made. On failure only
            // the loading indicator is hidden, and the view gets no result.
            Subscription rxSubscription = mRetrofitHelper.createTask(mContext, mView.getRoomId(), mView.getChannelId())
                    .compose(RxUtil.<CreateTask>rxSchedulerHelper())
                    .compose(RxUtil.<CreateTask>handleResult())
                    .subscribe(new Subscriber<CreateTask>() {
                        @Override
                        public void onCompleted() {
                            mView.hideLoading();

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.hideLoading();
                        }

                        @Override
                        public void onNext(CreateTask roomCreate) {
                            if (isChecked) {
                                mView.speedCheck(roomCreate);
                            } else {
                                mView.showContent(roomCreate);
                            }
                        }
                    });
            addSubscrebe(rxSubscription);
        }
    }

    /**
     * ###停止
     */
    @Override
    public void stopTask(Context mContext) {
        // Quick mode stops at once. Otherwise the view's stopTask runs only after the server call
        // ends, whether it completed or failed, so the view stops either way.
        if (mView.isQuickly()) {
            mView.stopTask();
        } else {
            mView.showProgressBar();
            Subscription rxSubscription = mRetrofitHelper.stopTask(mContext, mView.getRoomId(), mView.getChannelId())
                    .compose(RxUtil.<CreateTask>rxSchedulerHelper())
                    .compose(RxUtil.<CreateTask>handleResult())
                    .subscribe(new Subscriber<CreateTask>() {
                        @Override
                        public void onCompleted() {
                            mView.hideProgressBar();
                            mView.stopTask();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.hideProgressBar();
                            mView.stopTask();
                        }

                        // The reply is not used; stopping is driven by onCompleted or onError.
                        @Override
                        public void onNext(CreateTask roomCreate) {

                        }
                    });
            addSubscrebe(rxSubscription);
        }
    }

    /**
     * 判断是横屏还是竖屏
     */
    public boolean isLandScape(Activity context) {
        // The result starts false, so any orientation other than landscape returns false.
        boolean is = false;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            is = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            is = false;
        }
        return is;
    }

    /**
     * Only outside quick mode, it sends a checkTask request carrying device, session, login,
     * group, channel and room ids.
     */
    public void heartBeat(Context mContext, int status) {
        if (!mView.isQuickly()) {


            // The timestamp and the method name "checkTask" go into the URL through
            // HttpUtils.methodParam.
            long timestamp = System.currentTimeMillis();

            Map<String, String> map = new HashMap<>();
            map.put("device_id", AppContext.DEVICEID);
            map.put("session_id", AppContext.getInstance().getUserInfo(mContext).getSession_id());
            map.put("login_name", AppContext.getInstance().getUserInfo(mContext).getLogin_name());
            map.put("group_code", AppContext.getInstance().getUserInfo(mContext).getGroup_code());
            map.put("channel_id", mView.getChannelId());
            map.put("room_id", mView.getRoomId());
            // fastjson turns the map into one JSON object string, such as {"room_id":"12",...}; a
            // HashMap gives no fixed key order.
            String params = JSON.toJSONString(map);


            OkHttpUtils.getInstance().execute(HttpUtils.BASEURL + HttpUtils.URL + HttpUtils.methodParam(timestamp,
                    "checkTask"), params, new okhttp3.Callback() {

                // Failures are ignored and the response is only closed, so the heartbeat's outcome
                // never reaches the view; closing releases the OkHttp connection.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
        }
    }

    /**
     * Outside quick mode, it sends the room id, the requested status, and the user's login name
     * and picture. In quick mode nothing happens.
     */
    public void talkSoundToggle(Context mContext, final int status) {
        if (!mView.isQuickly()) {
            mView.showLoading();
            UserInfo info = AppContext.getInstance().getUserInfo(mContext);
            Subscription rxSubscription = mRetrofitHelper.talkSoundToggle(mContext, mView
                    .getRoomId(), status, info.getLogin_name(), info.getUser_pic())
                    .compose(RxUtil.<String>rxSchedulerHelper())
                    .compose(RxUtil.<String>handleResult())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            mView.hideLoading();

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.hideLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            // On success, status 1 stores this room's id in AppContext.room_id,
                            // and any other status stores "0"; for example, status 0 leaves
                            // room_id as "0". The view is then told which status took effect.
                            if (status == 1) {
                                AppContext.getInstance().room_id = mView.getRoomId();
                            } else {
                                AppContext.getInstance().room_id = "0";
                            }
                            mView.soundToggleSuccess(status);
                            // hideLoading also runs in onCompleted, so on success it is called
                            // twice.
                            mView.hideLoading();
                        }
                    });
            addSubscrebe(rxSubscription);
        }
    }

    /**
     * 开始监听网速
     *
     * @param context
     */
    public void registerNetSpeed(Context context) {
        // Each call builds a new TrafficBean for the uid from TrafficBean.getUid and gives it this
        // presenter's handler.
        trafficBean = new TrafficBean(context, handler, TrafficBean.getUid(context));
        trafficBean.startCalculateNetSpeed();
    }

    /**
     * 停止监听网速
     */
    public void unRegisterNetSpeed() {
        // Does nothing before registerNetSpeed has run. After stopping, queued what == 1 messages
        // are removed so no stale speed reaches the view.
        if (trafficBean != null) {
            trafficBean.stopCalculateNetSpeed();
            if (handler != null) {
                handler.removeMessages(1);
            }
        }

    }

}
