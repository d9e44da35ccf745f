/*
 * Turns room-screen actions into back-end calls through RetrofitHelper and reports the results to
 * the view. Every request follows one pattern: build the Observable, apply
 * RxUtil.rxSchedulerHelper and then RxUtil.handleResult, subscribe, and register the Subscription
 * with addSubscrebe. The Subscriber receives the bare payload, not the HttpResponse. Requests that
 * call showLoading hide it in both onCompleted and onError, because an Observable ends in exactly
 * one of the two. Success feedback comes from onNext.
 */
package com.obnotia.livinglibrary.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.base.RxPresenter;
import com.obnotia.livinglibrary.beans.Dircetor;
import com.obnotia.livinglibrary.beans.PrepareTask;
import com.obnotia.livinglibrary.beans.Room;
import com.obnotia.livinglibrary.beans.RoomCreate;
import com.obnotia.livinglibrary.http.ResponseList;
import com.obnotia.livinglibrary.http.RetrofitHelper;
import com.obnotia.livinglibrary.utils.RxUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class MainPresenter extends RxPresenter<MainContract.View> implements MainContract.Presenter {

    private RetrofitHelper mRetrofitHelper;

    public MainPresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
    }

    /****************************  主页数据  ******************************/

    @Override
    public void getData(Context mContext, Subscriber<ResponseList<List<Room>>> subscriber) {
        // The list goes to the caller's subscriber rather than to a view method, so the caller
        // handles display and errors. The page number is read from the view when the call is made.
        Subscription rxSubscription = mRetrofitHelper.myLiveRoomList(mContext, mView.getPage())
                .compose(RxUtil.<ResponseList<List<Room>>>rxSchedulerHelper())
                .compose(RxUtil.<ResponseList<List<Room>>>handleResult())
                .subscribe(subscriber);
        addSubscrebe(rxSubscription);
    }

    /****************************  删除房间  ******************************/

    @Override
    public void deleteLivingHouse(Context mContext, Room room) {
        // Loading is shown before the request is built; both terminal callbacks below hide it
        // again.
        mView.showLoading();
        Subscription rxSubscription = mRetrofitHelper.liveRoomDel(mContext, room.getRoom_id())
                .compose(RxUtil.<RoomCreate>rxSchedulerHelper())
                .compose(RxUtil.<RoomCreate>handleResult())
                .subscribe(new Subscriber<RoomCreate>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed delete shows the failure tip and leaves the list alone, because
                        // reflushUi runs only on success.
                        mView.tips(R.string.delete_room_fail);
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(RoomCreate roomCreate) {
                        mView.tips(R.string.delete_room_success);
                        // The view reloads after a successful delete; the loading indicator is
                        // hidden afterwards, in onCompleted.
                        mView.reflushUi();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /****************************  准备任务  ******************************/

    @Override
    public void prepareTask(Context mContext, Room room) {
        mView.showLoading();
        // Only the room's id is sent; the PrepareTask reply is handed to the view through
        // showContent.
        Subscription rxSubscription = mRetrofitHelper.prepareTask(mContext, room.getRoom_id())
                .compose(RxUtil.<PrepareTask>rxSchedulerHelper())
                .compose(RxUtil.<PrepareTask>handleResult())
                .subscribe(new Subscriber<PrepareTask>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike delete and add, a failed prepare shows no tip; it only hides the
                        // loading indicator.
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(PrepareTask room) {
                        mView.showContent(room);
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void getRongCloudToken() {
    }

    /****************************  添加房间  ******************************/

    @Override
    public void addLivingHouse(Context mContext) {
        // TextUtils.isEmpty treats null and "" alike, so either stops here with a hint and sends
        // no request.
        if (TextUtils.isEmpty(mView.getRoom_name())) {
            mView.tips(R.string.add_room_hint);
        } else {
            mView.showLoading();
            Subscription rxSubscription = mRetrofitHelper.createLiveRoom(mContext, mView.getRoom_name())
                    .compose(RxUtil.<RoomCreate>rxSchedulerHelper())
                    .compose(RxUtil.<RoomCreate>handleResult())
                    .subscribe(new Subscriber<RoomCreate>() {
                        @Override
                        public void onCompleted() {
                            mView.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.tips(R.string.add_room_fail);
                            mView.hideLoading();
                        }

                        @Override
                        public void onNext(RoomCreate roomResponse) {
                            // The success tip is shown before the RoomCreate reply goes to
                            // addLivingHouseSuccess. Loading is hidden later, in onCompleted.
                            mView.tips(R.string.add_room_success);
                            mView.addLivingHouseSuccess(roomResponse);
                        }
                    });
            addSubscrebe(rxSubscription);
        }
    }


    /*******************************获取文稿控制接口**************************************/
    public void getPlayControl(Context mContext, final String roomId) {
        // getPlayControl is not part of MainContract.Presenter, so callers need the concrete
        // MainPresenter. It shows no loading indicator, and roomId is final so the anonymous
        // subscriber can log it.
        Log.e("", "roomId============" + roomId);
        Subscription rxSubscription = mRetrofitHelper.playControl(mContext, roomId)
                .compose(RxUtil.<Dircetor>rxSchedulerHelper())
                .compose(RxUtil.<Dircetor>handleResult())
                .subscribe(new Subscriber<Dircetor>() {
                    @Override
                    public void onCompleted() {
                        Log.e("", "roomId=======onCompleted=====" + roomId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the view is not told about it.
                        Log.e("", "roomId=======onError=====" + roomId);
                    }

                    @Override
                    public void onNext(Dircetor room) {
                        Log.e("", "roomId=======onNext=====" + roomId);
                        // Only onNext touches the view, passing the Dircetor to reflushUi.
                        mView.reflushUi(room);
                    }
                });
        addSubscrebe(rxSubscription);
    }

}
