// Stand-in for Alibaba NLS realtime's NlsRequest (com.alibaba.idst.nls.realtime.internal.protocol): the
// recognition settings and credentials, accepted by the stand-in client.
package com.alibaba.idst.nls.realtime.internal.protocol;

public class NlsRequest {
    /**
     * These store nothing in this stub, unlike the SDK.
     */
    public void setAppkey(String appkey) {
    }

    public void setResponseMode(String mode) {
    }

    public void setExtParams(String key, Object value) {
    }

    public void authorize(String accessKeyId, String accessKeySecret) {
    }
}
