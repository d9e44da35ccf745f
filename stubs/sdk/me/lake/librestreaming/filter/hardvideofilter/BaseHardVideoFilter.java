// Stand-in for librestreaming's BaseHardVideoFilter (me.lake.librestreaming.filter.hardvideofilter):
// the type of the filters handed to RESClient; nothing is rendered here.
package me.lake.librestreaming.filter.hardvideofilter;

public abstract class BaseHardVideoFilter {
}
