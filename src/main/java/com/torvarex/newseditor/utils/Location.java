/*
 * Keeps a Baidu BDLocation in a single static field for shared use.
 */
package com.torvarex.newseditor.utils;

import com.baidu.location.BDLocation;

/**
 * 百度定位
 */

public class Location {

    public static BDLocation location;

}
