/*
 * Pairs a package name with a name, both given to the constructor.
 */
package com.torvarex.newseditor.model;

public class MapBean {
    public String packageName;
    public String name;

    public MapBean(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }
}
