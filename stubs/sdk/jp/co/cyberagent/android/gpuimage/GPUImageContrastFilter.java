// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a filter object holding its parameters; nothing is rendered here.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
