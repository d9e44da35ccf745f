// Stand-in for Tencent AV SDK's AVView (com.tencent.av.sdk): the video source of a granted view.
package com.tencent.av.sdk;

public class AVView {
    public int videoSrcType;
}
