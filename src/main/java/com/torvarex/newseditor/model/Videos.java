/*
 * Adds a title, a JSONObject video and an imagePath to CmsImageColumn.
 */
package com.torvarex.newseditor.model;

import org.json.JSONObject;

public class Videos  extends CmsImageColumn{
    public String title;
    public JSONObject video;
    public String imagePath;
}
