/*
 * A smaller push contract with no server data. The view shows a CreateTask, stops a task and
 * reports isQuickly, while the presenter offers only create and stop.
 */
package com.obnotia.livinglibrary.presenter;

import android.content.Context;

import com.obnotia.livinglibrary.base.BasePresenter;
import com.obnotia.livinglibrary.base.BaseView;
import com.obnotia.livinglibrary.beans.CreateTask;

public class PushLocalContract {

    public interface View extends BaseView {

        void showContent(CreateTask data);

        void stopTask();

        boolean isQuickly();

    }

    public interface Presenter extends BasePresenter<View> {

        void createTask(Context context, boolean b);

        void stopTask(Context context);
    }

}
