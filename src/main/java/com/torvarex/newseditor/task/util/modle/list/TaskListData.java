/*
 * One page of the task list: the items, plus a Meta block that the fastjson JSONField annotation
 * maps from the key "_meta".
 */
package com.torvarex.newseditor.task.util.modle.list;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * "data" of the task list reply: one page of items and the paging block "_meta".
 */
public class TaskListData {
    private List<Item> items;
    @JSONField(name = "_meta")
    private Meta _meta;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Meta get_meta() {
        return _meta;
    }

    public void set_meta(Meta _meta) {
        this._meta = _meta;
    }
}
