// Stand-in for librestreaming's AspectTextureView (me.lake.librestreaming.sample.ui): a TextureView that
// keeps the video's aspect ratio, mode 0 stretched to fit, 1 inside the given space, 2 covering it.
package me.lake.librestreaming.sample.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AspectTextureView extends TextureView {
    private int mode;
    private double ratio;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int mode, double ratio) {
        this.mode = mode;
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        if (mode == 0 || ratio <= 0 || w == 0 || h == 0) return;
        boolean wider = (double) w / h > ratio;
        if ((mode == 1) == wider) {
            w = (int) (h * ratio);
        } else {
            h = (int) (w / ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
