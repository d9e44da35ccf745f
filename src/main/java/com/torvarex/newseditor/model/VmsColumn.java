package com.torvarex.newseditor.model;

import com.torvarex.chinamcloudlibrary.model.ColumnInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A VMS catalog (fastjson bean); a child's innerCode is its parent's plus 6 characters.
 */
public class VmsColumn implements ColumnInterface {
    private String id;
    private String name;
    private String absolutePath;
    private int treeLevel;
    private String innerCode;
    public List<VmsColumn> childColumn = new ArrayList<>();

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

    public int getTreeLevel() {
        return treeLevel;
    }

    public void setTreeLevel(int treeLevel) {
        this.treeLevel = treeLevel;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public List<VmsColumn> getChildColumn() {
        return childColumn;
    }
}
