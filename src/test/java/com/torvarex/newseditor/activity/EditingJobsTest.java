/*
 * Exercises the writing screens of a signed-in session: the image-text, image-group and video
 * editors, both pickers, the manuscript list and dictation. Each test writes files under the app's
 * external files dir and adds them as rows of UploadJobsTest.Media, which is registered as the
 * "media" provider so the pickers' local tabs list them. Picker answers are fed back as activity
 * results and the save dialog is confirmed. The JSON body of the last addArticle request is then
 * read from the stub's request log, and uploaded files are looked for under the stub's FTP root.
 * Time passes only by idling the main looper.
 */
package com.torvarex.newseditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.RichTextEditor;
import com.torvarex.newseditor.TestSession;
import com.torvarex.newseditor.adapter.ManuScriptAdapter;
import com.torvarex.newseditor.model.ImageGroup;
import com.torvarex.newseditor.model.PickerBack;
import com.torvarex.stubserver.HttpStub;
import com.torvarex.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Writing jobs: editors (image-text, image group, video), pickers, my manuscripts, dictation. */
@RunWith(RobolectricTestRunner.class)
public class EditingJobsTest {

    /**
     * Bytes written into the test's image files; their length is compared with the copy that lands
     * on the FTP root.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
    /**
     * Set afresh by setUp, so every test has its own signed-in session and request log.
     */
    private StubServers servers;

    @Before
    public void setUp() {
        servers = TestSession.signIn();
        // The editors read the column list loaded after sign-in, so the tests wait for it to be
        // non-empty before opening any editor.
        TestSession.waitFor(() -> !com.torvarex.newseditor.utils.Column.cms.isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the pickers' storage reads and dictation's recording pass their
        // permission checks without a prompt.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO");
        // Cleared before each test so files from earlier tests do not add picker rows; the counts
        // of 2 asserted below are a header plus the one file a test made.
        UploadJobsTest.Media.rows.clear();
        Robolectric.setupContentProvider(UploadJobsTest.Media.class, "media");
    }

    // ---- image-text article: styled sentence + local image, FTP then addArticle, preview ----
    @Test
    public void imageTextArticle_uploadsImageAndSavesStyledHtml() throws Exception {
        File img = media("photo1.png", PNG);
        AddRecordingNewActivity a = Robolectric.buildActivity(AddRecordingNewActivity.class).setup().get();
        // Three seconds of looper time let the editor's posted setup run before any text goes in.
        idle(3);
        ((EditText) a.findViewById(R.id.input_title)).setText("防汛快讯");
        ((EditText) a.findViewById(R.id.input_from)).setText("本台");
        RichTextEditor body = (RichTextEditor) a.findViewById(R.id.edit_pic_tx);
        // Bold is switched on for the first phrase only; later the saved HTML must hold exactly
        // that phrase in a b tag.
        a.findViewById(R.id.boxBold).performClick();
        type(body, "河水上涨");
        a.findViewById(R.id.boxBold).performClick();
        type(body, "，请注意安全");
        // insert a local image through the media panel and the picker's answer
        Intent pick = insert(a, R.id.add_image, localPick(img, MediaInfo.TYPE_IMAGE));
        // The image button must open SourceImageActivity for a result.
        assertEquals(SourceImageActivity.class.getName(), pick.getComponent().getClassName());
        // then a picture of the CMS image library, and a local video
        String open = servers.http.base + "/media/open.jpg";
        // A library pick is a remote URL with a thumbnail; it must be kept as it is rather than
        // uploaded.
        insert(a, R.id.add_image, new Intent().putExtra("data", open).putExtra("thumbnailData", servers.http.base + "/media/open_s.jpg"));
        // Both images are placed asynchronously, so the test waits for two ImageSpans before going
        // on.
        TestSession.waitFor(() -> body.getText().getSpans(0, body.length(), ImageSpan.class).length == 2);
        // The file holds no real video; its thumbnail comes from the shadow frame registered next.
        File clip = media("clip6.mp4", "not really a video".getBytes());
        // Robolectric answers the first frame (getFrameAtTime()) from the one added at 1 µs
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getPath()), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        insert(a, R.id.add_video, localPick(clip, MediaInfo.TYPE_VIDEO));

        // The request log's size marks where this save's requests begin, so awaitArticle ignores
        // anything older.
        int before = servers.http.requests.size();
        a.findViewById(R.id.saveImage).performClick();
        confirm();
        JSONObject sent = awaitArticle(before);
        assertEquals("防汛快讯", sent.getString("title"));
        assertEquals("1", sent.getString("type"));
        // Type "1" marks an image-text article; the catalog id is the column that sign-in left
        // selected.
        assertEquals("11", sent.getString("catalogId"));
        String html = sent.getString("content");
        org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(html);
        assertEquals("河水上涨", doc.select("b").text());
        assertTrue(html, doc.text().endsWith("河水上涨，请注意安全"));
        String remote = doc.select("img").attr("src");
        // The local image is rewritten to a path under /upload/Image/mrtp/, and that path,
        // resolved under the FTP root, must fill in with exactly the PNG's byte count.
        assertTrue(html, remote.startsWith("/upload/Image/mrtp/"));
        File up = new File(servers.ftpRoot, remote);
        TestSession.waitFor(up::exists);
        assertEquals(PNG.length, up.length());
        // Exactly one img keeps the library URL unchanged.
        assertEquals(html, 1, doc.select("img[src=" + open + "]").size());
        String video = doc.select("video").attr("src");
        assertTrue(html, video.startsWith("/rongheApp/"));
        TestSession.waitFor(() -> new File(servers.ftpRoot, video).exists());

        // Preview is only tried once the editor fragment's private "saved" flag turns true, read
        // by reflection.
        TestSession.waitFor(() -> ReflectionHelpers.getField(a.mFragmentEditor, "saved"));
        // Drains intents started so far, so the next check sees only what the preview click
        // starts.
        started(null);
        a.findViewById(R.id.previewImage).performClick();
        Intent preview = started(NewPreViewActivity.class);
        assertTrue(preview.getStringExtra("preViewPath").startsWith(servers.http.base + "/preview/"));
        NewPreViewActivity p = Robolectric.buildActivity(NewPreViewActivity.class, preview).setup().get();
        assertEquals("防汛快讯", ((TextView) p.findViewById(R.id.title)).getText().toString());
        // The preview page must load exactly the path it was given.
        assertEquals(preview.getStringExtra("preViewPath"), shadowOf((android.webkit.WebView) p.findViewById(R.id.webView)).getLastLoadedUrl());

        // my manuscripts lists it, and opening it (a draft) edits it with the saved body
        UserManuscriptActivity m = Robolectric.buildActivity(UserManuscriptActivity.class).setup().get();
        // The list's adapter is private, so it is read by reflection.
        ManuScriptAdapter rows = ReflectionHelpers.getField(m, "adapter");
        TestSession.waitFor(() -> row(rows, "防汛快讯") >= 0);
        started(null);
        m.onItemClick(null, row(rows, "防汛快讯"));
        // Opening a draft fetches it first, so the editor intent appears only later.
        TestSession.waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent edit = started(AddRecordingNewActivity.class);
        assertTrue(edit.getBooleanExtra("edit", false));
        AddRecordingNewActivity e = Robolectric.buildActivity(AddRecordingNewActivity.class, edit).setup().get();
        assertEquals("防汛快讯", ((EditText) e.findViewById(R.id.input_title)).getText().toString());
        assertEquals("本台", ((EditText) e.findViewById(R.id.input_from)).getText().toString());
        RichTextEditor again = (RichTextEditor) e.findViewById(R.id.edit_pic_tx);
        // Text is restored with its styles: in "河水上涨，请注意安全" the bold run is indexes 0 to 3, so
        // index 0 is bold and index 5, the character after the comma, is not.
        assertTrue(again.getText().toString(), again.getText().toString().startsWith("河水上涨，请注意安全"));
        assertTrue(again.getStyleAt(0).isBold());
        assertFalse(again.getStyleAt(5).isBold());
        // the video comes back, and is saved again
        assertEquals(video, org.jsoup.Jsoup.parse(e.mFragmentEditor.getContent()).select("video").attr("src"));
        int resaved = servers.http.requests.size();
        e.findViewById(R.id.saveImage).performClick();
        confirm();
        // Saving again must send the same video src as the first save.
        assertEquals(video, org.jsoup.Jsoup.parse(awaitArticle(resaved).getString("content")).select("video").attr("src"));
    }

    @Test
    public void articleWithoutTitleOrColumn_isRefused() {
        AddRecordingNewActivity a = Robolectric.buildActivity(AddRecordingNewActivity.class).setup().get();
        int before = servers.http.requests.size();
        // With no title the save stops at a toast; with a title but no column it stops at another
        // one. No addArticle request may follow either.
        a.findViewById(R.id.saveImage).performClick();
        confirm();
        assertEquals("请先填写标题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.input_title)).setText("无栏目");
        a.mBasicsData.column = null;
        a.findViewById(R.id.saveImage).performClick();
        confirm();
        // Gives posted work a second before the toast is read.
        idle(1);
        assertEquals("栏目为必填内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (HttpStub.Req r : snapshot(before)) assertFalse(r.path.endsWith("/addArticle"));
    }

    // the style toolbar follows the cursor: bold text checks the bold box, plain text unchecks it
    @Test
    public void styleToolbar_followsCursor() {
        AddRecordingNewActivity a = Robolectric.buildActivity(AddRecordingNewActivity.class).setup().get();
        idle(3);
        RichTextEditor body = (RichTextEditor) a.findViewById(R.id.edit_pic_tx);
        CheckBox bold = (CheckBox) a.findViewById(R.id.boxBold);
        bold.performClick();
        type(body, "粗体");
        bold.performClick();
        type(body, "普通");
        // Cursor 1 lies inside the bold "粗体" run (0 to 2) and cursor 4 ends the plain "普通" run (2
        // to 4), so the box must turn checked and then unchecked.
        body.setSelection(1);
        assertTrue(bold.isChecked());
        body.setSelection(4);
        assertFalse(bold.isChecked());
    }

    // an article whose video has no poster keeps its video tag when saved again
    @Test
    public void editedVideoWithoutPoster_keepsVideoTag() throws Exception {
        JSONObject data = new JSONObject();
        data.put("id", "77");
        data.put("title", "视频稿");
        data.put("catalogId", "11");
        data.put("content", "<p>开头</p><video id=\"v9\" src=\"/rongheApp/a.mp4\" controls=\"\"></video><p>结尾</p>");
        // An edit intent carries the article as a JSON string in "data" with "edit" set to true.
        Intent i = new Intent().putExtra("edit", true).putExtra("data", data.toJSONString());
        AddRecordingNewActivity a = Robolectric.buildActivity(AddRecordingNewActivity.class, i).setup().get();
        idle(3);
        // The loaded body must keep the video tag with its id and src, and must not turn it into
        // the no_src_video.png placeholder.
        String html = a.mFragmentEditor.getContent();
        assertTrue(html, html.contains("<video id=\"v9\" src=\"/rongheApp/a.mp4\""));
        assertFalse(html, html.contains("no_src_video.png"));
    }

    // ---- image group: two local images with notes, FTP then addArticle type 2 ----
    @Test
    public void imageGroup_uploadsImagesWithNotes() throws Exception {
        ImageGroupNewsActivity a = describedGroup("组图：开幕式", media("g1.png", PNG), media("g2.png", PNG), "第二张\n夜景");
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        // Two pictures plus one more tile make three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        int before = servers.http.requests.size();
        a.findViewById(R.id.saveImage).performClick();
        confirm();
        JSONObject sent = awaitArticle(before);
        assertEquals("2", sent.getString("type"));
        assertEquals(2, sent.getJSONArray("images").size());
        // Images keep their order and notes, including the newline in the second note; each path
        // lies under /upload/Image/mrtp/ and exists on the FTP root.
        for (int k = 0; k < 2; k++) {
            JSONObject im = sent.getJSONArray("images").getJSONObject(k);
            assertEquals(k == 0 ? "第一张" : "第二张\n夜景", im.getString("note"));
            assertTrue(im.getString("image").startsWith("/upload/Image/mrtp/"));
            assertTrue(new File(servers.ftpRoot, im.getString("image")).exists());
        }
    }

    // a picture gone from the phone before saving: the save stops with the upload's message and
    // no article is sent
    @Test
    public void imageGroup_missingImage_stopsTheSave() throws Exception {
        File two = media("m2.png", PNG);
        ImageGroupNewsActivity a = describedGroup("组图：夜景", media("m1.png", PNG), two, "第二张");
        // Deleted after it was picked, so the upload meets a path that is gone.
        assertTrue(two.delete());
        int before = servers.http.requests.size();
        a.findViewById(R.id.saveImage).performClick();
        confirm();
        // The upload factory's private popup is read by reflection; its closing marks the upload's
        // end, after which the toast must name the missing path.
        android.widget.PopupWindow upload = ReflectionHelpers.getField(a.mFtpSingleFactory, "popupWindow");
        TestSession.waitFor(() -> !upload.isShowing());
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains(two.getPath()));
        assertEquals(null, lastArticle(before));
    }

    // dropping a dragged image on the bar deletes that image even after it was moved
    @Test
    public void imageGroup_dropAfterReorder_deletesDraggedImage() {
        File one = media("d1.png", PNG), two = media("d2.png", PNG);
        ImageGroupNewsActivity a = Robolectric.buildActivity(ImageGroupNewsActivity.class).setup().get();
        addPicked(a, one, two);
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        // The drag is staged through the activity's fields: long press at 0, moved over 1,
        // released with cha at 10 near the delete bar.
        a.FlagPosition = 0;                       // long press on the first image
        a.mImageGroupAdapter.onMove(0, 1);        // dragged over the second
        idle(1);
        a.cha = 10;                               // released near the delete bar
        // onStop gets the holder now at position 1, where the dragged image sits after the move.
        assertTrue(a.onStop(grid.findViewHolderForAdapterPosition(1)));
        List<ImageGroup> left = ReflectionHelpers.getField(a, "results");
        // Two entries are left with the second picture first, so the one removed is the dragged
        // first picture and not whatever took its old place.
        assertEquals(2, left.size());
        assertEquals(two.getPath(), left.get(0).locadPath);
    }

    // ---- video article: local video uploaded to the VMS FTP, then addArticle type 5 ----
    @Test
    public void videoArticle_uploadsVideoAndSavesItsUrl() throws Exception {
        File video = media("clip.mp4", "not really a video".getBytes());
        AddVideoNewsActivity a = Robolectric.buildActivity(AddVideoNewsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_title)).setText("现场视频");
        a.findViewById(R.id.btn_toSelect_video).performClick();
        // The video button must open SourceVideoImageActivity for a result; its answer is fed
        // straight back.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SourceVideoImageActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, localPick(video, MediaInfo.TYPE_VIDEO));
        int before = servers.http.requests.size();
        a.findViewById(R.id.saveImage).performClick();
        confirm();
        JSONObject sent = awaitArticle(before);
        // Type "5" marks a video article; its videoUrl is an .mp4 path under /rongheApp/ that
        // exists on the FTP root.
        assertEquals("5", sent.getString("type"));
        String url = sent.getString("videoUrl");
        assertTrue(url, url.startsWith("/rongheApp/") && url.endsWith(".mp4"));
        assertTrue(new File(servers.ftpRoot, url).exists());
    }

    // ---- image picker: local images and the CMS library, several chosen ----
    @Test
    public void imagePicker_returnsLocalAndLibraryChoices() {
        File img = media("pick.png", PNG);
        // hasCheckbox lets several tiles be chosen before save.
        Intent i = new Intent().putExtra("title", "添加图片").putExtra("hasCheckbox", true);
        SourceImageActivity a = Robolectric.buildActivity(SourceImageActivity.class, i).setup().get();
        // Two items on the local tab are the header and the one file this test made; position 1 is
        // the file.
        TestSession.waitFor(() -> count(gridOf(a, 0)) == 2);
        tap(gridOf(a, 0), 1);                 // header, then the local image
        a.mViewPager.setCurrentItem(1);
        TestSession.waitFor(() -> count(gridOf(a, 1)) == 2);
        RecyclerView columns = (RecyclerView) a.mSourceImageNetFragment.getView().findViewById(R.id.columnListView);
        // The column tree shows the library and its one child.
        assertEquals(2, count(columns));                            // 图片库 and its child 活动图片
        assertEquals("图片库", ((TextView) columns.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        tap(gridOf(a, 1), 0);
        idle(1);
        // The save button appears only once something is chosen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.saveImage).getVisibility());
        a.findViewById(R.id.saveImage).performClick();
        // The result keeps choosing order: the local file first, then the library picture with its
        // remote URL.
        ArrayList<PickerBack> back = (ArrayList<PickerBack>) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals(2, back.size());
        assertEquals(img.getPath(), back.get(0).getUrl());
        assertTrue(back.get(0).isLocal());
        assertEquals(servers.http.base + "/media/sunrise.jpg", back.get(1).getUrl());
        assertFalse(back.get(1).isLocal());
    }

    // ---- video picker: local videos, and VMS columns and videos ----
    @Test
    public void videoPicker_returnsLocalOrVmsVideo() {
        File video = media("v.mp4", "mp4".getBytes());
        SourceVideoImageActivity a = Robolectric.buildActivity(SourceVideoImageActivity.class).setup().get();
        TestSession.waitFor(() -> count(gridOf(a, 0)) == 2);
        // A local tap answers at once, with no save step, with the path and islocal set.
        tap(gridOf(a, 0), 1);
        Intent local = shadowOf(a).getResultIntent();
        assertTrue(local.getBooleanExtra("islocal", false));
        assertEquals(video.getPath(), local.getStringExtra("data"));

        SourceVideoImageActivity b = Robolectric.buildActivity(SourceVideoImageActivity.class).setup().get();
        b.mViewPager.setCurrentItem(1);
        // A second picker is built so the VMS tab starts fresh.
        TestSession.waitFor(() -> count(gridOf(b, 1)) >= 1);      // uploads may have put newer videos first
        RecyclerView columns = (RecyclerView) b.list.get(1).getView().findViewById(R.id.columnListView);
        assertEquals(2, columns.getAdapter().getItemCount());     // the tree: 新闻视频 and its child
        // The last tile is the seed's video, since newer uploads may be listed before it.
        tap(gridOf(b, 1), count(gridOf(b, 1)) - 1);
        JSONObject v = JSON.parseObject(shadowOf(b).getResultIntent().getStringExtra("data"));
        assertEquals("v1", v.getString("id"));
        // The chosen video carries its play host, the stub's /vod URL.
        assertEquals(servers.http.base + "/vod", v.getJSONObject("vodAddress").getString("host"));
    }

    // ---- my manuscripts: list, a draft opens its editor filled, a published one previews ----
    @Test
    public void myManuscripts_previewsPublishedAndMenuOpensEditors() {
        // a draft saved once (step 1) beside the seed's published article (step 3)
        JSONObject editing = servers.http.seed.getJSONObject("editing");
        // Copied through a JSON round trip, so changing it leaves the seed's published article as
        // it was; adding it to the seed array makes the stub serve it.
        JSONObject draft = JSON.parseObject(JSON.toJSONString(editing.getJSONArray("articles").get(0)));
        draft.put("id", "800");
        draft.put("title", "送审中的稿件");
        draft.put("status", 0);
        draft.put("step", 1);
        editing.getJSONArray("articles").add(draft);
        UserManuscriptActivity a = Robolectric.buildActivity(UserManuscriptActivity.class).setup().get();
        ManuScriptAdapter rows = ReflectionHelpers.getField(a, "adapter");
        TestSession.waitFor(() -> row(rows, "已发布的稿件") >= 0 && row(rows, "送审中的稿件") >= 0);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        for (String title : new String[]{"送审中的稿件", "已发布的稿件"}) {
            // View holder positions run one ahead of data indexes, hence the +1.
            View item = list.findViewHolderForAdapterPosition(row(rows, title) + 1).itemView;
            // A draft at step 1 shows "2" in tx_step2; the published article shows nothing there.
            assertEquals(title.startsWith("送审") ? "2" : "", ((TextView) item.findViewById(R.id.tx_step2)).getText().toString());
        }
        started(null);
        a.onItemClick(null, row(rows, "已发布的稿件"));
        TestSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // A published article opens a preview, not an editor.
        assertEquals(servers.http.base + "/preview/900", started(NewPreViewActivity.class).getStringExtra("preViewPath"));
        int[] buttons = {R.id.btn_new_tuwen, R.id.btn_new_image, R.id.btn_new_video};
        Class<?>[] editors = {AddRecordingNewActivity.class, ImageGroupNewsActivity.class, AddVideoNewsActivity.class};
        // Each menu button must open its editor as a new article, with "edit" false, and the menu
        // must be hidden again a second later.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.btn_new_edit).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.edit_ui).getVisibility());
            a.findViewById(buttons[i]).performClick();
            assertFalse(started(editors[i]).getBooleanExtra("edit", false));
            idle(1);
            assertEquals(View.GONE, a.findViewById(R.id.edit_ui).getVisibility());
        }
    }

    // ---- dictation: the recognised sentence comes into the body, after what was there ----
    @Test
    public void dictation_addsRecognisedTextAndKeepsTheImage() throws Exception {
        File img = media("dict.png", PNG);
        AddRecordingNewActivity a = Robolectric.buildActivity(AddRecordingNewActivity.class).setup().get();
        idle(3);
        RichTextEditor body = (RichTextEditor) a.findViewById(R.id.edit_pic_tx);
        type(body, "采访记录");
        // Puts an image after the typed text so the test can check that dictation leaves it in
        // place.
        a.findViewById(R.id.addResImage).performClick();
        a.findViewById(R.id.add_image).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                localPick(img, MediaInfo.TYPE_IMAGE));
        idle(1);
        a.findViewById(R.id.radio_audio).performClick();
        idle(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_recording).getVisibility());
        // the speech cloud answers a finished sentence to the listener the app gave it
        Object nls = ReflectionHelpers.getField(a.mFragmentEditor, "nlsUtil");
        Object client = ReflectionHelpers.getField(nls, "mNlsClient");
        com.alibaba.idst.nls.realtime.internal.protocol.NlsResponse r = new com.alibaba.idst.nls.realtime.internal.protocol.NlsResponse();
        ReflectionHelpers.setField(r.getResult(), "text", "今天有雨");
        ReflectionHelpers.setField(r, "sentenceId", 1);
        ReflectionHelpers.setField(r, "endTime", 1200);
        com.alibaba.idst.nls.realtime.NlsListener l = ReflectionHelpers.getField(client, "listener");
        // The sentence is appended after the image, marked with the "嘉宾: " label and a full stop;
        // the image span count must stay at 1.
        l.onRecognizingResult(0, r);
        idle(0);
        String text = body.getText().toString();
        assertTrue(text, text.startsWith("采访记录"));
        assertTrue(text, text.endsWith("嘉宾: 今天有雨。"));
        assertEquals(1, body.getText().getSpans(0, body.length(), android.text.style.ImageSpan.class).length);
        // A second click on the audio radio stops dictation and hides the recording text.
        a.findViewById(R.id.radio_audio).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.text_recording).getVisibility());
    }

    // ---- helpers ----

    private static int row(ManuScriptAdapter rows, String title) {
        // Linear search by title; returns -1 when absent, which the waits treat as not yet loaded.
        for (int i = 0; i < rows.getDatas().size(); i++) if (title.equals(rows.getDatas().get(i).getTitle())) return i;
        return -1;
    }

    /** the last activity started since the previous call (any before it are dropped); it must be of class c */
    private static Intent started(Class<?> c) {
        // Keeps only the last intent; if none was started, last stays null and a class check fails
        // with a NullPointerException.
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        if (c != null) assertEquals(c.getName(), last.getComponent().getClassName());
        return last;
    }

    private static void idle(int seconds) {
        // idleFor runs every task due within that span of looper time; idle(0) runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Puts the caret at the end and inserts there, so the text lands where typing would and the
     * editor's change handling sees it.
     */
    private static void type(EditText e, String text) {
        e.requestFocus();
        e.setSelection(e.length());
        e.getText().insert(e.getSelectionStart(), text);
        idle(0);
    }

    private static void confirm() {
        idle(0);
        // Fails if no dialog is showing or it is not an AlertDialog.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** a file on "the device" and its MediaStore row */
    private static File media(String name, byte[] bytes) {
        try {
            // The file goes in the app's external files dir; its row holds the path and DATE_ADDED
            // in seconds. Any IO failure fails the test as an AssertionError.
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            try (FileOutputStream o = new FileOutputStream(f)) {
                o.write(bytes);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, f.getPath());
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            UploadJobsTest.Media.rows.add(row);
            return f;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** what the pickers' local tab hands back */
    private static Intent localPick(File f, int type) {
        // Mirrors a local pick: the path in "data", islocal true and a MediaInfo of the given
        // type.
        MediaInfo info = new MediaInfo();
        info.setPath(f.getPath());
        info.setType(type);
        return new Intent().putExtra("data", f.getPath()).putExtra("islocal", true).putExtra("info", info);
    }

    /** opens the editor's media panel, taps image or video and hands the picker's answer back; returns the picker's intent */
    private static Intent insert(AddRecordingNewActivity a, int button, Intent answer) {
        // Opens the media panel first, since the image and video buttons live on it.
        a.findViewById(R.id.addResImage).performClick();
        a.findViewById(button).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, answer);
        idle(1);
        return pick;
    }

    private static void addPicked(ImageGroupNewsActivity a, File... files) {
        // Builds the picker's multi-choice answer of local files and delivers it straight to
        // onActivityResult with request code 11.
        ArrayList<PickerBack> back = new ArrayList<>();
        for (File f : files) {
            PickerBack p = new PickerBack();
            p.setUrl(f.getPath());
            p.setLocal(true);
            back.add(p);
        }
        Intent i = new Intent();
        i.putExtra("data", back);
        a.onActivityResult(11, Activity.RESULT_OK, i);
        idle(1);
    }

    /** taps a tile of the grid, writes its note in the pager and keeps it with the save button */
    /** the image group screen with its title and two picked images, noted "第一张" and the second note */
    private static ImageGroupNewsActivity describedGroup(String title, File one, File two, String secondNote) {
        // Title, two pictures, then notes on tiles 0 and 1 in that order.
        ImageGroupNewsActivity a = Robolectric.buildActivity(ImageGroupNewsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_title)).setText(title);
        addPicked(a, one, two);
        describe(a, 0, "第一张");
        describe(a, 1, secondNote);
        return a;
    }

    private static void describe(ImageGroupNewsActivity a, int pos, String word) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        View tile = grid.findViewHolderForAdapterPosition(pos).itemView;
        // A raw DOWN and UP 50 ms apart at the tile centre, so the grid's own touch handling opens
        // the note pager.
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_image_word).getVisibility());
        ((EditText) a.findViewById(R.id.input_word)).setText(word);
        // With the note pager open, the save button keeps the note rather than saving the article.
        a.findViewById(R.id.saveImage).performClick();
        idle(1);
    }

    private static int count(RecyclerView r) {
        idle(0);
        // Returns -1 while the fragment's view or adapter does not exist yet, so waitFor keeps
        // polling.
        return r == null || r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    private static void tap(RecyclerView r, int pos) {
        idle(0);
        r.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle(0);
    }

    private static RecyclerView gridOf(com.torvarex.newseditor.BaseMenuActivity a, int tab) {
        // Null until the tab's fragment has made its view.
        View v = a.list.get(tab).getView();
        return v == null ? null : (RecyclerView) v.findViewById(R.id.my_recycler_view);
    }

    private List<HttpStub.Req> snapshot(int from) {
        // Copied under the request list's lock, since the stub appends from its own threads and a
        // live subList would not hold still.
        synchronized (servers.http.requests) {
            return new ArrayList<>(servers.http.requests.subList(from, servers.http.requests.size()));
        }
    }

    private JSONObject awaitArticle(int from) {
        // Waits for an addArticle request after the mark, then parses the body of the last one.
        TestSession.waitFor(() -> lastArticle(from) != null);
        return JSON.parseObject(lastArticle(from).body);
    }

    private HttpStub.Req lastArticle(int from) {
        HttpStub.Req found = null;
        // Keeps the last match, so a later save wins over an earlier one.
        for (HttpStub.Req r : snapshot(from)) if (r.path.endsWith("/api/article/addArticle")) found = r;
        return found;
    }
}
