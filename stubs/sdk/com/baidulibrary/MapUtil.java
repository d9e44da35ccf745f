// Stand-in for the Baidu map helper library (com.baidulibrary): initialising the map SDK, which is not present.
package com.baidulibrary;

import android.content.Context;

public class MapUtil {
    public static void initialize(Context context) {
    }
}
