/*
 * Runs the media library, the upload form, the FTP upload service and the upload tasks screen end
 * to end under Robolectric, against stub HTTP and FTP servers. Each test seeds device media
 * through media(), which writes random bytes to disk and adds a row to the Media provider. It then
 * opens the library, picks items, fills the form and waits on four things: the bound service's
 * queue, the stub's request log, the stub's seeded workflow state and the upload database. Uploads
 * finish on other threads, so every check that depends on them goes through TestSession.waitFor
 * rather than asserting at once.
 */
package com.torvarex.newseditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.chinamcloudlibrary.Utils.Configuration;
import com.torvarex.newseditor.Datbase.UploadDatabaseHelper;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.TestSession;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.utils.api.cms.CMSapi;
import com.torvarex.newseditor.utils.api.vms.VMSapi;
import com.torvarex.newseditor.utils.MediaUtil;
import com.torvarex.newseditor.interfaces.OnMediaCompleteListener;
import com.torvarex.stubserver.HttpStub;
import com.torvarex.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Content library, upload form, upload queue and the upload tasks screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    /**
     * One day in milliseconds; subtracting three of them puts a file in a separate, older day
     * group of the library.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Holds the stub HTTP server, with its request log and seed JSON, and the FTP root that
     * uploaded files land in.
     */
    private StubServers servers;
    private Application app;
    /**
     * Replaced by every bindService() call; tests read its queue and flags because the screens
     * bind to this same instance.
     */
    private FtpService service;
    /**
     * Set by open() so the mode-2 test can hand the form's result back to the library.
     */
    private Intent formIntent;

    @Before
    public void setUp() {
        // Requests made while signing in are dropped, so count() and last() see only this test's
        // traffic.
        servers = TestSession.signIn();
        servers.http.requests.clear();
        // Taken under the same lock flows() uses; emptying the workflows makes every flows() count
        // start at zero.
        synchronized (servers.http.seed) {
            servers.http.seed.getJSONObject("upload").getJSONObject("workflows").clear();
        }
        app = RuntimeEnvironment.getApplication();
        // Without these grants the library could not read the files that media() writes.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Media.rows is static and outlives a test, so it is emptied before the provider is
        // registered under the "media" authority.
        Media.rows.clear();
        Robolectric.setupContentProvider(Media.class, "media");
        // Every test starts on Wi-Fi; tests that need mobile data switch it later.
        network(ConnectivityManager.TYPE_WIFI);
        // The lists that getMedias fills are emptied so files from earlier tests do not appear in
        // the library.
        MediaUtil.image.clear();
        MediaUtil.video.clear();
        // Bound after the network is set, so the new service is created while on Wi-Fi.
        bindService();
    }

    @After
    public void tearDown() {
        // Removes the folder blocker left by the failed-upload test; when no such file exists,
        // delete returns false and nothing happens.
        blocker().delete();
    }

    // ---- the library groups the device's media by day; a confirmed delete removes the file ----
    @Test
    public void library_listsMediaByDay_andDeletesTheSelectedFile() {
        long now = System.currentTimeMillis();
        // Three days old, so it forms its own day group after the two files added today; clip.mp4
        // goes only to the video tab.
        File old = media("old.jpg", 2000, now - 3 * DAY);
        media("new1.jpg", 2000, now);
        media("new2.jpg", 2000, now - 1000);
        media("clip.mp4", 4000, now);
        ClassifyPickerActivity lib = openLibrary();

        RecyclerView grid = grid(lib, 0);
        // newest day first: header, 2 images, header, 1 image
        assertEquals(5, grid.getAdapter().getItemCount());
        // Each picker is one day group: two for images (today, three days ago) and one for the
        // video.
        assertEquals(2, lib.mImagePickers.size());
        assertEquals(1, lib.mVideoPickers.size());
        TextView firstDay = (TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tx_time);
        // The header row at position 0 shows the newest group's day text.
        assertEquals(lib.mImagePickers.get(0).times, firstDay.getText().toString());

        // Position 4 is old.jpg: header 0, new1 and new2 at 1–2, header 3, old.jpg at 4. Selecting
        // it shows the bottom bar with a delete count of one.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(View.VISIBLE, lib.findViewById(R.id.bottom_bar).getVisibility());
        assertEquals("删除(1)", ((Button) lib.findViewById(R.id.btn_other_album)).getText().toString());
        lib.findViewById(R.id.btn_other_album).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("允许“小编快跑”删除这张照片？", shadowOf(confirm).getTitle().toString());
        // The dialog's click is dispatched through the main looper, so it takes effect only after
        // idle().
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After the delete the grid keeps one header and two images, which makes three items.
        TestSession.waitFor(() -> !old.exists() && grid.getAdapter().getItemCount() == 3);
        // The provider's delete() removed only the row whose path matched, leaving three of the
        // four rows.
        assertEquals(3, Media.rows.size());
    }

    // ---- two library images, the form, FTP with resume, workflow + CMS image, done tab ----
    @Test
    public void upload_twoImagesReachFtpAndServers_andShowAsDone() {
        long now = System.currentTimeMillis();
        // Both files get today's date, so they form one day group.
        media("p1.jpg", 300_000, now);
        media("p2.jpg", 200_000, now);
        ClassifyPickerActivity lib = openLibrary();
        RecyclerView grid = grid(lib, 0);
        // The header's select-all box selects both images in its group, which the upload button's
        // count confirms.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_all).performClick();
        assertEquals("上传(2)", ((Button) lib.findViewById(R.id.btn_program_album)).getText().toString());

        UploadInfoActivity form = fillForm(lib, "晨报");
        form.findViewById(R.id.btn_to_uploads).performClick();
        assertTrue(form.isFinishing());
        // The form finishes with this result code; the mode-2 test replays the same code into the
        // library.
        assertEquals(10000, shadowOf(form).getResultCode());

        // Copied before the queue drains, so remote paths and sizes can be checked after the
        // uploads finish.
        List<MediaInfo> queued = new ArrayList<>(service.getUploadList());
        assertEquals(2, queued.size());
        // Done means two CMS image posts, two workflows that have reached the success step, and an
        // empty queue.
        TestSession.waitFor(() -> count("/cmsjieko/api/ueditor/image/uploadImages") == 2 && flows("upload:success") == 2
                && service.getUploadList().isEmpty());
        finished(UploadDatabaseHelper.STATE_SUCCESS, 2);
        for (MediaInfo m : queued) {
            // Remote path: /appUpload, an eight-digit folder, image, then a 32-hex-digit name with
            // the .jpg extension.
            assertTrue(m.getRemotePath(), m.getRemotePath().matches("/appUpload/\\d{8}/image/[0-9a-f]{32}\\.jpg"));
            // The file on the FTP root has exactly the local length, so the whole file arrived.
            assertEquals(new File(m.getPath()).length(), new File(servers.ftpRoot, m.getRemotePath()).length());
        }
        // The workflow request found last carries the form's name with a "-2" suffix in its
        // transcode parameters.
        HttpStub.Req flow = last("/workflowapi/workflow/");
        JSONObject param = flow.json("data").getJSONObject("ROOT").getJSONObject("Data").getJSONArray("TaskInfo")
                .getJSONObject(0).getJSONObject("Data").getJSONObject("TranscodeParam");
        assertEquals("晨报-2", param.getString("title"));
        assertEquals("cri11", param.getString("platFormID"));
        HttpStub.Req img = last("/cmsjieko/api/ueditor/image/uploadImages");
        // With no column lists loaded, the image is posted to the configured default CMS picture
        // category.
        assertEquals(AppConfigs.config.getCMSPicDefaultCategoryId(), img.param("catalogID"));

        FtpUploadsActivity tasks = Robolectric.buildActivity(FtpUploadsActivity.class).setup().get();
        // Tab 2 is the done list; tab 0 is uploading and tab 1 is failed.
        tasks.mViewPager.setCurrentItem(2);
        TestSession.waitFor(() -> count(tasks, 2) == 2);
        assertEquals("有2个素材上传成功", text(tasks, 2, R.id.titles));
        assertEquals("还有0个素材正在上传", text(tasks, 0, R.id.titles));
    }

    // ---- a refused transfer is listed as failed; re-upload from the failed tab finishes it ----
    @Test
    public void failedUpload_isListedAsFailed_andReUploads() throws Exception {
        media("v1.mp4", 500_000, System.currentTimeMillis());
        // A plain file now holds the appUpload name in the FTP root, so the server cannot create
        // that folder there.
        assertTrue(blocker().createNewFile());   // the server can't make the upload folder
        ClassifyPickerActivity lib = openLibrary();
        // On the video tab position 0 is the day header, so position 1 is the only video.
        pick(lib, 1, 1);
        fillForm(lib, "").findViewById(R.id.btn_to_uploads).performClick();
        // An empty queue alone does not mean success; the database row checked next records the
        // failure.
        TestSession.waitFor(() -> service.getUploadList().isEmpty());
        finished(UploadDatabaseHelper.STATE_FAIL, 1);

        FtpUploadsActivity tasks = Robolectric.buildActivity(FtpUploadsActivity.class).setup().get();
        tasks.mViewPager.setCurrentItem(1);
        TestSession.waitFor(() -> count(tasks, 1) == 1);
        assertEquals("有1个素材上传失败", text(tasks, 1, R.id.titles));
        // The workflow never reached its success step.
        assertEquals(0, flows("upload:success"));

        // With the blocker gone, the re-upload button on the failed tab can finish the transfer.
        assertTrue(blocker().delete());
        tasks.list.get(1).getView().findViewById(R.id.btn_re_upload).performClick();
        TestSession.waitFor(() -> flows("upload:success") == 1 && service.getUploadList().isEmpty());
        tasks.mViewPager.setCurrentItem(2);
        // The item moves from the failed list to the done list.
        TestSession.waitFor(() -> count(tasks, 2) == 1);
        tasks.mViewPager.setCurrentItem(1);
        TestSession.waitFor(() -> count(tasks, 1) == 0);
        // a finished video joins the CRMS review list
        List<Object> review = servers.http.seed.getJSONObject("review").getJSONArray("auditMaterials");
        // Reads the review list the stub keeps in its seed and checks the type of its newest
        // entry.
        assertEquals(1, ((JSONObject) review.get(review.size() - 1)).getIntValue("type"));
    }

    // ---- pause a running transfer from the uploading tab, resume it (on allowed mobile data) from where it stopped ----
    @Test
    public void uploadingTab_pausesAndResumesTheTransfer() throws Exception {
        // At 40 MB the transfer is still running when the pause is tapped.
        File big = media("big.mp4", 40_000_000, System.currentTimeMillis());
        ClassifyPickerActivity lib = openLibrary();
        pick(lib, 1, 1);
        UploadInfoActivity form = fillForm(lib, "夜景");
        // Built before the upload is queued; its stop button is used to pause and resume.
        FtpUploadsActivity tasks = Robolectric.buildActivity(FtpUploadsActivity.class).setup().get();
        form.findViewById(R.id.btn_to_uploads).performClick();
        MediaInfo head = service.getUploadList().get(0);
        File onServer = new File(servers.ftpRoot, head.getRemotePath());
        // Waits up to ten seconds for the first bytes to reach the server, so the pause hits a
        // transfer already in progress.
        long end = System.currentTimeMillis() + 10000;
        while (onServer.length() == 0 && System.currentTimeMillis() < end) Thread.yield();

        Button stop = (Button) tasks.findViewById(R.id.btn_stop_upload);
        assertEquals("暂停上传", stop.getText().toString());
        stop.performClick();
        // Pausing sets the service's cancel flag and switches the button to its resume label.
        assertTrue(service.isCancel());
        assertEquals("继续上传", stop.getText().toString());
        // Once the item's id leaves FTP.upId the transfer has stopped, so the partial length read
        // next no longer changes.
        TestSession.waitFor(() -> !com.zalsatia.ftp.FTP.upId.contains(head.getId()));
        long part = onServer.length();
        assertTrue("stopped at " + part, part < big.length());
        // A paused item stays at the head of the queue and no workflow is started.
        assertEquals(1, service.getUploadList().size());
        assertEquals(0, flows("upload:success"));

        // resume on mobile data, which the settings allow
        new Configuration(app).shardBoolean("onlyWifi", false);
        network(ConnectivityManager.TYPE_MOBILE);
        Thread.sleep(1100);   // the button ignores a second tap within a second
        stop.performClick();
        assertEquals("暂停上传", stop.getText().toString());
        TestSession.waitFor(() -> flows("upload:success") == 1 && service.getUploadList().isEmpty());
        // After the resume the server file reaches the full local length.
        assertEquals(big.length(), onServer.length());
    }

    // ---- upload mode 2: a video goes to the VMS FTP folder and the VMS call after it, an image is posted to the CMS ----
    @Test
    public void mode2_videoJoinsVms_andImageIsPostedToCms() throws Exception {
        // The mode is read by a freshly created service, so a new one is bound after setting it.
        AppConfigs.config.setUploadmode(2);
        bindService();
        VMSapi.getVMSColumnData();   // as the home screen does before opening the library in mode 2
        CMSapi.getCmsLibColumn();
        // Both column lists must be loaded before the form can offer mode-2 columns.
        TestSession.waitFor(() -> !Column.vms.isEmpty() && !Column.cmsLib.isEmpty());
        media("m2.mp4", 50_000, System.currentTimeMillis());
        media("m2.jpg", 3_000, System.currentTimeMillis());
        ClassifyPickerActivity lib = openLibrary();
        pick(lib, 1, 1);
        fillForm(lib, "汛情").findViewById(R.id.btn_to_uploads).performClick();
        // The only queued item is the video.
        MediaInfo video = service.getUploadList().get(0);
        // In mode 2 the video goes under /source/ftp and an eight-digit folder, with a
        // 32-hex-digit .mp4 name.
        assertTrue(video.getRemotePath(), video.getRemotePath().matches("/source/ftp/\\d{8}/[0-9a-f]{32}\\.mp4"));
        TestSession.waitFor(() -> count("/vms/MakingTranscodeFtpUploadServlet") == 1 && service.getUploadList().isEmpty());
        assertEquals(50_000, new File(servers.ftpRoot, video.getRemotePath()).length());
        // fillForm picks the wheel's last value, so the video is listed under the last VMS column,
        // with the form's name as its title.
        String column = Column.vms.get(Column.vms.size() - 1).getId();
        JSONObject listed = servers.http.seed.getJSONObject("editing").getJSONObject("videos").getJSONArray(column).getJSONObject(0);
        assertEquals("汛情", listed.getString("title"));

        shadowOf(lib).receiveResult(formIntent, 10000, null);   // the form's answer clears the selection
        // Position 1 on the image tab is the single image, after its day header.
        pick(lib, 0, 1);
        Thread.sleep(2100);   // the upload button ignores taps within two seconds
        fillForm(lib, "水位").findViewById(R.id.btn_to_uploads).performClick();
        TestSession.waitFor(() -> count("/cmsjieko/api/ueditor/image/uploadImages") == 1 && service.getUploadList().isEmpty());
        HttpStub.Req img = last("/cmsjieko/api/ueditor/image/uploadImages");
        // The image goes to the last CMS library column and is named after the form's material
        // name.
        assertEquals(Column.cmsLib.get(Column.cmsLib.size() - 1).getId(), img.param("catalogID"));
        assertEquals("水位", img.param("imageName"));
        // Mode 2 uploads start no workflow.
        assertEquals(0, count("/workflowapi/workflow/"));
    }

    // ---- the form queues nothing without a column, nor on mobile data unless confirmed ----
    @Test
    public void uploadForm_refusesWithoutAColumn_andAsksOnMobileData() throws Exception {
        media("q.jpg", 1000, System.currentTimeMillis());
        ClassifyPickerActivity lib = openLibrary();
        pick(lib, 0, 1);
        // Opened without choosing a column.
        UploadInfoActivity form = open(lib);
        form.findViewById(R.id.btn_to_uploads).performClick();
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());
        // The form stays open and nothing is queued.
        assertFalse(form.isFinishing());

        chooseColumn(form, "快讯");
        // Switching to mobile data after the column is chosen makes the next tap ask for
        // confirmation.
        network(ConnectivityManager.TYPE_MOBILE);
        Thread.sleep(2100);   // the button ignores taps within two seconds
        form.findViewById(R.id.btn_to_uploads).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已开启仅在wifi下回传，是确定继续上传?", shadowOf(prompt).getMessage().toString());
        // Declining queues nothing, keeps the form open and leaves the service's network check
        // switched on.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(service.needCheckNetWord);
        assertTrue(service.getUploadList().isEmpty());
        assertFalse(form.isFinishing());
    }

    // ---------------------------------------------------------------------------------------

    private ClassifyPickerActivity openLibrary() {
        // A one-element array lets the listener, which runs later, set a flag the waiting lambda
        // can read.
        final boolean[] done = {false};
        // The library's lists are loaded from the provider first; only after onComplete is the
        // activity built.
        MediaUtil.getMedias(app, new OnMediaCompleteListener() {
            @Override
            public void onComplete() {
                done[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        TestSession.waitFor(() -> done[0]);
        ClassifyPickerActivity lib = Robolectric.buildActivity(ClassifyPickerActivity.class).setup().get();
        // grid() returns null until the image fragment's view exists.
        TestSession.waitFor(() -> grid(lib, 0) != null);
        return lib;
    }

    /** the service bound as the system would hand it to the screens */
    private void bindService() {
        // Created directly rather than through binding; its binder is registered so every
        // bindService call from the screens reaches this same instance.
        service = Robolectric.buildService(FtpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FtpService.class), service.onBind(null));
    }

    /** taps item `pos` of the library tab (0 images, 1 videos) */
    private void pick(ClassifyPickerActivity lib, int tab, int pos) {
        ((android.support.v4.view.ViewPager) lib.findViewById(R.id.vp_content)).setCurrentItem(tab);
        // grid() lays the list out first; without that the view holder lookup would find nothing.
        grid(lib, tab).findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private UploadInfoActivity open(ClassifyPickerActivity lib) {
        lib.findViewById(R.id.btn_program_album).performClick();
        // The library's tap only records the started activity; the form is then built from that
        // intent.
        formIntent = shadowOf(lib).getNextStartedActivity();
        assertEquals(UploadInfoActivity.class.getName(), formIntent.getComponent().getClassName());
        return Robolectric.buildActivity(UploadInfoActivity.class, formIntent).setup().get();
    }

    /** opens the form, names the material and picks the last CRMS column offered for the media type */
    private UploadInfoActivity fillForm(ClassifyPickerActivity lib, String name) {
        // Counts the catalog requests before opening, so the wait below ends on the request this
        // form makes.
        int asked = count("/crms/product/api/getCatalogs");
        UploadInfoActivity form = open(lib);
        TestSession.waitFor(() -> count("/crms/product/api/getCatalogs") > asked);
        chooseColumn(form, name);
        return form;
    }

    /** the service writes a finished upload's row on a thread of its own */
    private void finished(int state, int rows) {
        // The database name comes from the stored LoginUser value, with "zalsatia" when it is
        // unset; the rows for the given state are polled until their count matches.
        UploadDatabaseHelper db = new UploadDatabaseHelper(app, new Configuration(app).getShardString("LoginUser", "zalsatia"));
        TestSession.waitFor(() -> db.getData(state).size() == rows);
    }

    private static void chooseColumn(UploadInfoActivity form, String name) {
        ((EditText) form.findViewById(R.id.materialName)).setText(name);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Taps are repeated until a new dialog replaces the one seen before, because the wheel
        // opens only after the columns have arrived.
        TestSession.waitFor(() -> {   // the wheel opens once the columns have come
            form.findViewById(R.id.input_column).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = (NumberPicker) shadowOf(wheel).getView();
        // The maximum value selects the last column offered.
        picker.setValue(picker.getMaxValue());
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** dialog buttons hand their click on through the main looper */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private RecyclerView grid(ClassifyPickerActivity lib, int tab) {
        List<Fragment> fs = lib.getSupportFragmentManager().getFragments();
        // Returns null while the tab's fragment is missing or has no view, so callers can wait on
        // it.
        if (fs.size() <= tab || fs.get(tab).getView() == null) return null;
        RecyclerView r = (RecyclerView) fs.get(tab).getView().findViewById(R.id.picker_recycler);
        // Measuring and laying out at 1080×1920 creates the child views that
        // findViewHolderForAdapterPosition needs.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r;
    }

    private static int count(FtpUploadsActivity tasks, int tab) {
        View v = tasks.list.get(tab).getView();
        // Returns -1 while the tab's view is not yet created, so waits keep polling instead of
        // failing.
        if (v == null) return -1;
        return ((RecyclerView) v.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount();
    }

    private static String text(FtpUploadsActivity tasks, int tab, int id) {
        return ((TextView) tasks.list.get(tab).getView().findViewById(id)).getText().toString();
    }

    private int count(String path) {
        // Matches the path exactly, unlike last(), which matches a prefix.
        return servers.http.count(r -> r.path.equals(path));
    }

    /**
     * Returns the last logged request whose path starts with the given prefix, and fails the test
     * when none exists.
     */
    private HttpStub.Req last(String path) {
        HttpStub.Req found = null;
        // The log is read under its own lock while the stub may still be appending to it.
        synchronized (servers.http.requests) {
            for (HttpStub.Req r : servers.http.requests) if (r.path.startsWith(path)) found = r;
        }
        assertNotNull(path, found);
        return found;
    }

    /**
     * Counts the seeded workflows whose steps list contains the given step, such as
     * "upload:success".
     */
    private int flows(String step) {
        int n = 0;
        synchronized (servers.http.seed) {
            JSONObject flows = servers.http.seed.getJSONObject("upload").getJSONObject("workflows");
            for (String id : flows.keySet()) {
                if (flows.getJSONObject(id).getJSONArray("steps").contains(step)) n++;
            }
        }
        return n;
    }

    private File blocker() {
        return new File(servers.ftpRoot, "appUpload");
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected network of the given type, broadcasts the connectivity change and idles
        // so receivers run before the next step.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static File media(String name, int size, long added) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            // The random generator is seeded with the size, so files of equal size get identical
            // bytes; new1.jpg and new2.jpg, for example, match.
            byte[] b = new byte[size];
            new Random(size).nextBytes(b);
            try (FileOutputStream o = new FileOutputStream(f)) {
                o.write(b);
            }
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, f.getPath());
            // DATE_ADDED is stored in seconds, so the millisecond time is divided by 1000.
            v.put(MediaStore.MediaColumns.DATE_ADDED, added / 1000);
            Media.rows.add(v);
            return f;
        } catch (Exception e) {
            // Any I/O failure fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** the device's media provider: files with the time they were added, newest first */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; media() and the tests reach the
         * same rows this way.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            // A query is for videos when its URI starts with the external video URI, and for
            // images otherwise.
            boolean videos = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
            MatrixCursor c = new MatrixCursor(projection);
            List<ContentValues> sorted = new ArrayList<>(rows);
            // Sorts a copy by DATE_ADDED, newest first, leaving the insertion order in rows
            // unchanged.
            sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_ADDED), a.getAsLong(MediaStore.MediaColumns.DATE_ADDED)));
            for (ContentValues v : sorted) {
                String path = v.getAsString(MediaStore.MediaColumns.DATA);
                // .mp4 rows answer only video queries and all other rows only image queries; audio
                // queries get no rows.
                if (path.endsWith(".mp4") != videos || uri.toString().contains("/audio/")) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    // _ID is the row's 1-based position in the unsorted rows list; every column
                    // not named here gets the fixed value 5000.
                    row[i] = col.equals(MediaStore.MediaColumns._ID) ? rows.indexOf(v) + 1 : col.equals(MediaStore.MediaColumns.DATA) ? path
                            : col.equals(MediaStore.MediaColumns.DISPLAY_NAME) ? new File(path).getName()
                            : col.equals(MediaStore.MediaColumns.SIZE) ? new File(path).length()
                            : col.equals(MediaStore.MediaColumns.DATE_ADDED) ? v.get(col) : 5000;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = 0;
            for (ContentValues v : new ArrayList<>(rows)) {
                // Treats the first selection argument as a file path and removes every row with
                // that path, returning how many were removed.
                if (v.getAsString(MediaStore.MediaColumns.DATA).equals(args[0]) && rows.remove(v)) n++;
            }
            return n;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
