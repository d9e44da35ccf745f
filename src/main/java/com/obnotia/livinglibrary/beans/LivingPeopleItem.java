/*
 * Holds a person's login name and display name, both read-only.
 */
package com.obnotia.livinglibrary.beans;

public class LivingPeopleItem {
    private String login_name, user_name;

    public String getLogin_name() { return login_name; }
    public String getUser_name() { return user_name; }
}
