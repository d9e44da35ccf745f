// Stand-in for Pgyer's crash reporting service (com.pgyersdk.crash): registering is accepted; nothing is reported.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    public static void register(Context context) {
    }
}
