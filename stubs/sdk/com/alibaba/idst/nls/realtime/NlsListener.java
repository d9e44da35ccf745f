// Stand-in for Alibaba NLS realtime's NlsListener (com.alibaba.idst.nls.realtime): recognition results;
// status 0 result (a null response when recognition has finished), 1 recognizer error, 2 recording error, 4 nothing.
package com.alibaba.idst.nls.realtime;

import com.alibaba.idst.nls.realtime.internal.protocol.NlsResponse;

public interface NlsListener {
    void onRecognizingResult(int status, NlsResponse result);
}
