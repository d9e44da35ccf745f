/*
 * The join and the digest share no state, so either can be called on its own from any thread.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pieces of the request signatures: the parameters sorted by key and joined as
 * "k1=v1&k2=v2" (a null value as ""), and the MD5 of a text as 32 lowercase hex digits (UTF-8).
 */
public class StringSort {

    public static String MD5Convert(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8 bytes, so non-ASCII text gives the same digest on any
            // UTF-8 client; null is hashed as the empty text.
            byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so every byte prints as
                // exactly two digits: -1 becomes 255, then "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this only turns the checked
            // exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /** The same entries, ordered by key. */
    public static Map<String, String> sortMap(Map<String, String> map) {
        // Keys compare as Java strings, so "B" sorts before "a"; a null key makes TreeMap throw.
        return new TreeMap<>(map);
    }

    /** "k1=v1&k2=v2" in key order. */
    public static String getHashMapSort(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Example: {c=null, b=2, a=1} gives "a=1&b=2&c="; an empty map gives an empty text, and
        // keys and values are written without URL encoding.
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }
}
