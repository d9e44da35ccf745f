/*
 * Lets presenters read the session id, turn a loading state on and off, and show messages.
 */
package com.obnotia.livinglibrary.base;

/** What every presenter may ask of its screen. */
public interface BaseView {
    String getSessionId();

    void showLoading();

    void hideLoading();

    void tips(String tips);

    void tips(int tips);
}
