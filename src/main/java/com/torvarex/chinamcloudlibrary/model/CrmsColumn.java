package com.torvarex.chinamcloudlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A CRMS catalog (fastjson bean), and the base of the CMS and VMS ones; ApiTool.handle flattens
 * the tree, so the children stay empty.
 */
public class CrmsColumn implements ColumnInterface, Serializable {
    private String id;
    private String name;
    private String absolutePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public List<? extends CrmsColumn> getChildColumn() {
        return new ArrayList<>();
    }
}
