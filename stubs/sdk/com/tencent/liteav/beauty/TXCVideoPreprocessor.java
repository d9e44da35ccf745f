// Stand-in for Tencent LiteAV's TXCVideoPreprocessor (com.tencent.liteav.beauty), the beauty renderer:
// frames are left as they are.
package com.tencent.liteav.beauty;

import android.content.Context;

public class TXCVideoPreprocessor {

    public TXCVideoPreprocessor(Context context, boolean glContext) {
    }

    public int processFrame(byte[] data, int width, int height, int rotation, int inputFormat, int outputFormat) {
        return 0;
    }

    public void setBeautyLevel(int level) {
    }

    public void setWhitenessLevel(int level) {
    }

    public void setRuddyLevel(int level) {
    }

    public void release() {
    }
}
