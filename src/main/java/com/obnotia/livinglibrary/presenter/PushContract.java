/*
 * Contract between the push screen and PushPresenter. The view supplies room, channel and task
 * ids, and through isQuickly tells the presenter whether to skip the server. The presenter answers
 * with task results, speed-check data, the sound-toggle status and network speed readings.
 * showProgressBar and hideProgressBar are separate from BaseView's loading calls and wrap the
 * stop-task request.
 */
package com.obnotia.livinglibrary.presenter;

import android.content.Context;

import com.obnotia.livinglibrary.base.BasePresenter;
import com.obnotia.livinglibrary.base.BaseView;
import com.obnotia.livinglibrary.beans.CheckTask;
import com.obnotia.livinglibrary.beans.CreateTask;

public class PushContract {

    public interface View extends BaseView {

        void showContent(CreateTask data);

        void speedCheck(CreateTask data);

        boolean isQuickly();


        String getRoomId();

        String getChannelId();

        void stopTask();


        void showProgressBar();

        void hideProgressBar();


        void reflushUi();

        void soundToggleSuccess(int status);

        void showNetSpeed(String str, int up, int down);

        void showCheckTask(CheckTask data);

        String obtainTaskId();
    }

    public interface Presenter extends BasePresenter<View> {

        void createTask(Context context, boolean b);

        void stopTask(Context context);

        void heartBeat(Context context, int status);

        void talkSoundToggle(Context context, int status);
    }

}
