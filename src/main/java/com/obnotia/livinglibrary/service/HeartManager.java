/*
 * Abstract base for the beat managers: subclasses keep a Context and implement start and reset.
 */
package com.obnotia.livinglibrary.service;

import android.content.Context;

/** Base of the alarm-driven beat managers. */
public abstract class HeartManager {
    protected Context ctx;

    public abstract void doOnStart();

    public abstract void reset();
}
