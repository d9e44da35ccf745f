/*
 * Tests the to-do hub's task page against the stub server: the status filter popup,
 * pull-to-refresh, and a task's claim, end-step and end-task actions. setUp signs in, opens the
 * hub and waits until the list has one row per seeded task and the hub has requested its own
 * status counts. The task JSON in the seed is the server's live data, so tests change it under the
 * seed's lock and read it to see what the server recorded. The static helpers here are also used
 * by ReviewAuditTest.
 */
package com.torvarex.newseditor;

import static com.torvarex.newseditor.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.torvarex.newseditor.activity.UserThingsActivity;
import com.torvarex.newseditor.fragment.thins.FragmentTaskThings;
import com.torvarex.newseditor.task.BaseTaskActivity;
import com.torvarex.newseditor.utils.Location;
import com.torvarex.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** the to-do hub's task list, its status filter and the task screen. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTasksTest {
    private StubServers servers;
    private UserThingsActivity hub;
    private RecyclerView list;

    @Before
    public void setUp() {
        servers = TestSession.signIn();
        // Counts the status-count requests made before the hub opens, since signing in may already
        // have made some; the wait below needs one more from the hub itself.
        int counts = requests(servers, "/command/v1/client-tasks/status-count", null);
        hub = Robolectric.buildActivity(UserThingsActivity.class).setup().get();
        list = page(hub, FragmentTaskThings.class).findViewById(R.id.my_recycler_view);
        // The adapter holds two rows besides the tasks, hence the minus 2; with 5 seeded tasks it
        // would report 7 items.
        waitFor(() -> list.getAdapter().getItemCount() - 2 == tasks().size() && texts(list, R.id.tx_content).size() > 0
                && requests(servers, "/command/v1/client-tasks/status-count", null) > counts);   // the hub's own first count
    }

    @Test
    public void filterNarrowsListByStatusAndShowsCounts() {
        hub.findViewById(R.id.openTypeChose).performClick();
        // The filter is the latest popup window shown in the app.
        PopupWindow filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> ((TextView) filter.getContentView().findViewById(R.id.all)).getText().toString()
                .equals("全部(" + tasks().size() + ")"));
        TextView confirm = filter.getContentView().findViewById(R.id.confirm);
        // The confirm label carries the status-1 label and the number of seeded tasks with status
        // 1, so status 1 is the selection being confirmed.
        assertEquals("待确认(" + titles(1).size() + ")", confirm.getText().toString());
        confirm.performClick();
        assertTrue(!filter.isShowing());
        // After confirming, the list shows exactly the status-1 titles in seed order, and each
        // row's result label is the status-1 label.
        waitFor(() -> texts(list, R.id.tx_content).equals(titles(1)));
        for (String label : texts(list, R.id.tx_result)) assertEquals("待确认", label);
    }

    @Test
    public void pullDownAtTopRefreshesList() {
        // Clones the first task with a new id and title, so it appears as a new task at the top of
        // the list.
        JSONObject added = (JSONObject) tasks().getJSONObject(0).clone();
        added.put("id", 599);
        added.put("title", "新派现场任务");
        // The seed is shared with the stub server's threads, so it is changed under its lock.
        synchronized (servers.http.seed) { tasks().add(0, added); }
        int lists = requests(servers, "/command/v1/client-tasks/list", null);
        // the header grows by half the pull and refreshes from 48dp: pull 300dp from the top
        float pull = 300 * list.getResources().getDisplayMetrics().density;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at 10, two short moves, then one long move of the full pull, and up at the same
        // point.
        float[] ys = {10, 40, 80, 80 + pull, 80 + pull};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
            // Idles the looper after each event so the list's posted work runs before the next
            // event.
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> requests(servers, "/command/v1/client-tasks/list", null) > lists
                && texts(list, R.id.tx_content).contains("新派现场任务"));
        // The refreshed adapter again holds every seeded task plus its two extra rows.
        assertEquals(tasks().size(), list.getAdapter().getItemCount() - 2);
        // Removes the added task so the seed holds its original tasks afterward.
        synchronized (servers.http.seed) { tasks().remove(added); }
    }

    @Test
    public void claimEndStepAndEndTaskChangeStatusOnServerAndRow() {
        // row is the first status-1 task's index in the full, unfiltered list, so that task sits
        // at child row + 1, behind the first child.
        int row = titles(0).indexOf(titles(1).get(0));
        JSONObject task = (JSONObject) tasks().get(row);
        list.getChildAt(row + 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(BaseTaskActivity.class.getName(), started.intent.getComponent().getClassName());
        BaseTaskActivity screen = Robolectric.buildActivity(BaseTaskActivity.class, started.intent).setup().get();
        // Counts status-count requests so far, to see the hub ask again after the claim result.
        int countRequests = requests(servers, "/command/v1/client-tasks/status-count", null);

        screen.findViewById(R.id.btn_claim).performClick();
        // Claiming sets the task to status 2 on the server and reveals the end-step button.
        waitFor(() -> task.getIntValue("status") == 2 && screen.findViewById(R.id.btn_end_step).getVisibility() == View.VISIBLE);
        // The server records the claimer in the task's exec_name.
        assertEquals("zhangwei", task.getString("exec_name"));
        // The screen's result intent carries the new status for the hub.
        assertEquals(2, resultStatus(screen));
        // Passing that result to the hub updates the row's label and makes it fetch the counts
        // again.
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor(() -> texts(list, R.id.tx_result).get(row).equals("已接受"));
        waitFor(() -> requests(servers, "/command/v1/client-tasks/status-count", null) > countRequests);

        BDLocation here = new BDLocation();
        here.setProvince("山东省");
        here.setCity("济南市");
        here.setDistrict("历下区");
        here.setStreet("泉城路");
        // Location.location is a static the task screen reads; the province, city, district and
        // street set here are joined in that order into the place the server stores for the task.
        Location.location = here;
        JSONObject step = task.getJSONObject("steps").getJSONArray("items").getJSONObject(0);
        screen.findViewById(R.id.btn_end_step).performClick();
        waitFor(() -> step.getIntValue("status") == 3 && "山东省济南市历下区泉城路".equals(task.getString("place")));
        // Cleared so later code does not see this location.
        Location.location = null;

        screen.findViewById(R.id.btn_end_task).performClick();
        waitFor(() -> task.getIntValue("status") == 3);
        // Ending the task sets status 3 on the server and in the result intent, and hides the
        // end-task button.
        waitFor(() -> resultStatus(screen) == 3 && screen.findViewById(R.id.btn_end_task).getVisibility() == View.GONE);
    }

    private JSONArray tasks() {
        return servers.http.seed.getJSONObject("review").getJSONArray("tasks");
    }

    /** titles of the seeded tasks with this status (0: all) */
    private List<String> titles(int status) {
        List<String> out = new ArrayList<>();
        for (Object o : tasks()) {
            if (status == 0 || ((JSONObject) o).getIntValue("status") == status) out.add(((JSONObject) o).getString("title"));
        }
        return out;
    }

    /** requests the stub got at this path (with this "id" parameter unless null) */
    static int requests(StubServers servers, String path, String id) {
        // A null id counts every request on the path.
        return servers.http.count(r -> r.path.equals(path) && (id == null || id.equals(r.param("id"))));
    }

    private static int resultStatus(Activity a) {
        Intent data = shadowOf(a).getResultIntent();
        // Returns 0 when the screen set no result intent or the intent has no status extra.
        return data == null ? 0 : data.getIntExtra("status", 0);
    }

    static View page(android.support.v4.app.FragmentActivity a, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the type, and fails the test when
        // none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type);
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only children currently laid out in the RecyclerView are read, and rows without the id
        // view are skipped, so indexes follow the visible rows rather than adapter positions.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }
}
