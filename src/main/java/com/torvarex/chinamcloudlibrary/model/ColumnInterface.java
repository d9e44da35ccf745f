package com.torvarex.chinamcloudlibrary.model;

import java.util.List;

/**
 * A column (catalog) of a column tree: id, shown name, the path of names from the root, and the
 * children (never null; empty for a leaf).
 */
public interface ColumnInterface {

    String getId();

    String getName();

    void setName(String name);

    String getAbsolutePath();

    void setAbsolutePath(String absolutePath);

    List<? extends ColumnInterface> getChildColumn();
}
