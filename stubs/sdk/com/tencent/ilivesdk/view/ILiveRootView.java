// Stand-in for Tencent iLiveSDK's ILiveRootView (com.tencent.ilivesdk.view), the video renderer of one user:
// a black tile showing the user's identifier (no video is rendered here).
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ILiveRootView extends FrameLayout {
    private final TextView label;
    private String identifier;

    public ILiveRootView(Context context) {
        super(context);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
    }

    public void initViews() {
        setBackgroundColor(Color.BLACK);
        if (label.getParent() == null) addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean render(String identifier, int srcType) {
        this.identifier = identifier;
        label.setText(identifier);
        return true;
    }

    public String getIdentifier() {
        return identifier;
    }
}
