/*
 * Single-method callback through which a token string is delivered.
 */
package com.torvarex.newseditor.interfaces;

public interface TokenListener {
    public void onOkay(String token);
}
