/*
 * Turns text messages from the live SDK into room actions. handMessage parses each text as JSON
 * and branches on its "action". An "invite" that arrives outside a room and within the meeting's
 * length goes to getRoomList, which checks the room against the server list and hands a match to
 * sendMessage; that opens AnswerActivity when EditerApplication.mActivityCount is nonzero and
 * posts a notification otherwise. "close" and "close-one" lead through kickRoom to exitRoomNotice,
 * which leaves the room and shows an alert, and any other action broadcasts a close to the
 * invitation screen. The constructor's Context drives every broadcast, activity start and
 * notification.
 */
package com.torvarex.newseditor.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.torvarex.newseditor.EditerApplication;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.views.AlterActivity;
import com.torvarex.zalsatia.tencentlivesdk.floating.MyController;
import com.torvarex.zalsatia.tencentlivesdk.http.RtcHttpUtil;
import com.torvarex.zalsatia.tencentlivesdk.http.mode.RTCRoomBean;
import com.torvarex.zalsatia.tencentlivesdk.http.mode.Room;
import com.torvarex.zalsatia.tencentlivesdk.http.xRTCCallbackOnlySuccess;
import com.torvarex.zalsatia.tencentlivesdk.msg.MsgRoom;
import com.torvarex.zalsatia.tencentlivesdk.room.RoomHelper;
import com.torvarex.zalsatia.tencentlivesdk.ui.AnswerActivity;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;

import java.util.List;

import org.json.JSONObject;

public class ILiveMessageController {
    private Context mContext;

    public ILiveMessageController(Context context) {
        this.mContext = context;
    }

    /**
     * Only ILiveTextMessage is handled and other message types are ignored. Text that is not valid
     * JSON throws into the catch below, which only prints the trace.
     */
    public void handMessage(ILiveMessage message) {
        if (message instanceof ILiveTextMessage) {
            ILiveTextMessage msg = (ILiveTextMessage) message;
            String msgStr = msg.getText();
            try {
                final JSONObject jsonObject = new JSONObject(msgStr);
                String action = jsonObject.optString("action");
                if ("invite".equals(action)) {
                    if (!RoomHelper.isEnterRoom()) {//判断是否在房间
                        long timeStamp = msg.getTimeStamp();//消息时间戳，会议时长默认3小时
                        // The length is in seconds and is scaled by 1000 before it is compared
                        // with System.currentTimeMillis, so with the default 10800 a message
                        // stamped T stays valid until T + 10,800,000.
                        long mettingLenght = 3 * 60 * 60;
                        // A "mettingLenght" key overrides the default. If its value is not a
                        // number, optLong yields 0, so the invitation passes only if its stamp
                        // lies ahead of the device clock.
                        if (jsonObject.has("mettingLenght"))
                            mettingLenght = jsonObject.optLong("mettingLenght");
                        // The invitation goes on only while the meeting has not run past its
                        // length. This is also skipped while already inside a room.
                        if (timeStamp + 1000 * mettingLenght > System.currentTimeMillis())
                            getRoomList(jsonObject.optInt("room_id"), jsonObject);
                    }
                } else if ("close".equals(action)) {
                    // Both close actions are handled the same way, and they only take effect while
                    // in a room.
                    kickRoom();
                } else if ("close-one".equals(action)) {
                    kickRoom();
                } else {
                    //其他消息：关闭邀请界面
                    Intent in = new Intent();
                    // This branch also runs when the message has no "action" key, since optString
                    // then returns an empty string.
                    in.setAction("answerActivity.close.action");
                    mContext.sendBroadcast(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves the room with no-op callbacks, then calls exitRoomNotice. That method checks the room
     * state again and may start a second exit; its alert appears once RoomHelper reports no room
     * or an exit succeeds.
     */
    private void kickRoom() {
        if (RoomHelper.isEnterRoom()) {
            ILiveRoomManager.getInstance().exitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });//如果在房间，则退出房间
            exitRoomNotice("您已经被要求退出房间!", false);//发送弹窗
        }
    }

    /**
     * With ILiveConfig.debug set, the invitation is forwarded without any check, even if the
     * request fails. Otherwise it goes on only when the fetched list holds a room with the same
     * id.
     */
    private void getRoomList(int room_id, final JSONObject jsonObject) {
        RtcHttpUtil.getRtcsRooms(new xRTCCallbackOnlySuccess<RTCRoomBean>() {
            @Override
            public void onSuccess(RTCRoomBean result) {
                if (ILiveConfig.debug) {
                    sendMessage(jsonObject);//开发模式不过滤房间
                } else {
                    if (result.getData() != null && result.getData().getRooms() != null) {
                        List<Room> rooms = result.getData().getRooms();
                        // The loop does not stop at a match, so a room listed twice would call
                        // sendMessage twice.
                        for (Room room : rooms) {
                            if (room.getRoom_id() == room_id) {
                                sendMessage(jsonObject);
                            }
                        }
                    }
                }
            }

            // Outside debug mode a failed request drops the invitation without any notice.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (ILiveConfig.debug) {
                    sendMessage(jsonObject);//开发模式不过滤房间
                }
            }
        });
    }

    /**
     * Missing JSON keys become 0 or an empty string through optInt and optString. The MsgRoom
     * travels under the "MSG_ROOM" key both in the direct launch and in the notification.
     */
    private void sendMessage(JSONObject jsonObject) {
        MsgRoom msgRoom = new MsgRoom();
        msgRoom.setRoom_id(jsonObject.optInt("room_id"));
        msgRoom.setRoom_name(jsonObject.optString("room_name"));
        msgRoom.setNick_name(jsonObject.optString("nick_name"));
        msgRoom.setFace_url(jsonObject.optString("face_url"));
        msgRoom.setCreated_at(jsonObject.optString("created_at"));
        msgRoom.setCreate_user_id(jsonObject.optString("create_user_id"));
        Bundle bundle = new Bundle();
        bundle.putParcelable("MSG_ROOM", msgRoom);
        if (EditerApplication.mActivityCount == 0) {
            sendNotification(msgRoom);
        } else {
            Intent intent = new Intent(mContext, AnswerActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Inside a room, the steps run only after exitRoom succeeds, and they also close the floating
     * window when MyController.isWindows is set; an exit error shows nothing. Outside a room the
     * broadcast and the alert follow at once.
     */
    public void exitRoomNotice(final String msg, final boolean restart) {
        if (RoomHelper.isEnterRoom()) {
            ILiveRoomManager.getInstance().exitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (MyController.isWindows) {
                        MyController.closeFloatWindow(false);
                    }
                    Intent intntBroadcast = new Intent();
                    intntBroadcast.setAction("refresh.room.list");
                    mContext.sendBroadcast(intntBroadcast);
                    Intent alertIntent = new Intent(mContext, AlterActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the alert start from a Context that is not an
                    // Activity.
                    alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    alertIntent.putExtra("msg", msg);
                    alertIntent.putExtra("restart", restart);
                    mContext.startActivity(alertIntent);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        } else {
            Intent intntBroadcast = new Intent();
            intntBroadcast.setAction("refresh.room.list");
            mContext.sendBroadcast(intntBroadcast);
            Intent alertIntent = new Intent(mContext, AlterActivity.class);
            alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alertIntent.putExtra("msg", msg);
            alertIntent.putExtra("restart", restart);
            mContext.startActivity(alertIntent);
        }

    }

    /**
     * Tapping the notification launches AnswerActivity with the same "MSG_ROOM" extra that
     * sendMessage would have used.
     */
    private void sendNotification(MsgRoom msgRoom) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, AnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("MSG_ROOM", msgRoom);
        intent.putExtras(bundle);

        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.ilive_notification_layout);
        contentView.setTextColor(R.id.title, 0xff666666);
        contentView.setTextViewText(R.id.content, "“" + msgRoom.getNick_name() + "”邀请您视频会议，请点击进入房间...");
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and request code 0 is the same
        // for every invitation.
        PendingIntent pendingIntents = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Notification notification = new NotificationCompat.Builder(mContext, "default")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("您有一条新消息！")
                .setCustomBigContentView(contentView)
                .setOngoing(true)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLights(0x00ff00, 300, 100)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntents)
                .build();
        // The fixed id 1 makes each new invitation replace the previous notification instead of
        // stacking.
        notificationManager.notify(1, notification);
    }
}
