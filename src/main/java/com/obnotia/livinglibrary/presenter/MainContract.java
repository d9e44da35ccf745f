/*
 * Contract between the room screen and its presenter. The presenter reads input from the view: the
 * room name when creating a room, and the page number when loading the list. It pushes results
 * back as a created room, a prepared task, a Dircetor refresh, or a plain refresh after deletion.
 * getData takes the caller's own Subscriber, so the view decides how list pages are shown and how
 * their errors are handled.
 */
package com.obnotia.livinglibrary.presenter;

import android.content.Context;

import com.obnotia.livinglibrary.base.BasePresenter;
import com.obnotia.livinglibrary.base.BaseView;
import com.obnotia.livinglibrary.beans.Dircetor;
import com.obnotia.livinglibrary.beans.PrepareTask;
import com.obnotia.livinglibrary.beans.Room;
import com.obnotia.livinglibrary.beans.RoomCreate;
import com.obnotia.livinglibrary.http.ResponseList;

import java.util.List;

import rx.Subscriber;

public class MainContract {

    public interface View extends BaseView {

        void addLivingHouseSuccess(RoomCreate roomCreate);

        void showContent(PrepareTask room);

        String getRoom_name();

        int getPage();

        void reflushUi();

        void reflushUi(Dircetor dircetor);
    }

    public interface Presenter extends BasePresenter<View> {

        void addLivingHouse(Context context);

        void deleteLivingHouse(Context context, Room room);

        void prepareTask(Context context, Room room);

        void getData(Context context, Subscriber<ResponseList<List<Room>>> subscriber);

        void getRongCloudToken();
    }

}
