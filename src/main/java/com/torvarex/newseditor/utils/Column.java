/*
 * Static caches of column lists for the three systems, plus a separate CMS list; clearAll empties
 * all four together, and every user of these fields sees the same lists.
 */
package com.torvarex.newseditor.utils;

import com.torvarex.chinamcloudlibrary.model.CrmsColumn;
import com.torvarex.newseditor.model.CmsColumn;
import com.torvarex.newseditor.model.VmsColumn;

import java.util.ArrayList;
import java.util.List;

public class Column {

    public static List<CrmsColumn> crms = new ArrayList<CrmsColumn>();
    public static List<CmsColumn> cms = new ArrayList<CmsColumn>();
    public static List<VmsColumn> vms = new ArrayList<VmsColumn>();

    public static ArrayList<CmsColumn> cmsLib = new ArrayList<>();

    public static void clearAll() {
        crms.clear();
        cms.clear();
        vms.clear();
        cmsLib.clear();
    }

}
