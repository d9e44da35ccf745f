package com.torvarex.newseditor.model;

/**
 * Named option whose selection flag starts false until set.
 */
public class LiveSettingBean {
    public String name;
    //true选中
    public boolean isSelect = false;
}
