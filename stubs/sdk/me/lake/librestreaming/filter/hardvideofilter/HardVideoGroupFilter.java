// Stand-in for librestreaming's HardVideoGroupFilter (me.lake.librestreaming.filter.hardvideofilter):
// filters chained in list order, each in a FilterWrapper.
package me.lake.librestreaming.filter.hardvideofilter;

import java.util.LinkedList;
import java.util.List;

public class HardVideoGroupFilter extends BaseHardVideoFilter {
    private final LinkedList<FilterWrapper> filterWrappers = new LinkedList<>();

    /**
     * An empty list gives an empty group here; the library throws IllegalArgumentException.
     */
    public HardVideoGroupFilter(List<BaseHardVideoFilter> filters) {
        for (BaseHardVideoFilter f : filters) {
            filterWrappers.add(new FilterWrapper(f));
        }
    }

    public LinkedList<FilterWrapper> getFilterWrappers() {
        return filterWrappers;
    }

    public static class FilterWrapper {
        public BaseHardVideoFilter filter;

        FilterWrapper(BaseHardVideoFilter filter) {
            this.filter = filter;
        }
    }
}
