/*
 * Carries createTask's reply as the Gson converter fills it; only the push address can be replaced
 * afterwards.
 */
package com.obnotia.livinglibrary.beans;

/** Reply of createTask: the RTMP push address (input), the task id and the director's camera slot (cid). */
public class CreateTask {
    private String input, task_id;
    private int cid;

    public String getInput() { return input; }
    public void setInput(String input) { this.input = input; }
    public String getTask_id() { return task_id; }
    public int getCid() { return cid; }
}
