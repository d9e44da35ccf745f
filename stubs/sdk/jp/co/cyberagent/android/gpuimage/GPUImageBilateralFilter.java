// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a filter object; nothing is rendered here.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBilateralFilter extends GPUImageFilter {

    /**
     * The factor is dropped, unlike GPUImage, which keeps it for the shader.
     */
    public GPUImageBilateralFilter(float distanceNormalizationFactor) {
    }

    public void setDistanceNormalizationFactor(float distanceNormalizationFactor) {
    }
}
