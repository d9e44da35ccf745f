/*
 * One static, app-wide, mutable MediaInfo list shared by any caller.
 */
package com.torvarex.newseditor.utils;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;

import java.util.ArrayList;

/**
 * 存储当前上传文件
 */

public class UploadUtils {
    public static ArrayList<MediaInfo> mediaInfos=new ArrayList<>();
}
