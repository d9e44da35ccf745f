/*
 * Defines three mutable static integer codes, valued 1, 2 and 3.
 */
package com.torvarex.newseditor.utils;

public class LiveImageWordUtils {
    public static int CODE_WORD = 1;
    public static int CODE_IMAGE_WORD = 2;
    public static int CODE_VIDEO = 3;
}
