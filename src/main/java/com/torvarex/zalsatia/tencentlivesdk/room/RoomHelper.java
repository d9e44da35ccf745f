/*
 * Wraps the live SDK's room manager to create, join and quit a room and to show member video,
 * forwarding each outcome to an IRoomView. On join, the helper registers itself as the SDK's
 * member-status, view-request and camera listener. A member turning the camera on leads to a video
 * request. Each member in a successful request result gets its own ILiveRootView, which is
 * registered with the SDK and handed to the view. The identifiers list and mILiveRootViews are the
 * state these callbacks share. switchCamera and onCameraPreviewChanged share a flag so that only
 * one switch runs at a time.
 */
package com.torvarex.zalsatia.tencentlivesdk.room;

import android.content.Context;
import android.view.ViewGroup;

import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveCameraListener;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.ILiveRootView;
import com.tencent.liteav.beauty.TXCVideoPreprocessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 描述：房间操作
 */

public class RoomHelper implements ILiveRoomOption.onExceptionListener, ILiveRoomOption.onRoomDisconnectListener
        , ILiveRoomOption.onRequestViewListener,
        ILiveMemStatusLisenter, ILiveCameraListener {
    private IRoomView roomView;
    private boolean isAudio = false;
    /**
     * Members whose video has already been requested; it stops the same member being requested
     * twice, and stops a member who was never requested from being released.
     */
    private List<String> identifiers;
    /**
     * Set in addIntoWindow once the creator's video view is added; nothing in this class resets
     * it.
     */
    public boolean haveHomeowner = false;
    private boolean bGLContext = false;
    private TXCVideoPreprocessor mTxcFilter;
    /**
     * Every view currently rendering a member; the full list is passed to the SDK each time one is
     * added.
     */
    private List<ILiveRootView> mILiveRootViews;
    private Context context;
    /**
     * Creator's identifier; a member matching it sets haveHomeowner and has its view reported with
     * isIdentifier true.
     */
    private String create_user_id;
    /**
     * True from the moment a switch is requested until the SDK reports that the preview changed.
     */
    private boolean cameraSwitching = false;

    public RoomHelper(Context context, IRoomView roomView, String create_user_id, boolean isAudio) {
        this.context = context;
        this.roomView = roomView;
        this.create_user_id = create_user_id;
        this.isAudio = isAudio;
        // Both lists are wrapped with Collections.synchronizedList, so single calls such as add,
        // remove and contains are synchronized.
        identifiers = Collections.synchronizedList(new LinkedList<String>());
        mILiveRootViews = Collections.synchronizedList(new ArrayList<ILiveRootView>());
    }

    public static boolean isEnterRoom() {
        return ILiveRoomManager.getInstance().isEnterRoom();
    }

    /**
     * 创建房间
     *
     * @param roomId 房间id
     */

    public int createRoom(int roomId) {
        // Creating a room registers only the exception and disconnect listeners, so no
        // member-status or view-request callbacks reach this helper for a created room; the
        // returned int is the SDK's immediate result, while the final outcome arrives through the
        // callback.
        ILiveRoomOption hostOption = new ILiveRoomOption()
                .imsupport(false)
                .exceptionListener(this)
                .roomDisconnectListener(this)
                .controlRole("user").autoCamera(true).autoMic(true);
        return ILiveRoomManager.getInstance().createRoom(roomId, hostOption, new ILiveCallBack() {

            @Override
            public void onSuccess(Object data) {
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
    }

    /**
     * 进入房间
     *
     * @param roomId 房间id
     */

    public int joinRoom(int roomId) {
        // Unlike createRoom, joining also registers this helper for view requests, member status
        // and camera events, which drive onComplete, onEndpointsUpdateInfo and
        // onCameraPreviewChanged below; the camera starts with id 0.
        ILiveRoomOption hostOption = new ILiveRoomOption()
                .autoRender(true)
                .imsupport(false)
                .exceptionListener(this)
                .roomDisconnectListener(this)
                .setRequestViewLisenter(this)
                .setRoomMemberStatusLisenter(this)
                .controlRole("user").autoCamera(true)
                .autoMic(true).cameraListener(this).videoMode(1).cameraId(0);

        return ILiveRoomManager.getInstance().joinRoom(roomId, hostOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
    }

    public void switchCamera() {
        // A second call while a switch is pending is ignored; if onCameraPreviewChanged never
        // arrives, every later call is ignored too.
        if (!cameraSwitching) {
            cameraSwitching = true;
            // 0: 前置摄像头, 1: 后置摄像头
            boolean isFront = ILiveRoomManager.getInstance().getActiveCameraId() == 0;
            // Toggles between the two ids: an active id of 0 switches to 1, and any other id
            // switches to 0.
            ILiveRoomManager.getInstance().switchCamera(isFront ? 1 : 0);
        }
    }

    public int enableMic(boolean isMic) {
        return ILiveRoomManager.getInstance().enableMic(isMic);

    }

    /**
     * 退出房间
     */

    public int quitRoom() {
        // The quit outcome goes to onQuitRoomSuccess or onQuitRoomFailed; the returned int is the
        // SDK's immediate result.
        return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onQuitRoomSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onQuitRoomFailed(module, errCode, errMsg);
            }
        });

    }

    /**
     * Static, so these can be called without a helper instance; they only forward to the SDK room
     * manager.
     */
    public static void onPause() {
        ILiveRoomManager.getInstance().onPause();
    }

    public static void onResume() {
        ILiveRoomManager.getInstance().onResume();
    }

    /**
     * 房间异常回调，暂不处理
     */

    @Override
    public void onException(final int exceptionId, final int errCode, final String errMsg) {

    }

    // ---------------------【退出房间】----------------------
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {

        roomView.onRoomDisconnect(errCode, errMsg);
    }

    /**
     * 更新新进入的成员状态
     */

    @Override
    public void onComplete(final String[] identifierArr, final AVView[] aVViewArr, int count, final int result, String errInfo) {
        // Only a result of 0 adds views; any other value is passed to onVideoRequestErr as the
        // error code, together with errInfo.
        if (result == 0) {

            // aVViewArr is read at the same index, so it must be at least as long as
            // identifierArr; count is not used.
            for (int i = 0; i < identifierArr.length; i++) {
                boolean flag = false;
                ILiveRootView iLiveRootView;
                // A linear search for a view already rendering this member stops a repeated result
                // from creating a second view; for example, if views for A and B exist and the
                // result lists A and C, only C gets a new view.
                for (int j = 0; j < mILiveRootViews.size(); j++) {
                    iLiveRootView = mILiveRootViews.get(j);
                    String identifier = iLiveRootView.getIdentifier();
                    if (identifier != null && identifier.equals(identifierArr[i])) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    int srcType = aVViewArr[i].videoSrcType;
                    addIntoWindow(identifierArr[i], srcType);
                }
            }
        } else {

            roomView.onVideoRequestErr(result, errInfo);
        }
    }

    @Override
    public boolean onEndpointsUpdateInfo(int event, String[] updateList) {

        // Only events 3 and 4 are handled; any other event leaves the state unchanged.
        if (event == 3) {
            //有成员开启摄像头
            for (String identifier : updateList) {
                // A repeated camera-on for a member already recorded sends no second request.
                if (!identifiers.contains(identifier)) {
                    ILiveSDK.getInstance().getContextEngine().requestUserVideoData(identifier, 1);
                    identifiers.add(identifier);
                }
            }
        } else if (event == 4) {
            //有成员关闭摄像头
            for (String identifier : updateList) {
                // remove returns false for a member who was never requested, which skips both the
                // SDK release and the view removal.
                if (identifiers.remove(identifier)) {
                    ILiveSDK.getInstance().getContextEngine().removeUserVideoData(identifier, 1);
                    removeFromWindow(identifier);
                }
            }
        }

        return false;
    }


    /**
     * Detaches each tracked view from its current parent and hands it to the view again, flagging
     * the view whose identifier matches ILiveConfig.getWinIdentifier(), whereas addIntoWindow
     * flags the creator.
     */
    public void onRecreateLiveView() {
        ILiveRootView iLiveRootView;
        for (int j = 0; j < mILiveRootViews.size(); j++) {
            iLiveRootView = mILiveRootViews.get(j);
            ViewGroup viewParent = (ViewGroup) iLiveRootView.getParent();
            if (viewParent != null) {
                // removeAllViews clears every child of that parent, not only this view.
                viewParent.removeAllViews();
            }
            roomView.onILiveRootView(iLiveRootView.getIdentifier(), iLiveRootView, iLiveRootView.getIdentifier().equals(ILiveConfig.getWinIdentifier()));
        }
    }

    /**
     * 展示成员视频
     *
     * @param identifier 在当前房间中身份标识
     */

    private void addIntoWindow(final String identifier, int videoSrcType) {
        if (identifier.equals(create_user_id)) {
            haveHomeowner = true;
        }
        ILiveRootView iLiveRootView = new ILiveRootView(context);
        // The view is initialised and bound to the member's stream before it is tracked.
        iLiveRootView.initViews();

        iLiveRootView.render(identifier, videoSrcType);
        mILiveRootViews.add(iLiveRootView);
        // The SDK receives an array of all tracked views, not just the new one; with two views
        // already tracked, the third addition passes an array of three.
        ILiveRootView[] arrIRootView = new ILiveRootView[mILiveRootViews.size()];
        ILiveRoomManager.getInstance().initRootViewArr(mILiveRootViews.toArray(arrIRootView));
        roomView.onILiveRootView(identifier, iLiveRootView, identifier.equals(create_user_id));
    }

    /**
     * 视屏成员不在显示
     *
     * @param identifier 在当前房间中身份标识
     */

    private void removeFromWindow(String identifier) {
        ILiveRootView iLiveRootView;
        for (Iterator<ILiveRootView> it = mILiveRootViews.iterator(); it.hasNext(); ) {
            iLiveRootView = it.next();
            // Views with no identifier are removed as well as the matching ones, so any camera-off
            // that reaches here also clears unbound views.
            if (iLiveRootView.getIdentifier() == null || identifier.equals(iLiveRootView.getIdentifier())) {
                roomView.removeILiveRootView(iLiveRootView);
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                it.remove();

            }
        }
    }

    @Override
    public void onCameraEnable(int cameraId) {
    }

    @Override
    public void onCameraDisable(int cameraId) {
    }

    @Override
    public void onCameraPreviewChanged(int cameraId) {
        // Lets switchCamera run the next switch.
        cameraSwitching = false;
    }
}
