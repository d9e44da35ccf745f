// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a filter object; nothing is rendered here.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    /**
     * The brightness is dropped, unlike GPUImage, which keeps it.
     */
    public GPUImageBrightnessFilter(float brightness) {
    }

    public void setBrightness(float brightness) {
    }
}
