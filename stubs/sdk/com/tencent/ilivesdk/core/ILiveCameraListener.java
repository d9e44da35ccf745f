// Stand-in for Tencent iLiveSDK's camera callbacks (com.tencent.ilivesdk.core).
package com.tencent.ilivesdk.core;

public interface ILiveCameraListener {
    void onCameraEnable(int cameraId);

    void onCameraDisable(int cameraId);

    void onCameraPreviewChanged(int cameraId);
}
