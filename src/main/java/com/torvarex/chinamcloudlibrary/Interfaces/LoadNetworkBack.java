/*
 * Declares the three result callbacks of a request, generic in the parser type.
 */
package com.torvarex.chinamcloudlibrary.Interfaces;

import org.json.JSONException;

/**
 * Result of an HttpHelper request: Suceess with the filled parser for a JSON reply, otherData with
 * the text of any other reply, Failure with the error when the request failed.
 */
public interface LoadNetworkBack<T> {

    /**
     * May throw JSONException, so the caller must handle parsing errors raised while data is read.
     */
    void Suceess(T data) throws JSONException;

    void Failure(Object data);

    void otherData(String json);
}
