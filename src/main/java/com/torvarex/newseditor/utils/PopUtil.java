/*
 * Builds two one-off popups that report a choice to an onSelctListener by integer code and dismiss
 * themselves after a tap. setOnSelect drops a wrap-content menu below an anchor view, shifted
 * left, with codes for three entries. checkMedia covers the whole window with a translucent
 * backdrop, shows two choices at the bottom coded 0 and 1, and adds an area that only closes it.
 * Each call inflates a new view and popup, so no state is shared between calls.
 */
package com.torvarex.newseditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Utils.DensityUtil;
import com.torvarex.newseditor.R;

/**
 * pop
 */

public class PopUtil {
    /**
     * 发布框
     */
    public static void setOnSelect(final Context context, final onSelctListener listener, final View v) {
        final PopupWindow popupWindow=new PopupWindow();
        View view= LayoutInflater.from(context).inflate(R.layout.pop_select,null);
        TextView tx_preview=(TextView)view.findViewById(R.id.tx_preview);
        TextView tx_save=(TextView)view.findViewById(R.id.tx_save);
        TextView tx_audit=(TextView)view.findViewById(R.id.tx_audit);
        tx_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null here. The codes are 1 for preview, 0 for save and
                // 2 for audit.
                listener.onSelect(1);
                popupWindow.dismiss();
            }
        });
        tx_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect(0);
                popupWindow.dismiss();
            }
        });
        tx_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect(2);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The x offset moves the menu 30 dp to the left of the anchor's left edge, converted to
        // pixels by DensityUtil.
        popupWindow.showAsDropDown(v,-DensityUtil.dip2px(context,30),0);
    }

    public static void checkMedia(final Context context, final onSelctListener listener,int type) {
        final PopupWindow popupWindow=new PopupWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_media_check, null);
        View v=view.findViewById(R.id.out_close);
        ImageView mediaCheck=view.findViewById(R.id.to_media);
        ImageView fileCheck=view.findViewById(R.id.to_file);
        // type 1 shows the camera image and 2 the videotape image; any other type keeps the
        // layout's default image.
        if (type==1){
            mediaCheck.setImageResource(R.mipmap.check_camera);
        }else if (type==2){
            mediaCheck.setImageResource(R.mipmap.check_videotape);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        mediaCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed here, and the popup still closes.
                if (listener!=null){
                    listener.onSelect(0);
                }
                popupWindow.dismiss();
            }
        });
        fileCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onSelect(1);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 0x5f000000 is black at alpha 0x5f, which is 95 of 255, dimming the screen behind the
        // choices.
        ColorDrawable dw = new ColorDrawable(0x5f000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        // An Activity's decor view is the parent; any other Context falls back to the popup's own
        // view.
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Receives the integer code of the tapped choice; what each code means depends on which popup
     * sent it.
     */
    public interface onSelctListener {
        void onSelect(int type);
    }
}
