/*
 * Binds Room items into rows inflated from adapter_main and forwards taps to an optional
 * OnClickListenerMore. For each row it decodes the room name, formats the planned start time,
 * toggles the state badge, loads the cover image and fills the channel label. Every visibility is
 * set in both branches because RecyclerView reuses holders, so a view hidden for one room would
 * otherwise stay hidden for the next. The listener can be set or cleared at any time, since it is
 * read only when a row is tapped.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.Room;
import com.obnotia.livinglibrary.utils.EntityData;
import com.obnotia.livinglibrary.utils.ImageLoader;
import com.obnotia.livinglibrary.utils.StringUtils;
import com.obnotia.livinglibrary.utils.SystemUtil;

import java.net.URLDecoder;

public class RoomAdapter extends BaseRecyclerAdapter<Room> {


    /**
     * Replaces any earlier listener; passing null makes row taps do nothing, because the click
     * handler checks for null.
     */
    public void setOnClickListenerMore(OnClickListenerMore onclick) {
        this.onclick = onclick;
    }

    private OnClickListenerMore onclick;

    /**
     * Of these callbacks, onBindDefaultViewHolder here invokes only onClickListenerLiving.
     */
    public  interface OnClickListenerMore{
        //主播点击加载更多
        void onClickListenermore(Room item, Drawable drawable);
        //观众点击进入直播间
        void onClickListenerLiving(Room item);
        //点击创建者
        void onClickListenerDirector(Room item);
    }

    public RoomAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach it.
        return new RoomViewHolder(mInflater.inflate(R.layout.adapter_main, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final Room item, int position) {
        final RoomViewHolder vh = (RoomViewHolder) holder;
        // The user name is appended straight after the create_user string, with no separator added
        // here.
        vh.adapterCreateName.setText(mContext.getString(R.string.create_user)+item.getUser_name());

        try {
            // Room names may arrive URL-encoded, so "a%20b" or "a+b" is shown as "a b"; any
            // exception, such as a malformed % escape, falls back to the raw name.
            String room_name = URLDecoder.decode(item.getRoom_name(), "UTF-8");
            vh.adapterTitle.setText(room_name);
        }catch (Exception e){
            vh.adapterTitle.setText(item.getRoom_name());
            e.printStackTrace();
        }

        // An empty value or "0" means no planned start. INVISIBLE rather than GONE keeps the row
        // height unchanged.
        if(TextUtils.isEmpty(item.getPlan_start_time())||item.getPlan_start_time().equals("0")){
            vh.adapterCreateTime.setVisibility(View.INVISIBLE);
        }else{
            // The value is read as whole seconds and turned into milliseconds, so "1500000000"
            // becomes 1500000000000 before formatting.
            vh.adapterCreateTime.setText(mContext.getString(R.string.living_time) + StringUtils.formatYearToDayHourMins(Long.parseLong(item.getPlan_start_time())*1000));
            vh.adapterCreateTime.setVisibility(View.VISIBLE);
        }

        if(item.getOperat_status()){
        }

        // The badge is shown only when the status equals EntityData.Room_state, and equals is
        // called on the status, so the status must be non-null.
        if(item.getRoom_status().equals(EntityData.Room_state)){
            vh.imgState.setVisibility(View.VISIBLE);
        }else{
            vh.imgState.setVisibility(View.GONE);
        }

        Log.e("","getRoom_pic=========="+item.getRoom_pic());
        if(!TextUtils.isEmpty(item.getRoom_pic())) {
            // The last argument is 2dp converted to pixels for the current screen; room_default is
            // passed as the placeholder.
            ImageLoader.load(mContext, item.getRoom_pic(), R.mipmap.room_default,vh.adapterImg, SystemUtil.dp2px(mContext,2));
        }else{
            vh.adapterImg.setImageResource(R.mipmap.room_default);
        }

        if (!TextUtils.isEmpty(item.getChannel_no())) {
            // A room with no channel number falls back to the fixed label "机位1".
            vh.seat_machine_name.setText(item.getChannel_no());
        } else {
            vh.seat_machine_name.setText("机位1");
        }


        //点击进来直播
        vh.layoutLiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, not at bind time. The handler captures the
                // item bound in this pass, so a recycled row reports the room it currently shows.
                if(onclick!=null){
                    onclick.onClickListenerLiving(item);
                }
            }
        });


    }

    /**
     * Holds the view lookups made once per inflated row, so binding a row does not repeat
     * findViewById.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView adapterImg;
        TextView imgState;
        RelativeLayout laoutAdapterImg;
        TextView adapterTitle;
        TextView adapterCreateName;
        TextView adapterCreateTime;
        RelativeLayout layoutLiving;
        TextView seat_machine_name;//机位名称

        public RoomViewHolder(View itemView) {
            super(itemView);
            adapterImg = (AppCompatImageView) itemView.findViewById(R.id.adapter_img);
            imgState = (TextView) itemView.findViewById(R.id.img_state);
            laoutAdapterImg = (RelativeLayout) itemView.findViewById(R.id.laout_adapter_img);
            adapterTitle = (TextView) itemView.findViewById(R.id.adapter_title);
            adapterCreateName = (TextView) itemView.findViewById(R.id.adapter_create_name);
            adapterCreateTime = (TextView) itemView.findViewById(R.id.adapter_create_time);
            layoutLiving = (RelativeLayout) itemView.findViewById(R.id.layout_living);
            seat_machine_name = (TextView) itemView.findViewById(R.id.seat_machine_name);

        }

    }
}
