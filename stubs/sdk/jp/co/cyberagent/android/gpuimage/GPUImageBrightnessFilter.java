// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a filter object holding its parameters; nothing is rendered here.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
