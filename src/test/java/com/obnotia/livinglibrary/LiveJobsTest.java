/*
 * Robolectric tests that drive the live-broadcast screens against stub HTTP and socket servers.
 * Before each test the app is signed in and given storage, camera and microphone permissions. The
 * UI is walked by clicking views, then building the next activity from the intent the previous one
 * started. Server effects are checked two ways: by counting the requests the stub recorded (calls,
 * gets), and by reading the stub's seeded JSON, whose task objects change as tasks start, beat and
 * stop. Every wait goes through until, which advances the main looper's clock in 100 ms steps, so
 * delayed handlers and polling in the app fire without real time passing.
 */
package com.obnotia.livinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.livinglibrary.base.AppContext;
import com.obnotia.livinglibrary.service.HeartService;
import com.obnotia.livinglibrary.service.SwitchSignalService;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.TestSession;
import com.torvarex.newseditor.activity.AddLiveImage;
import com.torvarex.newseditor.activity.AddLiveVideoActivity;
import com.torvarex.newseditor.activity.AddLiveWord;
import com.torvarex.newseditor.activity.LiveImageWordActivity;
import com.torvarex.newseditor.activity.LiveListActivity;
import com.torvarex.newseditor.activity.Main2Activity;
import com.torvarex.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Fly rooms, camera push, local recording, live post composer (against the stub servers). */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * Used to grant permissions, read started-service intents, register a bound-service stub and
     * read string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in each signIn; the helpers read its request log and seed data.
     */
    private StubServers s;

    @Before
    public void signIn() {
        // Runs before every test, so each one starts signed in with fresh stub servers.
        s = TestSession.signIn();
        // Granted up front because the push and recording screens use the camera, microphone and
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void flyLoginListsMyRoomsWithMySeatAndARoomCreatedThere() {
        LiveListActivity list = openRooms();
        // Opening the room list performs the Fly login, which fills in the group code checked
        // here.
        assertEquals("fly01", AppContext.getInstance().getUserInfo(app).getGroup_code());
        until(() -> text(list).contains("防汛一线") && text(list).contains("市政协会议") && text(list).contains("机位2"));
        RecyclerView rooms = list.findViewById(R.id.recyclerView);
        // Read only after the seeded rooms have appeared, so the +1 at the end counts just the
        // room created through the dialog.
        int before = rooms.getAdapter().getItemCount();

        list.findViewById(R.id.fab_calender).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("新闻发布会 & 现场");
        dialog.findViewById(R.id.sure).performClick();
        until(() -> text(list).contains("新闻发布会 & 现场"));
        assertEquals(before + 1, rooms.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyRoomNameIsRefusedWithItsHintAndNothingIsSent() {
        LiveListActivity list = openRooms();
        until(() -> text(list).contains("防汛一线"));
        // Counted before the dialog opens, so equality at the end shows the empty submit sent no
        // createLiveRoom request.
        int sent = calls("createLiveRoom");
        list.findViewById(R.id.fab_calender).performClick();
        // Confirms with the name field untouched, that is, an empty name.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        until(() -> text(list).contains(app.getString(R.string.add_room_hint)));
        assertEquals(sent, calls("createLiveRoom"));
    }

    @Test
    public void anExpiredFlySessionShowsTheLoadFailureAndTheEmptyList() {
        LiveListActivity list = openRooms();
        until(() -> text(list).contains("防汛一线"));
        // Changes the shared user info in place, so the next room-list load sends a session id the
        // stub rejects.
        AppContext.getInstance().getUserInfo(app).setSession_id("expired");
        // A fresh list activity, so the rooms load again with the changed session id.
        LiveListActivity again = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        until(() -> text(again).contains(app.getString(R.string.data_fail)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_empty).getVisibility());
    }

    @Test
    public void pushGetsItsRtmpAddressBeatsLightsTheTallyAndStopsTheTask() {
        PushActivity push = openPush();
        // Cleared so started() finds only the service intents that going live sends from here on.
        shadowOf(app).clearStartedServices();
        // Baseline for the final check that stopping sends exactly one stopTask and the simulated
        // drops send none.
        int stops = calls("stopTask");
        push.findViewById(R.id.start_goto_living).performClick();
        // A server address on the RTMP client means the push has connected.
        until(() -> push.resClient.getServerIpAddr() != null);
        JSONObject task = null;
        // Takes the seeded task whose status is "live"; if several match, the last one wins.
        for (Object t : live().getJSONArray("tasks")) {
            if ("live".equals(((JSONObject) t).getString("status"))) task = (JSONObject) t;
        }
        assertEquals("rtmp://127.0.0.1:1935/live/101_2", task.getString("input"));
        // The push must use the exact address the stub gave the live task.
        assertEquals(task.getString("input"), push.resConfig.getRtmpAddr());
        // seven separate drops, each reconnected, leave the broadcast running
        for (int i = 0; i < 7; i++) {
            // Simulates a failed write; 2100 ms of looper time then passes so any pending
            // reconnect delay elapses before waiting for a successful write.
            push.onWriteError(9);
            idle(2100);
            until(() -> push.isWriteSucess);
        }
        assertEquals(stops, calls("stopTask"));

        // Built from the intent the push screen started, so the service gets the same extras the
        // app supplied; startCommand delivers it.
        ServiceController<HeartService> heart = Robolectric.buildService(HeartService.class, started(HeartService.class)).create().startCommand(0, 1);
        // An effectively final copy for the lambda, because task is reassigned inside the loop
        // above.
        JSONObject beating = task;
        // The stub counts heartbeats on the task object, so a positive count shows the service
        // reached it.
        until(() -> beating.getIntValue("checks") > 0);
        heart.destroy();

        ServiceController<SwitchSignalService> signal = Robolectric.buildService(SwitchSignalService.class, started(SwitchSignalService.class)).create().startCommand(0, 1);
        View pgm = push.findViewById(R.id.push_controll_pgm), pvw = push.findViewById(R.id.push_controll_status);
        // The switch message is sent again on every poll, because the socket may not be connected
        // when the first one goes out.
        until(() -> {
            s.sendSwitch("101", "{\"pgm\":2,\"pvw\":1}");
            return pgm.getVisibility() == View.VISIBLE;
        });
        // With pgm 2 and pvw 1 the program indicator shows and the preview indicator is hidden;
        // the swapped message below reverses both.
        assertEquals(View.GONE, pvw.getVisibility());
        // the tally comes on a new connection too, as after the socket dropped and came back
        io.socket.client.Socket socket = org.robolectric.util.ReflectionHelpers.getField(signal.get(), "mSocket");
        socket.disconnect();
        socket.connect();
        until(() -> {
            s.sendSwitch("101", "{\"pgm\":1,\"pvw\":2}");
            return pvw.getVisibility() == View.VISIBLE && pgm.getVisibility() == View.GONE;
        });
        signal.destroy();

        push.findViewById(R.id.stop_finished).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> push.isFinishing());
        // The stub marks the task stopped when it receives stopTask.
        assertEquals("stopped", task.getString("status"));
        assertEquals(stops + 1, calls("stopTask"));
    }

    @Test
    public void aLogoWhoseFileIsGoneDropsOutOfTheLogoRow() throws Exception {
        // Logo files go under the app files directory in pushlogo; one byte of content is enough
        // for them to exist.
        File dir = new File(app.getFilesDir(), "pushlogo"), gone = new File(dir, "gone.png");
        dir.mkdirs();
        java.nio.file.Files.write(new File(dir, "kept.png").toPath(), new byte[]{1});
        java.nio.file.Files.write(gone.toPath(), new byte[]{1});
        PushActivity push = openPush();
        push.findViewById(R.id.start_goto_living).performClick();   // the live controls hold the logo row
        until(() -> push.findViewById(R.id.recyclerView_map) != null);
        RecyclerView logos = push.findViewById(R.id.recyclerView_map);
        assertEquals(3, logos.getAdapter().getItemCount());   // the add tile and both logos
        // Deleted after the row has been built, so only a fresh read of the folder can notice it.
        gone.delete();
        push.findViewById(R.id.layout_bottom_map).performClick();
        // Checks the laid-out child count as well as the adapter count, so the change must also
        // reach the RecyclerView's layout.
        until(() -> logos.getAdapter().getItemCount() == 2 && logos.getChildCount() == 2);
    }

    @Test
    public void speedCheckRatesTheAverageUploadSpeed() {
        PushActivity push = openPush();
        // Starts the network speed check.
        push.findViewById(R.id.btn_net_check).performClick();
        until(() -> push.isNetSpeedCheck && push.resClient.getServerIpAddr() != null);
        // the meter's own one-second ticks (no traffic here) would write over the reading fed below
        ((com.obnotia.livinglibrary.presenter.PushPresenter) org.robolectric.util.ReflectionHelpers.getField(push, "mPresenter")).unRegisterNetSpeed();
        // the speed meter's reading at the end of the 10 s check (the meter here sees no traffic)
        View result = push.findViewById(R.id.layout_push_net_check_result);
        // Each round runs pending tasks, feeds one reading, then advances 50 ms; 300 rounds cover
        // 15 s of looper time, enough for the 10 s check to end and show the result.
        for (int i = 0; i < 300 && result.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            push.showNetSpeed("1200kbps", 0, 150);
            idle(50);
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("平均上传速度：1200kbps", ((TextView) push.findViewById(R.id.tv_push_net_result1)).getText().toString());
        // The advice chosen for an average of 1200kbps.
        assertEquals("建议选择标清清晰度", ((TextView) push.findViewById(R.id.tv_push_net_result2)).getText().toString());
        push.findViewById(R.id.push_net_check_ok).performClick();
        // Confirming the result returns to the push settings panel.
        assertEquals(View.VISIBLE, push.findViewById(R.id.push_setting_layout).getVisibility());
    }

    @Test
    public void localRecordingLeavesAFileAndOpensTheLibrary() {
        Main2Activity home = home();
        // Opens local recording, which must start the local record push screen.
        home.findViewById(R.id.tx_videotape).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalRecordPushActivity.class.getName(), start.getComponent().getClassName());
        LocalRecordPushActivity rec = Robolectric.buildActivity(LocalRecordPushActivity.class, start).setup().get();
        // Waits for the camera preview, then lets 700 ms pass before the shutter is used.
        until(() -> rec.isstartPreview);
        idle(700);
        // a stop tapped before the recording has begun leaves nothing recording
        View shutter = rec.findViewById(R.id.locale_bottom_control_shutter);
        shutter.performClick();
        shutter.performClick();
        idle(700);
        // Neither the recording flag nor a file may be left after the quick start and stop.
        assertFalse(rec.isStartRecord || new File(rec.recordPath).exists());
        // A third tap, once the screen has settled, starts a real recording.
        shutter.performClick();
        until(() -> rec.isStartRecord && new File(rec.recordPath).exists());
        assertTrue(rec.recordPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()));
        // The file button ends the recording and opens the library picker.
        rec.findViewById(R.id.locale_bottom_control_file).performClick();
        until(() -> !rec.isStartRecord);
        Intent picker = shadowOf(rec).getNextStartedActivity();
        assertEquals("com.torvarex.newseditor.activity.ClassifyPickerActivity", picker.getComponent().getClassName());
        // The picker is told that it was opened from a recording.
        assertTrue(picker.getBooleanExtra("fromRecord", false));
        // The stopped recording must have written some data.
        assertTrue(new File(rec.recordPath).length() > 0);
    }

    @Test
    public void composerAppendsATextCardAndAVideoCardWithItsCover() {
        LiveImageWordActivity post = Robolectric.buildActivity(LiveImageWordActivity.class).setup().get();
        ViewGroup content = post.findViewById(R.id.content);
        post.findViewById(R.id.btn_new_edit).performClick();
        post.findViewById(R.id.btn_new_tuwen).performClick();
        Intent toWord = shadowOf(post).getNextStartedActivity();
        AddLiveWord word = Robolectric.buildActivity(AddLiveWord.class, toWord).setup().get();
        ((EditText) word.findViewById(R.id.input_word)).setText("记者已到达现场");
        word.findViewById(R.id.btn_release).performClick();
        // Results are handed back by hand, because activities built separately in Robolectric do
        // not pass results to each other.
        shadowOf(post).receiveResult(toWord, Activity.RESULT_OK, shadowOf(word).getResultIntent());
        assertEquals(1, content.getChildCount());
        assertTrue(text(content).contains("记者已到达现场"));

        post.findViewById(R.id.btn_new_image).performClick();
        Intent toImage = shadowOf(post).getNextStartedActivity();
        AddLiveImage image = Robolectric.buildActivity(AddLiveImage.class, toImage).setup().get();
        ((EditText) image.findViewById(R.id.input_introduction)).setText("现场图片说明");
        image.findViewById(R.id.btn_release).performClick();
        shadowOf(post).receiveResult(toImage, Activity.RESULT_OK, shadowOf(image).getResultIntent());
        // The image card is appended after the text card, at index 1.
        assertTrue(text(content.getChildAt(1)).contains("现场图片说明"));

        // A path on the stub server; gets counts requests for it.
        String cover = "/media/live-cover.png";
        post.findViewById(R.id.btn_new_video).performClick();
        Intent toVideo = shadowOf(post).getNextStartedActivity();
        AddLiveVideoActivity video = Robolectric.buildActivity(AddLiveVideoActivity.class, toVideo).setup().get();
        // Shaped like a picked video: id, a vod host on the stub, and clip urls.
        JSONObject picked = JSONObject.parseObject("{\"id\":\"v1\",\"vodAddress\":{\"host\":\"" + s.http.base + "/vod\",\"clips\":[{\"urls\":[\"/flood.mp4\"]}]}}");
        picked.put("imagePath", s.http.base + cover);
        // Delivered as the picker's result with request code 10, carrying the picked video as a
        // JSON string.
        shadowOf(video).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("data", picked.toJSONString()));
        android.widget.ImageView preview = video.findViewById(R.id.btn_toSelect_video);
        // Waits until the preview's Glide request has hit the stub exactly once and has finished
        // as failed.
        until(() -> gets(cover) == 1 && preview.getTag() instanceof com.bumptech.glide.request.Request
                && ((com.bumptech.glide.request.Request) preview.getTag()).isFailed());   // else the card joins that load
        ((EditText) video.findViewById(R.id.input_introduction)).setText("防汛一线视频");
        video.findViewById(R.id.btn_release).performClick();
        shadowOf(post).receiveResult(toVideo, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        // Text, image and video make three cards.
        assertEquals(3, content.getChildCount());
        assertTrue(text(content.getChildAt(2)).contains("防汛一线视频"));
        // the card fetches the cover the picker gave (a second fetch: the first was the picker's preview)
        until(() -> gets(cover) == 2);
    }

    // --- helpers

    /** the home screen, its upload service bound as Android would */
    private Main2Activity home() {
        // Built directly and its binder registered, so the home screen's bindService connects to
        // this instance.
        FtpService ftp = Robolectric.buildService(FtpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FtpService.class), ftp.onBind(null));
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    /** home screen → mylive card → Fly login → the room list */
    private LiveListActivity openRooms() {
        Main2Activity home = home();
        home.findViewById(R.id.mylive_list_card).performClick();
        // A one-element array lets the lambda store the intent it polled.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so polling discards earlier
        // starts until the room list intent appears.
        until(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(LiveListActivity.class.getName()));
        return Robolectric.buildActivity(LiveListActivity.class, next[0]).setup().get();
    }

    /** the first seeded room's "living" button → prepareTask → the push screen, previewing */
    private PushActivity openPush() {
        LiveListActivity list = openRooms();
        RecyclerView rooms = list.findViewById(R.id.recyclerView);
        until(() -> text(list).contains("防汛一线"));
        // Clicks the living button on every visible row that shows the first seeded room.
        for (int i = 0; i < rooms.getChildCount(); i++) {
            if (text(rooms.getChildAt(i)).contains("防汛一线")) rooms.getChildAt(i).findViewById(R.id.layout_living).performClick();
        }
        Intent[] next = new Intent[1];
        ShadowActivity shadow = shadowOf(list);
        until(() -> (next[0] = shadow.getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(PushActivity.class.getName()));
        PushActivity push = Robolectric.buildActivity(PushActivity.class, next[0]).setup().get();
        // The push screen is returned only once its preview has started.
        until(() -> push.isstartPreview);
        return push;
    }

    /**
     * Returns the first matching service intent, or fails the test with an AssertionError if the
     * service was never started.
     */
    private Intent started(Class<?> service) {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        }
        throw new AssertionError(service + " not started");
    }

    /**
     * The stub's live seed section; its task objects change as the stub handles calls.
     */
    private JSONObject live() {
        return s.http.seed.getJSONObject("live");
    }

    /**
     * Counts Fly API requests (path under /fly/api) whose method query parameter equals the given
     * name.
     */
    private int calls(String method) {
        return s.http.count(r -> r.path.startsWith("/fly/api") && method.equals(r.query.get("method")));
    }

    /**
     * Counts requests for exactly this path.
     */
    private int gets(String path) {
        return s.http.count(r -> r.path.equals(path));
    }

    /**
     * All visible text in the activity's window.
     */
    private static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /**
     * Depth-first, one line per shown TextView (EditText included). Hidden views add nothing, so a
     * hint or an error counts only while it is on screen.
     */
    private static String text(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Advances the main looper clock by ms and runs whatever becomes due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** runs the main looper 100 ms (of its clock) at a time until the condition holds */
    private static void until(Callable<Boolean> c) {
        // Each poll advances 100 ms before testing, so even a condition that already holds costs
        // one step; timing out is left to TestSession.waitFor.
        TestSession.waitFor(() -> {
            idle(100);
            return c.call();
        });
    }
}
