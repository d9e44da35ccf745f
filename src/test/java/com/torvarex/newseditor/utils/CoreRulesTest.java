/*
 * Checks rules of the shared utilities: flattening column trees with ApiTool.handle and
 * ColumnHelper, keeping LocationService's last fix in the static Location.location, formatting a
 * duration with AppUtils.formatTimeLabel, and grouping media by day with PickerGroups. Each test
 * builds its input inline and checks one rule.
 */
package com.torvarex.newseditor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.Service.LocationService;
import com.torvarex.newseditor.helper.ColumnHelper;
import com.torvarex.newseditor.model.CmsColumn;
import com.torvarex.newseditor.model.Pickers;
import com.torvarex.newseditor.utils.api.ApiTool;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Rules of the shared utilities the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void columnTreeIsFlattenedDepthFirstWithIndentAndPath() throws Exception {
        List<CmsColumn> out = new ArrayList<>();
        ApiTool.handle(new JSONArray("[{id:'1',name:'A',children:[{id:'2',name:'B',children:[{id:'3',name:'C'}]}]},{id:'4',name:'D'}]"),
                out, CmsColumn.class);
        // Depth-first order gives A, B, C, D.
        assertEquals(4, out.size());
        // C sits two levels deep and gets six leading spaces, three per level.
        assertEquals("      C", out.get(2).getName());
        // The absolute path joins the names from the root, separated by ">"; a top-level node's
        // path is just its name.
        assertEquals("A>B>C", out.get(2).getAbsolutePath());
        assertEquals("D", out.get(3).getAbsolutePath());
    }

    @Test
    public void vmsColumnTreeKeepsASiblingListedAfterAGrandchild() throws Exception {
        ColumnHelper vms = new ColumnHelper();
        // The level-3 entry comes before its level-2 parent in the input.
        vms.readFromJon(new JSONArray("[{id:'1',name:'视频',treeLevel:1,innerCode:'000001'},"
                + "{id:'3',name:'现场',treeLevel:3,innerCode:'000001000001000001'},"
                + "{id:'2',name:'新闻',treeLevel:2,innerCode:'000001000001'},{id:'4',name:'体育',treeLevel:2,innerCode:'000001000002'}]"));
        assertEquals(4, vms.mColumns.size());
        // 体育 stays at index 3, and its path still runs through the level-1 root even though a
        // grandchild came before it.
        assertEquals("视频>体育", vms.mColumns.get(3).getAbsolutePath());
    }

    @Test
    public void locationServiceKeepsTheLastFixUntilStopped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is started with a "type" extra of 1.
        Intent start = new Intent().putExtra("type", 1);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the simulated fix is stored in the static Location.location.
        assertEquals(30.5, Location.location.getLatitude(), 0);
        service.destroy();
        fix.setLatitude(1);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the service is destroyed, a new fix no longer replaces the stored one.
        assertEquals(30.5, Location.location.getLatitude(), 0);
    }

    @Test
    public void timeLabelIsTheDurationInAnyZone() {
        // 3,661,000 ms is 1 h 1 min 1 s, shown as "01:01:01" whatever the default time zone is.
        assertEquals("01:01:01", AppUtils.formatTimeLabel(3661000));
    }

    @Test
    public void mediaIsGroupedByConsecutiveDay() {
        ArrayList<MediaInfo> list = new ArrayList<>();
        for (String day : new String[]{"2026-12-01", "2026-12-01", "2026-11-30"}) {
            MediaInfo m = new MediaInfo();
            m.setYmd(day);
            list.add(m);
        }
        ArrayList<Pickers> groups = PickerGroups.getPikerGroup(list);
        // The two equal days next to each other form one group, and the different day starts a
        // second group with its own day text.
        assertEquals(2, groups.size());
        assertEquals(2, groups.get(0).mediaInfos.size());
        assertEquals("2026-11-30", groups.get(1).times);
    }
}
