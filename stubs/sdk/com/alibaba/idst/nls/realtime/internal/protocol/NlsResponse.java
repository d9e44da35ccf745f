// Stand-in for Alibaba NLS realtime's NlsResponse (com.alibaba.idst.nls.realtime.internal.protocol):
// a recognized sentence; endTime is -1 while the sentence goes on.
package com.alibaba.idst.nls.realtime.internal.protocol;

public class NlsResponse {
    private final Result result = new Result();
    /**
     * Never set in this stub; the SDK fills these from the recognizer's reply.
     */
    private int sentenceId, sentenceStatusCode, endTime = -1;

    public static class Result {
        private String text;

        public String getText() {
            return text;
        }
    }

    public Result getResult() {
        return result;
    }

    public String getText() {
        return result.text;
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public int getSentenceStatusCode() {
        return sentenceStatusCode;
    }

    public int getEndTime() {
        return endTime;
    }
}
