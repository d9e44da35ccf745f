/*
 * Extends the CRMS column with a tree level, an inner code and a child list, which getChildColumn
 * exposes directly.
 */
package com.torvarex.newseditor.model;

import com.torvarex.chinamcloudlibrary.model.CrmsColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * A VMS catalog (fastjson bean); a child's innerCode is its parent's plus 6 characters.
 */
public class VmsColumn extends CrmsColumn {
    private int treeLevel;
    private String innerCode;
    /**
     * Starts as an empty list, and getChildColumn returns this same list, not a copy, so edits to
     * it change the tree.
     */
    public List<VmsColumn> childColumn = new ArrayList<>();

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

    @Override
    public List<VmsColumn> getChildColumn() {
        return childColumn;
    }
}
