/*
 * Wraps every reply: the status code, a message and the typed result, e.g. PrepareTask for
 * prepareTask.
 */
package com.obnotia.livinglibrary.http;

/** Fly API envelope: code 10000 means success, params holds the result. */
public class HttpResponse<T> {
    private int code;
    private String message;
    private T params;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public T getParams() { return params; }
}
