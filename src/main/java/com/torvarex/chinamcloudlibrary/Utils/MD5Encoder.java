/*
 * Hands the text to StringSort.MD5Convert, so both always give the same digest.
 */
package com.torvarex.chinamcloudlibrary.Utils;

/**
 * MD5 of a text as 32 lowercase hex digits, used for upload ids and file names.
 */
public class MD5Encoder {

    public static String encode(String text) {
        return StringSort.MD5Convert(text);
    }
}
