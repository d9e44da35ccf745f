/*
 * Tells whether the configured tenantid string resource matches one of a set of tenant resource
 * strings.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.content.Context;

import com.ixnevex.cloud.ijkplayer.R;

public class JiNanTenant {


    public static boolean isJiNanAll(Context context) {
        String tenant = context.getResources().getString(R.string.tenantid);
        // True when tenantid equals any of the three tenant resources.
        if (tenant.equals(context.getResources().getString(R.string.tenant_jinan_quanchenghuidu)) ||
                tenant.equals(context.getResources().getString(R.string.tenant_jinan_quancheng)) ||
                tenant.equals(context.getResources().getString(R.string.tenant_jinan_dangjian))) {

            return true;
        } else {
            return false;
        }
    }

    public static boolean isJiNanQunCheng(Context context) {
        String tenant = context.getResources().getString(R.string.tenantid);
        // Checks only the first two of those tenants, so any tenant accepted here is also accepted
        // by isJiNanAll.
        if (tenant.equals(context.getResources().getString(R.string.tenant_jinan_quanchenghuidu)) ||
                tenant.equals(context.getResources().getString(R.string.tenant_jinan_quancheng))) {

            return true;
        } else {
            return false;
        }
    }
}
