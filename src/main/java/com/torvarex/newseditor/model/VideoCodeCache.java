/*
 * Groups a videoCode, a pic string and an id as public fields.
 */
package com.torvarex.newseditor.model;

public class VideoCodeCache {
    public String videoCode;
    public String pic;
    public String id;
}
