// Stand-in for librestreaming's OriginalHardVideoFilter (me.lake.librestreaming.filter.hardvideofilter):
// the pass-through filter; the shaders given are kept.
package me.lake.librestreaming.filter.hardvideofilter;

public class OriginalHardVideoFilter extends BaseHardVideoFilter {
    private final String vertexShader, fragmentShader;

    public OriginalHardVideoFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
