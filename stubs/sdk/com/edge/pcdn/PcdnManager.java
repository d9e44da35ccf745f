// Stand-in for the PCDN SDK's PcdnManager (com.edge.pcdn), a peer CDN accelerator: starting it is accepted;
// media URLs are used as they are.
package com.edge.pcdn;

import android.content.Context;

public class PcdnManager {
    public static void start(Context context, String type, String token, String arg1, String arg2, String arg3) {
    }
}
