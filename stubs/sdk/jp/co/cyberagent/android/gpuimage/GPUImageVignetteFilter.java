// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a filter object; nothing is rendered here.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
    }
}
