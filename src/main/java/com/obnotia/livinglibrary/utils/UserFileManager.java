/*
 * Stores and loads Java-serialized objects in the app's files directory, using the key itself as
 * the file name. A missing or unreadable file reads as null, a write reports success as a boolean,
 * and delete removes the file.
 */
package com.obnotia.livinglibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps serialized objects in the app's private files, one file per key. */
public class UserFileManager {

    /** Returns the stored object, or null when there is none or it cannot be read. */
    public static Object readSerializableObject(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any existing file for the key is overwritten. Any failure, including an object graph that
     * cannot be serialized, returns false.
     */
    public static boolean saveSerializableObject(Context context, Serializable object, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void delete(Context context, String key) {
        // The result of delete is ignored, so a missing file is simply a no-op.
        new File(context.getFilesDir(), key).delete();
    }
}
