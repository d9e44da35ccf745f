/*
 * Drives the review screens reached from the to-do hub against the stub server, after a fresh
 * sign-in for each test. Each test finds a seeded item's row and opens the screen the hub starts
 * for it. It then submits a pass or reject with a typed note and checks both the server's record
 * and the hub's refreshed list. The seed JSON objects are the ones the stub server updates, so
 * reading a seeded article or material after the action shows what the server stored. Results are
 * handed back to the hub by hand, since Robolectric only records started activities without
 * running them.
 */
package com.torvarex.newseditor;

import static com.torvarex.newseditor.ReviewTasksTest.page;
import static com.torvarex.newseditor.ReviewTasksTest.requests;
import static com.torvarex.newseditor.ReviewTasksTest.texts;
import static com.torvarex.newseditor.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.newseditor.activity.AudioExamineActivity;
import com.torvarex.newseditor.activity.ToExamineActivity;
import com.torvarex.newseditor.activity.UserThingsActivity;
import com.torvarex.newseditor.activity.VideoExamineActivity;
import com.torvarex.newseditor.fragment.thins.FragmentArticleThings;
import com.torvarex.newseditor.fragment.thins.FragmentMaterialThings;
import com.torvarex.newseditor.fragment.videoexamine.CatalogueFragment;
import com.torvarex.newseditor.fragment.videoexamine.OpinionNoteFragment;
import com.torvarex.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** article audit and material audit, from the to-do hub's lists. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAuditTest {
    /**
     * The signed-in session's stub servers, whose seed holds the review data.
     */
    private StubServers servers;
    private UserThingsActivity hub;

    @Before
    public void setUp() {
        // Every media source reports a fixed 60000 ms duration with no preparation delay for the
        // players on the review screens.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        servers = TestSession.signIn();
        hub = Robolectric.buildActivity(UserThingsActivity.class).setup().get();
    }

    @Test
    public void articleAuditWithNoteReachesServerAndListRefreshes() {
        RecyclerView list = page(hub, FragmentArticleThings.class).findViewById(R.id.my_recycler_view);
        // The first seeded article awaiting audit is the one opened.
        JSONObject article = (JSONObject) review("auditArticles").get(0);
        waitFor(() -> texts(list, R.id.tx_content).contains(article.getString("title")));
        // The list's first child carries no tx_content, which texts skips, so the title at index k
        // in texts belongs to child k + 1.
        list.getChildAt(1 + texts(list, R.id.tx_content).indexOf(article.getString("title"))).performClick();
        // The hub's row click only records the started intent; the test builds ToExamineActivity
        // from it itself.
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        ToExamineActivity screen = Robolectric.buildActivity(ToExamineActivity.class, started.intent).setup().get();
        Button pass = screen.findViewById(R.id.btn_program_album);
        // Together these mean the detail and the audit options have loaded: the button row is
        // shown and the title field holds the seeded title.
        waitFor(() -> screen.findViewById(R.id.buttonLayout).getVisibility() == View.VISIBLE
                && article.getString("title").equals(((TextView) screen.findViewById(R.id.input_title)).getText().toString()));
        assertEquals("通过", pass.getText().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frament_content) != null);

        pass.performClick();
        // Types the note into the popup the pass button opened and confirms it.
        confirm("同意发布");
        waitFor(screen::isFinishing);
        // 10086 is the result code the screen sets on a successful audit; the same code is passed
        // to the hub below to trigger its refresh.
        assertEquals(10086, shadowOf(screen).getResultCode());
        // The server wrote the audit into the seeded article, so its memo and method can be read
        // straight from the seed.
        JSONObject audit = article.getJSONObject("audit");
        assertEquals("同意发布", audit.getString("memo"));
        assertEquals("pass", audit.getString("method"));
        // Delivers the screen's result to the hub as Android would, which makes it reload the list
        // without the audited article.
        shadowOf(hub).receiveResult(started.intent, 10086, null);
        waitFor(() -> !texts(list, R.id.tx_content).contains(article.getString("title")));
    }

    @Test
    public void unknownArticleShowsNoContentAndNoAuditButtons() {
        // An id the seed does not hold, so both the detail and audit-option requests come back
        // without an article.
        Intent intent = new Intent(hub, ToExamineActivity.class).putExtra("id", "no-such-article");
        ToExamineActivity screen = Robolectric.buildActivity(ToExamineActivity.class, intent).setup().get();
        waitFor(() -> requests(servers, "/cmsjieko/api/com/article/getArticleDetail", "no-such-article") > 0
                && requests(servers, "/cmsjieko/api/article/getAuditOption", "no-such-article") > 0);
        // Once both requests have arrived, 500 ms more of polling lets their responses be handled
        // on the main looper before the checks.
        long settle = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settle);
        // With nothing to show, no content fragment is added and the pass/reject buttons stay
        // hidden.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.frament_content));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonLayout).getVisibility());
    }

    @Test
    public void videoPassAndAudioRejectWithNotesShowInHistory() {
        // The type 1 and type 2 materials are looked up in the seed; type 1 is expected to open
        // VideoExamineActivity.
        JSONObject video = material(1), audio = material(2);
        // Page 2 of the hub's pager holds the material list; false skips the page animation.
        hub.mViewPager.setCurrentItem(2, false);
        RecyclerView list = page(hub, FragmentMaterialThings.class).findViewById(R.id.my_recycler_view);
        waitFor(() -> texts(list, R.id.tx_content).contains(video.getString("title")));
        list.getChildAt(1 + texts(list, R.id.tx_content).indexOf(video.getString("title"))).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(VideoExamineActivity.class.getName(), started.intent.getComponent().getClassName());
        VideoExamineActivity v = Robolectric.buildActivity(VideoExamineActivity.class, started.intent).setup().get();
        // Waits until the opinion page lists a seeded note row, so the screen's data has loaded
        // before passing.
        waitFor(() -> rows(v, OpinionNoteFragment.class).contains("拍摄者:张伟"));
        v.findViewById(R.id.btn_examine_pass).performClick();
        confirm("画面清晰");
        waitFor(v::isFinishing);
        assertEquals(10086, shadowOf(v).getResultCode());
        // The server appends each decision to the material's history; the last entry records
        // status 1 for pass and the typed note.
        JSONObject passed = last(video.getJSONArray("history"));
        assertEquals(1, passed.getIntValue("status"));
        assertEquals("画面清晰", passed.getJSONArray("note").getJSONObject(0).getString("note"));
        shadowOf(hub).receiveResult(started.intent, 10086, null);
        waitFor(() -> !texts(list, R.id.tx_content).contains(video.getString("title")));

        // The audio screen is opened straight by id rather than from the list.
        Intent open = new Intent(hub, AudioExamineActivity.class).putExtra("id", audio.getString("id"));
        AudioExamineActivity a = Robolectric.buildActivity(AudioExamineActivity.class, open).setup().get();
        // Reject is only clicked once the catalogue has loaded and the screen has stored its
        // examineToken.
        waitFor(() -> rows(a, CatalogueFragment.class).contains("一审通过") && ReflectionHelpers.getField(a, "examineToken") != null);
        a.findViewById(R.id.btn_examine_no).performClick();
        confirm("声音不清");
        waitFor(a::isFinishing);
        // A reject is recorded as status 2.
        assertEquals(2, last(audio.getJSONArray("history")).getIntValue("status"));
        // A fresh screen for the same id must show the reject note in its catalogue, read back
        // from the server.
        AudioExamineActivity again = Robolectric.buildActivity(AudioExamineActivity.class, open).setup().get();
        waitFor(() -> rows(again, CatalogueFragment.class).contains("声音不清"));
    }

    /** types the note into the input popup and confirms it */
    private static void confirm(String note) {
        // The latest alert dialog is the note popup; its custom view is the EditText the note is
        // typed into.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(note);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** the rows of a review page, each as its texts joined */
    private static String rows(android.support.v4.app.FragmentActivity a, Class<? extends Fragment> page) {
        // Reads each child of the page's content_container, appends whichever of title, tx_title
        // and tx_desc it has, and ends every row with a newline; a page without the container
        // yields an empty string.
        StringBuilder out = new StringBuilder();
        LinearLayout box = page(a, page).findViewById(R.id.content_container);
        for (int i = 0; box != null && i < box.getChildCount(); i++) {
            for (int id : new int[]{R.id.title, R.id.tx_title, R.id.tx_desc}) {
                TextView t = box.getChildAt(i).findViewById(id);
                if (t != null) out.append(t.getText());
            }
            out.append('\n');
        }
        return out.toString();
    }

    private JSONArray review(String key) {
        return servers.http.seed.getJSONObject("review").getJSONArray(key);
    }

    /**
     * Returns the first seeded audit material with this type; if there is none, the test fails
     * with an AssertionError.
     */
    private JSONObject material(int type) {
        for (Object o : review("auditMaterials")) if (((JSONObject) o).getIntValue("type") == type) return (JSONObject) o;
        throw new AssertionError("no material of type " + type);
    }

    private static JSONObject last(JSONArray a) {
        // Expects a non-empty array; an empty history throws on index -1.
        return a.getJSONObject(a.size() - 1);
    }
}
