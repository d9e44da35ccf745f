/*
 * Status-count reply data: a list of status and count pairs, both ints that default to 0 when
 * missing. Nothing here checks that each status appears only once.
 */
package com.torvarex.newseditor.task.util.modle.list;

import java.util.List;

/**
 * "data" of the status-count reply: one count per task status.
 */
public class TaskStatusCountData {
    private List<StatusCount> items;

    public List<StatusCount> getItems() {
        return items;
    }

    public void setItems(List<StatusCount> items) {
        this.items = items;
    }

    public static class StatusCount {
        private int status;
        private int count;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
