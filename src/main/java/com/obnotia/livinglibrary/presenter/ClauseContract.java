/*
 * Pairs an empty view and presenter interface that add nothing beyond the base view and base
 * presenter contracts they extend.
 */
package com.obnotia.livinglibrary.presenter;

import com.obnotia.livinglibrary.base.BasePresenter;
import com.obnotia.livinglibrary.base.BaseView;

public class ClauseContract {

    public interface View extends BaseView {
    }

    public interface Presenter extends BasePresenter<View> {
    }

}
