/*
 * Hides pickers whose backing services are not configured, by checking settings in the shared
 * AppConfigs.config, which must be loaded before any call. Each method only ever sets the view to
 * GONE and never makes it visible again.
 */
package com.torvarex.newseditor.utils;

import android.text.TextUtils;
import android.view.View;

public class HideViewUtils {

    /**
     * 隐藏本地选择
     */
    public static void hideLocalPiker(View view) {
        // The local picker is hidden if any one of these four CRMS and workflow settings is empty.
        if (TextUtils.isEmpty(AppConfigs.config.getCRMSFTPURL()) ||
                TextUtils.isEmpty(AppConfigs.config.getCRMSPANFU()) ||
                TextUtils.isEmpty(AppConfigs.config.getWorkflowapi()) ||
                TextUtils.isEmpty(AppConfigs.config.getCRMSFTPiswindows())) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideLocalPiker2(View view) {
        // The settings required depend on the upload scheme; the workflow API is required in every
        // branch.
        if (AppConfigs.config.getUploadmode() == Constant.UPLOAD_SCHEME_CRMS) {
            if (TextUtils.isEmpty(AppConfigs.config.getCRMSapi()) ||
                    TextUtils.isEmpty(AppConfigs.config.getWorkflowapi())) {
                view.setVisibility(View.GONE);
            }
        } else if (AppConfigs.config.getUploadmode() == Constant.UPLOAD_SCHEME_CMS_VMS) {
            if (TextUtils.isEmpty(AppConfigs.config.getCMSjieko()) ||
                    TextUtils.isEmpty(AppConfigs.config.getVMSapi()) ||
                    TextUtils.isEmpty(AppConfigs.config.getWorkflowapi())) {
                view.setVisibility(View.GONE);
            }
        } else if (AppConfigs.config.getUploadmode() == Constant.UPLOAD_SCHEME_MIXED ) {
            // Mixed mode checks the CMS interface and the CRMS API, but not the VMS API.
            if (TextUtils.isEmpty(AppConfigs.config.getCMSjieko()) ||
                    TextUtils.isEmpty(AppConfigs.config.getCRMSapi()) ||
                    TextUtils.isEmpty(AppConfigs.config.getWorkflowapi())) {
                view.setVisibility(View.GONE);
            }
        } else {
            // Any other upload mode falls back to the requirements of scheme one.
            if (TextUtils.isEmpty(AppConfigs.config.getCRMSapi()) ||
                    TextUtils.isEmpty(AppConfigs.config.getWorkflowapi())) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏文章库选择
     */
    public static void hideArticlePiker(View view) {
        // The article library needs all six CMS and VMS settings; the workflow API is not checked
        // here.
        if (TextUtils.isEmpty(AppConfigs.config.getCMSjieko()) ||
                TextUtils.isEmpty(AppConfigs.config.getCMSapi()) ||
                TextUtils.isEmpty(AppConfigs.config.getCMSFTPURL()) ||
                TextUtils.isEmpty(AppConfigs.config.getVMSapi()) ||
                TextUtils.isEmpty(AppConfigs.config.getVMSpartnerToken()) ||
                TextUtils.isEmpty(AppConfigs.config.getVMSFTPURL())) {
            view.setVisibility(View.GONE);
        }
    }

}
