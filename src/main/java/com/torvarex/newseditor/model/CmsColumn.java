package com.torvarex.newseditor.model;

import com.torvarex.chinamcloudlibrary.model.ColumnInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A CMS catalog (fastjson bean); ApiTool.handle flattens the tree, so the children stay empty.
 */
public class CmsColumn implements ColumnInterface, Serializable {
    private String id;
    private String name;
    private String absolutePath;
    private List<CmsColumn> childColumn = new ArrayList<>();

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

    public List<CmsColumn> getChildColumn() {
        return childColumn;
    }
}
