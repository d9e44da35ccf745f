/*
 * Shows the user's rooms as a paged list and adds rooms and live sessions through MainPresenter.
 * requestData sets the page number and asks the presenter for data. onLoadingSuccess fills the
 * adapter, reports the total to an optional listener, and asks for the play-control state of each
 * room; MainContract.View callbacks handle the replies. reflushUi(Dircetor) then writes a channel
 * number into the matching row. The floating button opens a dialog whose text is held in room_name
 * for the add-room request. A successful add reloads the list, and a prepared task opens
 * PushActivity.
 */
package com.obnotia.livinglibrary;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obnotia.livinglibrary.adapter.BaseRecyclerAdapter;
import com.obnotia.livinglibrary.adapter.RoomAdapter;
import com.obnotia.livinglibrary.base.BaseRecyclerViewFragment;
import com.obnotia.livinglibrary.beans.Dircetor;
import com.obnotia.livinglibrary.beans.DircetorChanneInfo;
import com.obnotia.livinglibrary.beans.LivingPeopleItem;
import com.obnotia.livinglibrary.beans.PrepareTask;
import com.obnotia.livinglibrary.beans.Room;
import com.obnotia.livinglibrary.beans.RoomCreate;
import com.obnotia.livinglibrary.http.ResponseList;
import com.obnotia.livinglibrary.interfaces.OnFragmentSetCountListener;
import com.obnotia.livinglibrary.presenter.MainContract;
import com.obnotia.livinglibrary.presenter.MainPresenter;
import com.obnotia.livinglibrary.utils.EntityData;
import com.obnotia.livinglibrary.widget.EditDialog;

import java.util.List;

public class MyLiveFragment extends BaseRecyclerViewFragment<MainPresenter, Room, ResponseList<List<Room>>> implements MainContract.View {
    /**
     * Name typed in the add-room dialog, kept here so the contract getter getRoom_name can return
     * it.
     */
    String room_name = "";
    /**
     * Page last requested: set to 1 on refresh, raised by one for each load-more, and lowered
     * again when a load-more fails.
     */
    int page = 0;
    EditDialog dialog;
    ImageButton fabCalender;
    ImageView imgEmpty;
    OnFragmentSetCountListener mOnFragmentSetCountListener;
    public void setOnFragmentSetCountListener(OnFragmentSetCountListener onFragmentSetCountListener) {
        mOnFragmentSetCountListener = onFragmentSetCountListener;
    }
    /**
     * Lets the first onResume pass without a reload; every later resume refreshes the list.
     */
    private boolean isFirst = true;
    public static MyLiveFragment newInstance(String param1, String param2) {
        MyLiveFragment fragment = new MyLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_livelist;
    }

    @Override
    protected void initInject() {
        mPresenter = new MainPresenter(mRetrofitHelper);
    }

    protected void initWidget(View mRoot) {
        super.initWidget(mRoot);
        fabCalender = (ImageButton) mRoot.findViewById(R.id.fab_calender);
        imgEmpty = (ImageView) mRoot.findViewById(R.id.img_empty);

        fabCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLiving();
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                toManageLivingActivity(mAdapter.getItem(position).getRoom_id());
            }
        });
        ((RoomAdapter) mAdapter).setOnClickListenerMore(new RoomAdapter.OnClickListenerMore() {
            @Override
            public void onClickListenermore(Room Roomitem, Drawable drawable) {

            }

            @Override
            public void onClickListenerLiving(Room item) {
                mPresenter.prepareTask(getActivity(), item );
            }

            @Override
            public void onClickListenerDirector(Room item) {

            }
        });

    }


    /**
     * The dialog is built once and reused, so the listener and title are set only on the first
     * call; setOkBtnPress runs before every show.
     */
    void addLiving(){

        if (dialog == null) {
            dialog = new EditDialog(getActivity());
            dialog.setEditTextVisibility(true);
            String add = getString(R.string.add_room_title);
            dialog.setTitle(add);
            dialog.setClickListener(new EditDialog.OnDialogClick() {
                @Override
                public void OnNegativeButtonOnClick(View view, String content) {
                    room_name = dialog.getContent();
                    mPresenter.addLivingHouse(getActivity());
                    dialog.dismiss();
                }

                @Override
                public void OnPositiveButtonOnClick(View view, String content) {
                    dialog.dismiss();
                }
            });
        }

        dialog.setOkBtnPress();
        dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            onRefreshing();
        } else {
            isFirst = false;
        }
    }

    @Override
    protected BaseRecyclerAdapter<Room> getRecyclerAdapter() {
        return new RoomAdapter(getContext());
    }

    @Override
    public String getRoom_name() {
        return room_name;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    protected void requestData() {
        super.requestData();
        // A refresh restarts at page 1; otherwise the next page is asked for, e.g. after pages 1
        // and 2 have loaded, a load-more sets page to 3.
        if (mIsRefresh) {
            page = 1;
        } else {
            page++;
        }
        mPresenter.getData(getContext(), mSubscriber);
    }

    @Override
    protected void onLoadingSuccess(ResponseList<List<Room>> listResponseList) {
        super.onLoadingSuccess(listResponseList);
        // An empty or missing list leaves the adapter as it is and does not call the count
        // listener; onLoadingFinish still decides the empty image.
        if (listResponseList != null && listResponseList.getList() != null && listResponseList.getList().size() > 0) {
            setListData(listResponseList.getList(), listResponseList.getTotal());
            if (mOnFragmentSetCountListener != null) {
                int total = 0;
                try {
                    // The total arrives as a string; if it can't be parsed the listener is told 0.
                    total = Integer.parseInt(listResponseList.getTotal());
                } catch (Exception e) {
                }
                mOnFragmentSetCountListener.onSetCount(total);
            }
            //reflush status
            for (int i = 0; i < listResponseList.getList().size(); i++) {
                mPresenter.getPlayControl(getActivity(), listResponseList.getList().get(i).getRoom_id());
            }
        }


    }

    @Override
    protected void onLoadingFailure() {
        super.onLoadingFailure();
        // Undoes the increment from requestData so the same page is asked for again, e.g. a failed
        // load of page 3 puts page back to 2. A failed refresh keeps page at 1.
        if (!mIsRefresh && page > 1) {
            page--;
        }
        tips(R.string.data_fail);

    }

    @Override
    public void reflushUi() {
        onRefreshing();
    }

    @Override
    public void showContent(PrepareTask channelDetail) {
        hideLoading();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EntityData.PREPARETASK, channelDetail);
        toTarget(PushActivity.class, bundle);
    }

    @Override
    public void addLivingHouseSuccess(RoomCreate roomCreate) {
        reflushUi();
    }

    @Override
    public void reflushUi(Dircetor dircetor) {
        // Finds the row whose room id equals the director's room id as text. If no row matches,
        // nothing changes.
        List<Room> rooms = mAdapter.getItems();
        int total = mAdapter.getCount();
        int index = -1;
        int i = 0;
        for (i = 0; i < total; i++) {
            if (rooms.get(i).getRoom_id().equals(dircetor.getRoom_id() + "")) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            Room room = rooms.get(index);
            List<DircetorChanneInfo> channel_infos = dircetor.getChannel_info();
            if (channel_infos != null) {
                for (i = 0; i < channel_infos.size(); i++) {
                    DircetorChanneInfo info = channel_infos.get(i);
                    LivingPeopleItem people = info.getDevice_user();
                    if (people != null) {
                        // A channel matches when its device user has the room's login name or user
                        // name. The loop keeps going after a match, so the last matching channel's
                        // number wins.
                        boolean isEquals = false;
                        try {
                            if (room.getLogin_name().equals(people.getLogin_name())) {
                                isEquals = true;
                            }
                            if (room.getUser_name().equals(people.getUser_name())) {
                                isEquals = true;
                            }
                        } catch (Exception e) {
                        }
                        if (isEquals) {
                            room.setChannel_no(info.getChannel_no());
                            mAdapter.replaceItem(index, room);

                        }
                    }
                }
            }
        }

    }

    private void toManageLivingActivity(String room_id) {
    }

    @Override
    protected void onLoadingFinish() {
        super.onLoadingFinish();
        // Shows the empty image only when the adapter holds no rooms after a load, and hides it
        // again once rows exist.
        if (mAdapter.getItems().size() == 0) {
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            if (imgEmpty.getVisibility() == View.VISIBLE)
                imgEmpty.setVisibility(View.GONE);
        }
    }
}
