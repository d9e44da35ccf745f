/*
 * Builds an ImageView 160 dp high, lets Glide fill it from the file and wraps it in an
 * AlertDialog. Each way of closing the dialog reaches the listener exactly once. Every call
 * creates and shows a new dialog, so it must run on the main thread with a live activity.
 */
package com.torvarex.chinamcloudlibrary.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;

import java.io.File;

/**
 * A confirm popup showing a local image (or a video's first frame) under a title, with the
 * buttons 取消 / 删除. Confirm calls OnMakeSure, cancel calls onCancel.
 */
public class ImagePop {

    public void showPop(Activity activity, String title, String imagePath, final OnPopClicklistener listener) {
        ImageView image = new ImageView(activity);
        // Converts 160 dp to pixels, e.g. 320 px at density 2.
        int size = (int) (160 * activity.getResources().getDisplayMetrics().density);
        image.setMinimumHeight(size);
        image.setMaxHeight(size);
        // Lets the view's bounds follow the image within the 160 dp limit set above.
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imagePath != null) {
            // Glide loads in the background and ties the request to the activity's lifecycle; with
            // a null path the image stays empty.
            Glide.with(activity).load(new File(imagePath)).centerCrop().into(image);
        }
        new AlertDialog.Builder(activity).setTitle(title).setView(image)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm passes an empty text, because this popup has no input.
                        if (listener != null) listener.OnMakeSure("");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create().show();
    }
}
