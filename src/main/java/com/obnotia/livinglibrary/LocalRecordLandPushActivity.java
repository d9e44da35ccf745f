/*
 * Runs the local recorder locked to landscape.
 */
package com.obnotia.livinglibrary;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/** The local recorder held sideways; it does not turn again while open. */
public class LocalRecordLandPushActivity extends LocalRecordPushActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Both settings are made before super.onCreate, so the parent's setup already sees
        // landscape and canAutoJump set to false.
        canAutoJump = false;
        super.onCreate(savedInstanceState);
    }
}
