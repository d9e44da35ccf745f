/*
 * Stores the chosen video size and the live and recording camera choices as serialisable ints. The
 * fixed serialVersionUID keeps saved copies readable.
 */
package com.obnotia.livinglibrary.beans;

import java.io.Serializable;

/** Camera settings kept under "liveConfigs": 0 = rear camera, 1 = front; videoSizeType 1 = 1280x720, 2 = 960x540, else 640x368. */
public class LiveConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public int videoSizeType;
    public int liveCameraType;
    public int recordCameraType;
}
