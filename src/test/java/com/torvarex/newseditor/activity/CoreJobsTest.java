/*
 * Robolectric tests of sign-in, the home screen, settings and the gesture lock, run against stub
 * servers. They check what sign-in stores, the home screen's names and the counts derived from the
 * stub's seed data, where home buttons lead, refusal of empty and wrong credentials, saved
 * settings, log-out and the lock pattern. Each test builds its activities itself and reads
 * outcomes from toasts, started intents, shared configuration and the stub's request log. Touches
 * on the lock are made as synthetic motion events aimed at the centres of its dots.
 */
package com.torvarex.newseditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.livinglibrary.base.AppContext;
import com.torvarex.chinamcloudlibrary.Utils.Configuration;
import com.torvarex.chinamcloudlibrary.Views.lock.GestureLockLayout;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.TestSession;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.stubserver.StubServers;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** sign in, home screen, settings, lock screen (against the stub servers). */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void signInFromTheLauncherOpensTheHomeScreenWithNamesAndCounts() throws Exception {
        // Signs in through the launcher; the assertions below read what that sign-in stored.
        StubServers s = TestSession.signIn();
        assertEquals("editor123", AppConfigs.userInfo.getPwd());
        // The login name is kept in shared configuration under "LoginUser".
        assertEquals("editor", new Configuration(RuntimeEnvironment.getApplication()).getShardString("LoginUser", ""));
        // The command API is built on the stub server's base address.
        assertEquals(s.http.base + "/command", ILiveConfig.getCommandApi());
        assertEquals("zhangwei", ILiveConfig.getLoginName());

        JSONObject review = s.http.seed.getJSONObject("review");
        // The home count of pending items is the sum of the three seeded review lists.
        String pending = "" + (review.getJSONArray("tasks").size() + review.getJSONArray("auditArticles").size()
                + review.getJSONArray("auditMaterials").size());
        // The launcher's last start must be the home screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // Binds the upload service by hand, because the home screen binds to it on creation.
        FtpService ftp = Robolectric.buildService(FtpService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FtpService.class), ftp.onBind(null));
        // The controller is kept so the home screen can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<Main2Activity> homeScreen = Robolectric.buildActivity(Main2Activity.class, next).setup();
        Main2Activity home = homeScreen.get();
        assertEquals("示范融媒体中心", text(home, R.id.title));
        assertEquals("zhangwei", text(home, R.id.nikeName));
        TestSession.waitFor(() -> "当前无素材上传".equals(text(home, R.id.isHaveUpload)));
        TestSession.waitFor(() -> pending.equals(text(home, R.id.thins_num)));

        int rooms = 0;   // the live-room count, after the Fly login the live card makes
        for (Object room : s.http.seed.getJSONObject("live").getJSONArray("rooms")) {
            // Counts only rooms whose login_name is the signed-in user.
            if ("zhangwei".equals(((JSONObject) room).getString("login_name"))) rooms++;
        }
        String live = "" + rooms;
        home.findViewById(R.id.mylive_list_card).performClick();
        // A group code appears once the Fly login started by the live card has finished.
        TestSession.waitFor(() -> !TextUtils.isEmpty(AppContext.getInstance().getUserInfo(home).getGroup_code()));
        // Fetches the room count again now that the Fly login is done.
        home.getFlyRoomNumb();
        TestSession.waitFor(() -> live.equals(text(home, R.id.live_num)));

        assertEquals(SettingActivity.class, opened(home, R.id.setting));
        assertEquals(UserThingsActivity.class, opened(home, R.id.wait_thing_container));
        assertEquals(AccountSetActivity.class, opened(home, R.id.nikeName));
        Robolectric.buildActivity(AccountSetActivity.class).setup();
        homeScreen.destroy();   // the home screen lets go of the upload service
        // After destroy, no service connection may remain bound.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    /**
     * Clicks the view and returns the class of the activity it started; a click that starts
     * nothing fails with a NullPointerException.
     */
    private static Class<?> opened(Activity a, int id) throws ClassNotFoundException {
        a.findViewById(id).performClick();
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStaysWithTheServerMessageAndEmptyFieldIsRefused() {
        // Uses the stub servers without signing in, so the login screen starts from scratch.
        StubServers s = StubServers.get();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int sent = s.http.count(r -> r.path.equals("/config"));   // a sign-in begins by asking for the config
        a.findViewById(R.id.btn_login).performClick();
        // Both fields are empty here, so the click must be refused with a toast.
        assertEquals(a.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        // No config request means the empty form never began a sign-in.
        assertEquals(sent, s.http.count(r -> r.path.equals("/config")));

        ((EditText) a.findViewById(R.id.et_user)).setText("editor");
        ((EditText) a.findViewById(R.id.et_password)).setText("wrong");
        a.findViewById(R.id.btn_login).performClick();
        // The stub's own message must reach the toast.
        TestSession.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        // After a wrong password the screen stays open, the button stays enabled and nothing else
        // is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void settingsKeepSwitchesShowThePickedCameraSettingAndLogOut() {
        TestSession.signIn();
        LiveSettingForVideoSizeActivity pick = Robolectric.buildActivity(LiveSettingForVideoSizeActivity.class).setup().get();
        RecyclerView list = pick.findViewById(R.id.live_setting_recycler_view);
        // Measuring and laying out the list makes it create view holders; without this,
        // findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The second choice is the one the settings screen then shows as 960*540.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(pick.isFinishing());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("960*540", text(settings, R.id.video_size_tx));
        ((Switch) settings.findViewById(R.id.sc_switch_compat3)).setChecked(false);
        // The stored flag is read with a default of true, so false proves the switch wrote it.
        assertFalse(new Configuration(settings).getShardBoolean("onlyWifi", true));

        settings.findViewById(R.id.exit).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Logging out clears the static config and user info and returns to login.
        assertNull(AppConfigs.config);
        assertNull(AppConfigs.userInfo);
    }

    @Test
    public void lockScreenOpensHomeOnlyOnTheRightPattern() {
        VerificationActivity a = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        GestureLockLayout lock = a.findViewById(R.id.l_gesture_lock_view);
        // Laid out at 300 by 300 so each dot has real bounds to touch.
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);

        // Dots 0, 1, 2 are refused and nothing is started; dots 1, 2, 3 open home.
        draw(lock, 0, 1, 2);
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        draw(lock, 1, 2, 3);
        assertEquals("密码正确", ShadowToast.getTextOfLatestToast());
        assertEquals(Main2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static void draw(GestureLockLayout lock, int... dots) {
        // Every event shares one timestamp, taken once here.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            View d = lock.getChildAt(dots[i]);
            // Aims at the centre of the dot's bounds, for example 50 for a child spanning 0 to
            // 100.
            float x = (d.getLeft() + d.getRight()) / 2f, y = (d.getTop() + d.getBottom()) / 2f;
            // The first dot gets ACTION_DOWN and later dots ACTION_MOVE; a single ACTION_UP at the
            // last dot ends the pattern.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private static String text(Activity a, int id) {
        // Reads the current text of a TextView found by its id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
