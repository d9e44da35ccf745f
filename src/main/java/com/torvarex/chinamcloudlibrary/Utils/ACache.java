/*
 * Provides a file-backed object cache in a subfolder of the app's cache directory. Every call to
 * get makes a new instance over the same folder, so the files are the only shared state. put
 * serializes a value, and getAsObject reads it back.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small object cache: each key is one file of a serialized object under the app's cache folder.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // mkdirs runs on every get, so the folder is recreated if the system has cleared the
        // cache.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // A write that fails midway leaves no partial file behind for getAsObject to read.
            file(key).delete();
        }
    }

    /** The object stored under key, or null when there is none or it cannot be read. */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal; for example, "a" maps to "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
