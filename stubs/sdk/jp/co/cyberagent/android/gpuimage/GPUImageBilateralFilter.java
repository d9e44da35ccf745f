// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a filter object holding its parameters; nothing is rendered here.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBilateralFilter extends GPUImageFilter {
    private float distanceNormalizationFactor;

    public GPUImageBilateralFilter(float distanceNormalizationFactor) {
        this.distanceNormalizationFactor = distanceNormalizationFactor;
    }

    public void setDistanceNormalizationFactor(float distanceNormalizationFactor) {
        this.distanceNormalizationFactor = distanceNormalizationFactor;
    }
}
