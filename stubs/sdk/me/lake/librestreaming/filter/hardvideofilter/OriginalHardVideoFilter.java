// Stand-in for librestreaming's OriginalHardVideoFilter (me.lake.librestreaming.filter.hardvideofilter):
// the pass-through filter; nothing is rendered here, so the shaders given are not kept.
package me.lake.librestreaming.filter.hardvideofilter;

public class OriginalHardVideoFilter extends BaseHardVideoFilter {

    public OriginalHardVideoFilter(String vertexShader, String fragmentShader) {
    }
}
