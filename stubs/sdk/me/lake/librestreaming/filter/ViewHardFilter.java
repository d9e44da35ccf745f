// Stand-in for this librestreaming fork's ViewHardFilter (me.lake.librestreaming.filter): the overlay filter
// (text and map icons of a FakeView); the edit calls are accepted, nothing is rendered here.
package me.lake.librestreaming.filter;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class ViewHardFilter extends BaseHardVideoFilter {
    public ViewHardFilter(FakeView view) {
    }

    public void updateIconsEditStatus(boolean editing) {
    }

    public void showTextFrame() {
    }
}
