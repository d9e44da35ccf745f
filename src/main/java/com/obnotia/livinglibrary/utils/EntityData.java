/*
 * Groups string constants in one place so every screen uses the same spelling of each key.
 */
package com.obnotia.livinglibrary.utils;

/** Bundle keys of the push screens and the room status that shows the live badge. */
public class EntityData {
    public static final String PREPARETASK = "prepareTask";
    public static final String RATEINDEX = "rateIndex";
    public static final String FPS = "fps";
    public static final String Room_state = "live";
}
