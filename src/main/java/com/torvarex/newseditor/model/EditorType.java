/*
 * Holds one editor media item and builds its upload path from the attached MediaInfo: a random
 * file name under a date folder, with the root folder chosen by the FTP type.
 */
package com.torvarex.newseditor.model;

import com.torvarex.chinamcloudlibrary.Utils.StringUtils;
import com.torvarex.chinamcloudlibrary.model.FtpInfo;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.utils.AppUtils;

import java.util.UUID;

public class EditorType {
    public MediaInfo info;
    public String videoString;
    public String path;
    public String thumbnailPath;
    public String id;

    public String setPath() {
        if (info != null) {

            String name = AppUtils.getExpandName(info.getPath());

            long curTime = System.currentTimeMillis();

            String myPath;

            // Example: a UUID's 36 characters lose their four hyphens, leaving 32, and then a dot
            // and the value from getExpandName are appended.
            name = UUID.randomUUID().toString().replace("-", "") + "." + name;

            // Needs info.ftpInfo to be set; only FtpInfo.FtpCms selects the /upload/Image/mrtp/
            // root, and every other type uses /rongheApp/.
            if (info.ftpInfo.type == FtpInfo.FtpCms) {
                myPath = "/upload/Image/mrtp/" + StringUtils.swapDateToStr(curTime) + "/" + name;
            } else {
                myPath = "/rongheApp/" + StringUtils.swapDateToStr(curTime) + "/" + name;
            }

            path = myPath;
        }
        // With no info, the earlier path is returned unchanged and may be null; each call that has
        // info makes a new random name.
        return path;
    }
}
