/*
 * Holds fixed build-variant constants and motion-filter factory hooks; with BUILDTYPE set to
 * BUILD_NORMAL, every factory here returns null and initMotionSdk returns false, so callers
 * receive no motion, eye-scale or face-slim filter.
 */
package com.tencent.liteav.builds;

import android.content.Context;

import com.tencent.liteav.beauty.b.ant;

public class TXCBuildsUtil
{
    public static final String BUILD_VERSION = "NORMAL";
    public static final int BUILD_NORMAL = 0;
    public static final int BUILD_PITU   = 1;
    public static final int BUILDTYPE  = BUILD_NORMAL;

    public static volatile boolean _PituInit = false;

    public static boolean initMotionSdk(Context context) {
        return false;
    }

    public static ant createMotionFilter(Context context) {
        return null;
    }

    public static ant createEyeScaleFilter() {
        return null;
    }

    public static ant createFaceSlimFilter() {
        return null;
    }
}
