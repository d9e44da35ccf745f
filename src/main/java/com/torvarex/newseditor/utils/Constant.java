/*
 * Shared codes: task type strings, task status values (where -1 marks deletion), and the upload
 * scheme numbers that HideViewUtils compares with the configured upload mode.
 */
package com.torvarex.newseditor.utils;

public interface Constant {

    //新媒包括：电视台新增任务、采访器材申请、网络新增任务
    String TASK_CODE_TV = "tv_broadcast";
    String TASK_CODE_INTERVIEW = "inter_view";
    String TASK_CODE_INTERNET = "rich_doc";
    int TASK_STATUS_DISABLE = 0;
    int TASK_STATUS_BE_READY = 1;
    int TASK_STATUS_CLAIMED = 2;
    int TASK_STATUS_COMPLETE = 3;
    int TASK_STATUS_DELETE = -1;

    int UPLOAD_SCHEME_CRMS = 1;            //方案一使用crms
    int UPLOAD_SCHEME_CMS_VMS = 2;         //方案二使用cms和vms
    int UPLOAD_SCHEME_MIXED = 3;         //方案三使用crms和cms、vms
}
