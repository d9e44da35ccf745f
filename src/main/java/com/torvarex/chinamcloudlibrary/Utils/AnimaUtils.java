/*
 * Plays a short entrance animation on a view.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimaUtils {

    /** Slides the view up from below its place while fading it in. */
    public static void animaUpOpen(View view, Context context) {
        AnimationSet set = new AnimationSet(true);
        // Y moves from one full view height below (1f relative to the view itself) back to its
        // laid-out position, while X stays put.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Setting the duration on the set gives both the slide and the fade the same 300 ms.
        set.setDuration(300);
        // Clearing first drops any animation still running, so the new one starts from the
        // beginning.
        view.clearAnimation();
        view.startAnimation(set);
    }
}
