/*
 * Builds task API URLs as base address, route and optional id, then a query beginning with the
 * configured group_id, to which append adds more pairs.
 */
package com.torvarex.newseditor.task.util.api;

import com.torvarex.newseditor.utils.AppConfigs;

public class TaskStringBuffer {
    private StringBuffer stringBuffer = new StringBuffer();

    public TaskStringBuffer(String route) {
        this(route, "");
    }

    public TaskStringBuffer(String route, String task_id) {
        stringBuffer.append(AppConfigs.config.getCommandApi())
                .append(route)
                .append(task_id)
                .append("?")
                .append("group_id").append("=").append(AppConfigs.config.getCMCGroupId());
    }

    public TaskStringBuffer append(String key, Object value) {
        // Values are added as their String.valueOf text with no encoding, so a null becomes
        // "null".
        stringBuffer.append("&").append(key).append("=").append(value);
        return this;
    }

    @Override
    public String toString() {
        return stringBuffer.toString();
    }
}
