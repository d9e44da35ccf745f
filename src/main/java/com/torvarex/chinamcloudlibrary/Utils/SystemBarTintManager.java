/*
 * Constructing one has no effect; the activity is neither kept nor changed.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.app.Activity;

/**
 * Tints a translucent status bar; no caller sets a tint, so there is nothing to draw.
 */
public class SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
    }
}
