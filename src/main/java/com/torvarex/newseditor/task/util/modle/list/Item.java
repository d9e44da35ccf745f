/*
 * Holds one task record as a plain bean and lets it travel through an Android Parcel.
 * writeToParcel writes every field in one fixed sequence, and the Parcel constructor reads them
 * back in that same sequence. The plans list, the steps object and the userByCreateName object are
 * nested through their own Parcelable implementations. CREATOR is what Parcel calls to rebuild
 * Item instances and arrays of them.
 */
package com.torvarex.newseditor.task.util.modle.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Item implements Parcelable {

    private String config_column_id;
    private String config_column_name;
    private String config_task_code;
    private String config_task_id;
    private String config_task_name;
    private String create_name;
    private String create_user_id;
    private long created_at;
    private String current_step_id;
    private String exec_name;
    private String exec_user_id;
    private String group_id;
    private int id;
    private String plan_id;
    /**
     * This may be null. writeTypedList and createTypedArrayList carry a null list through as null,
     * and each element is written by Plan's own writeToParcel.
     */
    private List<Plan> plans;
    private int sort_order;
    private int status;
    /**
     * This nested object is written with writeParcelable, which records its class name so
     * readParcelable can rebuild it. A null value comes back as null.
     */
    private Steps steps;
    private String task_data;
    private String task_info;
    private String title;
    private long updated_at;
    private long ended_at;
    private String place;
    private String xcontent_node;

    private UserByCreateName userByCreateName;

    public UserByCreateName getUserByCreateName() {
        return userByCreateName;
    }

    public void setUserByCreateName(UserByCreateName userByCreateName) {
        this.userByCreateName = userByCreateName;
    }

    public String getXcontent_node() {
        return xcontent_node;
    }

    public void setXcontent_node(String xcontent_node) {
        this.xcontent_node = xcontent_node;
    }

    public String getConfig_column_id() {
        return config_column_id;
    }

    public void setConfig_column_id(String config_column_id) {
        this.config_column_id = config_column_id;
    }

    public String getConfig_column_name() {
        return config_column_name;
    }

    public void setConfig_column_name(String config_column_name) {
        this.config_column_name = config_column_name;
    }

    public String getConfig_task_code() {
        return config_task_code;
    }

    public void setConfig_task_code(String config_task_code) {
        this.config_task_code = config_task_code;
    }

    public String getConfig_task_id() {
        return config_task_id;
    }

    public void setConfig_task_id(String config_task_id) {
        this.config_task_id = config_task_id;
    }

    public String getConfig_task_name() {
        return config_task_name;
    }

    public void setConfig_task_name(String config_task_name) {
        this.config_task_name = config_task_name;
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

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSteps(Steps steps) {
        this.steps = steps;
    }

    public Steps getSteps() {
        return steps;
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores values without field names, so the reader depends only on position. Inserting,
     * removing or reordering a write without the matching change in the Parcel constructor shifts
     * every later value; for example, a readLong would then consume bytes that were written for a
     * String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.config_column_id);
        dest.writeString(this.config_column_name);
        dest.writeString(this.config_task_code);
        dest.writeString(this.config_task_id);
        dest.writeString(this.config_task_name);

        dest.writeString(this.create_name);
        dest.writeString(this.create_user_id);
        // Timestamps go out with writeLong and come back with readLong. Using a different width in
        // only one of the two places misaligns everything after it.
        dest.writeLong(this.created_at);
        dest.writeString(this.current_step_id);
        dest.writeString(this.exec_name);

        dest.writeString(this.exec_user_id);
        dest.writeString(this.group_id);
        dest.writeInt(this.id);
        dest.writeString(this.plan_id);
        // The typed list writes its size first, or -1 for null, followed by each Plan in turn.
        dest.writeTypedList(this.plans);

        dest.writeInt(this.sort_order);
        dest.writeInt(this.status);
        dest.writeParcelable(this.steps, flags);
        dest.writeString(this.task_data);
        dest.writeString(this.task_info);
        dest.writeString(this.title);
        dest.writeLong(this.updated_at);
        dest.writeLong(this.ended_at);
        dest.writeString(this.place);
        dest.writeString(this.xcontent_node);
        // userByCreateName is the last value written. A field added at the end must also be read
        // after userByCreateName in the Parcel constructor.
        dest.writeParcelable(this.userByCreateName, flags);
    }

    /**
     * Leaves Strings and nested objects null and numbers at 0, for callers that fill the fields
     * through setters.
     */
    public Item() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them, pairing readString,
     * readLong and readInt with the matching writes.
     */
    protected Item(Parcel in) {
        this.config_column_id = in.readString();
        this.config_column_name = in.readString();
        this.config_task_code = in.readString();
        this.config_task_id = in.readString();
        this.config_task_name = in.readString();

        this.create_name = in.readString();
        this.create_user_id = in.readString();
        this.created_at = in.readLong();
        this.current_step_id = in.readString();
        this.exec_name = in.readString();

        this.exec_user_id = in.readString();
        this.group_id = in.readString();
        this.id = in.readInt();
        this.plan_id = in.readString();
        // Plan.CREATOR builds each element. A list written as null comes back as null rather than
        // as an empty list.
        this.plans = in.createTypedArrayList(Plan.CREATOR);

        this.sort_order = in.readInt();
        this.status = in.readInt();
        // The class loader of Steps is passed so that the class name stored in the Parcel can be
        // resolved to the nested type.
        this.steps = in.readParcelable(Steps.class.getClassLoader());
        this.task_data = in.readString();
        this.task_info = in.readString();
        this.title = in.readString();
        this.updated_at = in.readLong();
        this.ended_at = in.readLong();
        this.place = in.readString();
        this.xcontent_node = in.readString();
        this.userByCreateName = in.readParcelable(UserByCreateName.class.getClassLoader());
    }

    /**
     * Static CREATOR that Parcel looks up to rebuild Item objects. It is also what lets Item
     * appear inside other typed lists or arrays.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills it.
            return new Item[size];
        }
    };
}
