/*
 * Holds the account's session, identity, group, picture, role and device fields. AppContext saves
 * and restores the whole object through Java serialisation.
 */
package com.obnotia.livinglibrary.beans;

import java.io.Serializable;

/** The Fly live account, as the login reply's params give it. */
public class UserInfo implements Serializable {
    /**
     * Java serialisation rejects a saved copy whose serialVersionUID differs, so changing this
     * value makes reading an existing saved account fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String session_id, login_name, user_name, password, group_code, group_name, user_pic, user_role, device_id;
    private int is_has_face;

    /**
     * RetrofitHelper sends session_id, login_name and group_code with every Fly call; on an empty
     * account these values are null.
     */
    public String getSession_id() { return session_id; }
    public void setSession_id(String session_id) { this.session_id = session_id; }
    public String getLogin_name() { return login_name; }
    public void setLogin_name(String login_name) { this.login_name = login_name; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public void setPassword(String password) { this.password = password; }
    public String getGroup_code() { return group_code; }
    public void setGroup_code(String group_code) { this.group_code = group_code; }
    public void setGroup_name(String group_name) { this.group_name = group_name; }
    public String getUser_pic() { return user_pic; }
    public void setUser_pic(String user_pic) { this.user_pic = user_pic; }
    public void setUser_role(String user_role) { this.user_role = user_role; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public void setIs_has_face(int is_has_face) { this.is_has_face = is_has_face; }
}
