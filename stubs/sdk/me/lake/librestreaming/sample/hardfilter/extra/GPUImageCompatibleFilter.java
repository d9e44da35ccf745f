// Stand-in for librestreaming's GPUImageCompatibleFilter (me.lake.librestreaming.sample.hardfilter.extra):
// a hard video filter wrapping a GPUImage filter.
package me.lake.librestreaming.sample.hardfilter.extra;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class GPUImageCompatibleFilter<T extends GPUImageFilter> extends BaseHardVideoFilter {
    /**
     * Only held here; librestreaming's version also initialises and draws it.
     */
    private final T filter;

    public GPUImageCompatibleFilter(T filter) {
        this.filter = filter;
    }

    public T getGPUImageFilter() {
        return filter;
    }
}
