package com.obnotia.livinglibrary.beans;

/** Reply of the checkTask heartbeat (read by nobody). */
public class CheckTask {
    private String task_id;

    public String getTask_id() { return task_id; }
}
