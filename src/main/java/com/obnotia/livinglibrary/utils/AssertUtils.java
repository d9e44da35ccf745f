/*
 * Reads a whole text asset into a string and turns any failure into an empty result.
 */
package com.obnotia.livinglibrary.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssertUtils {
    /** The text of an asset, or "" when it is missing. */
    public static String getFromAssets(Resources resources, String fileName) {
        try (InputStream in = resources.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Bytes are gathered first and decoded once at the end, so a UTF-8 character split
            // across two 4 KB reads stays whole.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // An empty asset also gives "", so callers cannot tell it apart from a missing one.
            return "";
        }
    }
}
