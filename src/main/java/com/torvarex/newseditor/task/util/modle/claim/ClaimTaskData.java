/*
 * Plain bean holding the values of one claimed task. It has a getter and setter per field and no
 * logic of its own, and ClaimTaskBean exposes it through getData. Unlike Item, it carries no
 * plans, steps, xcontent_node or column and task names, and it is not Parcelable, so it cannot be
 * put into a Parcel as it stands.
 */
package com.torvarex.newseditor.task.util.modle.claim;

/**
 * Unset String fields stay null and unset numeric fields stay 0. Callers reading the getters
 * cannot tell an absent number from a real 0.
 */
public class ClaimTaskData {

    /**
     * Identifiers such as config_column_id, current_step_id, group_id and plan_id are Strings
     * here. By contrast, id and config_task_id are ints, so comparing them against each other
     * needs a conversion.
     */
    private String config_column_id;

    private String create_name;

    private String create_user_id;

    private String current_step_id;

    private String exec_name;

    private String exec_user_id;

    private String group_id;

    private String plan_id;

    /**
     * sort_order, id and status are primitives, so a value that was never set reads as 0 rather
     * than null.
     */
    private int sort_order;

    private int id;

    private int status;


    /**
     * This is an int here, while Item declares config_task_id as a String. Code that copies
     * between the two classes must convert, and that conversion fails on a non-numeric String.
     */
    private int config_task_id;                 //The specification id of the task

    private String task_data;

    private String task_info;                   //Task Show information

    private String title;                       //Task Name

    /**
     * created_at, updated_at and ended_at are longs that this class stores as given without any
     * conversion. Their unit is whatever the source supplied.
     */
    private long created_at;                    //Creation time

    private long updated_at;                    //update time

    /**
     * There is no separate flag for a task that has not ended; an ended_at that was never set
     * simply reads as 0.
     */
    private long ended_at;

    private String place;

    public String getConfig_column_id() {
        return config_column_id;
    }

    public void setConfig_column_id(String config_column_id) {
        this.config_column_id = config_column_id;
    }

    public String getCreate_name() {
        return create_name;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCurrent_step_id() {
        return current_step_id;
    }

    public void setCurrent_step_id(String current_step_id) {
        this.current_step_id = current_step_id;
    }

    public String getExec_name() {
        return exec_name;
    }

    public void setExec_name(String exec_name) {
        this.exec_name = exec_name;
    }

    public String getExec_user_id() {
        return exec_user_id;
    }

    public void setExec_user_id(String exec_user_id) {
        this.exec_user_id = exec_user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getConfig_task_id() {
        return config_task_id;
    }

    public void setConfig_task_id(int config_task_id) {
        this.config_task_id = config_task_id;
    }

    public String getTask_data() {
        return task_data;
    }

    public void setTask_data(String task_data) {
        this.task_data = task_data;
    }

    public String getTask_info() {
        return task_info;
    }

    public void setTask_info(String task_info) {
        this.task_info = task_info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public long getEnded_at() {
        return ended_at;
    }

    public void setEnded_at(long ended_at) {
        this.ended_at = ended_at;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
