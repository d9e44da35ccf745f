/*
 * Callback with no arguments that FloatLayout calls when a touch counts as a tap.
 */
package com.torvarex.zalsatia.tencentlivesdk.floating.util;

public interface FloatClickListener {

    void onClick();

}
