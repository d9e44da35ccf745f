/*
 * Checked exception for a failed API result; only the message text reaches Exception.
 */
package com.obnotia.livinglibrary.http;

public class ApiException extends Exception {
    public ApiException(int resultCode, String msg) {
        super(msg);
    }
}
