/*
 * Robolectric tests of the app's real-time meeting flow: from a signed-in home screen to the room
 * list and into a room, IM invite, cancel and close messages pushed through
 * ILiveRoomManager.deliver, a forced sign-out notice that leads back to login, and the module's
 * own screens starting. Each flow test begins with signedInHome and checks which activity an
 * action starts by reading Robolectric's started-activity queues. started keeps every intent it
 * drains, so later checks still see earlier starts, and findText finds a row or label by its exact
 * text.
 */
package com.torvarex.zalsatia.tencentlivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.TestSession;
import com.torvarex.newseditor.activity.LoginActivity;
import com.torvarex.newseditor.activity.Main2Activity;
import com.torvarex.newseditor.activity.RtcRoomListActivity;
import com.torvarex.newseditor.views.AlterActivity;
import com.torvarex.zalsatia.tencentlivesdk.login.StatusObservable;
import com.torvarex.zalsatia.tencentlivesdk.msg.MsgRoom;
import com.torvarex.zalsatia.tencentlivesdk.ui.AnswerActivity;
import com.torvarex.zalsatia.tencentlivesdk.ui.AudioRoomActivity;
import com.torvarex.zalsatia.tencentlivesdk.ui.MainActivity;
import com.torvarex.zalsatia.tencentlivesdk.ui.RoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RtcMeetingTest {

    /**
     * Prepares the session before Main2Activity is built: signs in, then registers FtpService's
     * onBind binder with the shadow application so a bindService for FtpService connects to that
     * instance. Returns once rtcRoom is visible.
     */
    private Main2Activity signedInHome() {
        TestSession.signIn();
        FtpService ftp = Robolectric.buildService(FtpService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FtpService.class), ftp.onBind(null));
        final Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        TestSession.waitFor(() -> home.findViewById(R.id.rtcRoom).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void homeSignsInToRtcAndOpensAListedRoom() {
        Main2Activity home = signedInHome();
        home.findViewById(R.id.rtcRoom).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(RtcRoomListActivity.class.getName(), list.getComponent().getClassName());

        RtcRoomListActivity rooms = Robolectric.buildActivity(RtcRoomListActivity.class, list).setup().get();
        final RecyclerView recycler = (RecyclerView) rooms.findViewById(R.id.my_recycler_view);
        // Rows arrive asynchronously, hence the wait. The click below goes to the title's parent,
        // the row, not to the TextView itself.
        TestSession.waitFor(() -> findText(recycler, "早间编前会") != null);
        assertNull("a room the user is not in is not listed", findText(recycler, "审核组会议"));

        ((View) findText(recycler, "早间编前会").getParent()).performClick();
        Intent room = shadowOf(rooms).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        // The chosen room arrives as the Parcelable extra MSG_ROOM and must be the listed one: id
        // 3001, created by rtc_102.
        MsgRoom msgRoom = room.getExtras().getParcelable("MSG_ROOM");
        assertEquals(3001, msgRoom.getRoom_id());
        assertEquals("rtc_102", msgRoom.getCreate_user_id());
    }

    @Test
    public void imServiceInviteOpensTheAnswerScreenCancelClosesItAndCloseLeavesTheRoom() {
        Main2Activity home = signedInHome();
        // Sign-in must already have initialised ILiveSDK with these values before any message is
        // delivered.
        assertEquals(1400000001, ILiveSDK.getInstance().getAppId());     // the config reply's IM app
        assertEquals(1, ILiveSDK.getInstance().getAccountType());
        String invite = "{\"action\":\"invite\",\"room_id\":3001,\"room_name\":\"早间编前会\",\"nick_name\":\"李审核\","
                + "\"created_at\":\"2026-12-14 08:30:00\",\"create_user_id\":\"rtc_102\",\"mettingLenght\":3600}";
        // The same invite is delivered twice: first stamped two hours back (2 × 3600 × 1000 =
        // 7,200,000 ms), then stamped now. Delivering the stale copy first means an accepted stale
        // invite would make the count 2.
        ILiveTextMessage stale = new ILiveTextMessage(invite);
        stale.setTimeStamp(System.currentTimeMillis() - 2 * 3600 * 1000L);
        ILiveRoomManager.getInstance().deliver(stale);
        ILiveTextMessage fresh = new ILiveTextMessage(invite);
        fresh.setTimeStamp(System.currentTimeMillis());
        ILiveRoomManager.getInstance().deliver(fresh);

        ShadowApplication app = shadowOf(home.getApplication());
        TestSession.waitFor(() -> started(app, AnswerActivity.class).size() == 1);
        Intent answer = started(app, AnswerActivity.class).get(0);
        TestSession.waitFor(() -> true);
        assertEquals("the stale invite opened nothing", 1, started(app, AnswerActivity.class).size());

        // Built from the captured intent, the screen shows the inviter's nick_name. Accepting
        // starts RoomActivity and finishes this screen.
        AnswerActivity screen = Robolectric.buildActivity(AnswerActivity.class, answer).setup().get();
        assertEquals("李审核", ((TextView) screen.findViewById(R.id.nickName)).getText().toString());
        screen.findViewById(R.id.acceptImage).performClick();
        assertEquals(RoomActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A second screen from the same intent stays open until a cancel for room 3001 arrives,
        // which must finish it.
        AnswerActivity again = Robolectric.buildActivity(AnswerActivity.class, answer).setup().get();
        ILiveRoomManager.getInstance().deliver(new ILiveTextMessage("{\"action\":\"cancel\",\"room_id\":3001}"));
        TestSession.waitFor(again::isFinishing);
        // in the room, a close sends the user out with a notice
        ILiveRoomManager.getInstance().joinRoom(3001, new ILiveRoomOption(), null);
        ILiveRoomManager.getInstance().deliver(new ILiveTextMessage("{\"action\":\"close\",\"room_id\":3001}"));
        TestSession.waitFor(() -> started(app, AlterActivity.class).size() == 1);
        // The notice text travels in the msg extra, and afterwards the room manager must report
        // that no room is entered.
        assertEquals("您已经被要求退出房间!", started(app, AlterActivity.class).get(0).getStringExtra("msg"));
        assertTrue(!ILiveRoomManager.getInstance().isEnterRoom());
    }

    @Test
    public void forcedSignOutShowsTheNoticeThatReturnsToLogin() {
        Main2Activity home = signedInHome();
        // A forced-offline report on StatusObservable must start AlterActivity with restart set to
        // true.
        StatusObservable.getInstance().onForceOffline(6208, "kicked");
        Intent alter = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(AlterActivity.class.getName(), alter.getComponent().getClassName());
        assertTrue(alter.getBooleanExtra("restart", false));

        AlterActivity notice = Robolectric.buildActivity(AlterActivity.class, alter).setup().get();
        // The notice shows its msg extra in tx_content, and tx_make_sure starts LoginActivity.
        assertEquals(alter.getStringExtra("msg"), ((TextView) notice.findViewById(R.id.tx_content)).getText().toString());
        notice.findViewById(R.id.tx_make_sure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moduleScreensStart() {
        MainActivity test = Robolectric.buildActivity(MainActivity.class).setup().get();
        test.findViewById(R.id.tv_version).performClick();
        assertEquals(RoomActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        ActivityController<AudioRoomActivity> audio = Robolectric.buildActivity(AudioRoomActivity.class).setup();
        assertNotNull(audio.get().findViewById(R.id.userGrid));
    }

    /**
     * Every intent drained from the application's queue, in start order. getNextStartedActivity
     * removes what it returns, so without this list a second started() call would miss earlier
     * starts. JUnit makes a new instance for each test, so the list never carries over between
     * tests.
     */
    private final List<Intent> startedSoFar = new ArrayList<>();

    /** the activities of this class started so far, in order */
    private List<Intent> started(ShadowApplication app, Class<?> cls) {
        // Drains all pending starts first, then filters the whole history by component class name,
        // skipping intents with no component. Example: after one AnswerActivity start and one
        // AlterActivity start, started(app, AnswerActivity.class) gives one intent on every call.
        for (Intent i; (i = app.getNextStartedActivity()) != null; ) startedSoFar.add(i);
        List<Intent> found = new ArrayList<>();
        for (Intent i : startedSoFar) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found.add(i);
        }
        return found;
    }

    /**
     * Depth-first search: the view itself is checked first, then its children in order, and the
     * first exact match wins; the result is null when nothing matches. Only attached children are
     * searched, which in a RecyclerView means the rows currently laid out.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
