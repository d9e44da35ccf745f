/*
 * Holds the id and name given at construction, plus the source column attached later through
 * setBaseColumn.
 */
package com.torvarex.newseditor.model;

import com.torvarex.chinamcloudlibrary.model.ColumnInterface;

/**
 * 栏目树中的一项（id、名称及原栏目）
 */
public class TypeBean {

    private int id;
    private String name;
    private ColumnInterface baseColumn;

    public TypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setBaseColumn(ColumnInterface baseColumn) {
        this.baseColumn = baseColumn;
    }
}
