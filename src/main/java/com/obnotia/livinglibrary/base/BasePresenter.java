/*
 * Contract for presenters: attachView binds a BaseView, and detachView releases it.
 */
package com.obnotia.livinglibrary.base;

public interface BasePresenter<T extends BaseView> {
    /***
     * 为Presenter实现,绑定View控件,所有的操作需要检测View
     */
    void attachView(T view);

    void detachView();
}
