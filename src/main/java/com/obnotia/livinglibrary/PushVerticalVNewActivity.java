/*
 * Reuses the whole camera push screen and only forces portrait.
 */
package com.obnotia.livinglibrary;

import android.content.pm.ActivityInfo;

/** The portrait form of the camera push screen: the same screen held upright. */
public class PushVerticalVNewActivity extends PushActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after super.onResume, so every return to the screen forces portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
