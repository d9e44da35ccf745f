// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a filter object; nothing is rendered here.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    public GPUImageContrastFilter(float contrast) {
    }
}
