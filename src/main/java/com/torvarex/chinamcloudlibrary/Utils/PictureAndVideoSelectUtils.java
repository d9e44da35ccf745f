/*
 * Builds a time-stamped file under DCIM/Camera, wraps it in a URI the camera app may write to, and
 * starts the capture intent. The returned path holds a photo only after the result for request
 * code 4 reports success.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PictureAndVideoSelectUtils {

    /** Request code of the camera result. */
    private static final int CAMERA_REQUEST = 4;

    /**
     * Opens the system camera to take a photo into DCIM/Camera and returns the path the photo will
     * have ("" when no camera app is there). The result comes back with request code 4.
     */
    public static String systemMainCamra(Activity activity) {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // The result is ignored, so an existing folder and a folder that cannot be created both
        // carry on.
        dir.mkdirs();
        // Names are unique only to the second, so two captures in the same second share one path.
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, CAMERA_REQUEST);
        } catch (ActivityNotFoundException e) {
            // No app can take the photo, so no path is returned.
            return "";
        }
        return file.getAbsolutePath();
    }
}
