/*
 * Drives the switch between ad playback and the main video on a VideoPlayer as ad events arrive,
 * with the boolean flag telling a start ad from an end ad. When an ad completes or fails and it is
 * the last in the ad view's queue, the ad view is hidden and the video surface restored. After a
 * start ad the main media at the current index is then played; after an end ad the player's
 * showView is called. Otherwise the next ad is played. The player's handler message 14 is removed
 * when ads finish or buffering starts, and sent again when buffering ends.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.util.Log;

import com.ixnevex.cloud.ijkplayers.listener.AdPlayListener;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.VideoAdListenter;

public class  AdVideoPlayListener implements VideoAdListenter {
    private VideoPlayer player;
    private String TAG = "AdVideoPlayListener";
    public AdVideoPlayListener(VideoPlayer player) {
        this.player = player;
    }
    @Override
    public void onAdPrepared(boolean isAdStartPostion) {
        Log.e(TAG, "onAdPrepared=" + isAdStartPostion);
        // A start ad needs the video surface hidden and the ad view shown first; for an end ad
        // only the ad controls are shown.
        if (isAdStartPostion) {
            player.hideVideoSurfaceView();
            player.adVideoView.show();
            player.adVideoView.showAdControl();
        } else {
            player.adVideoView.showAdControl();
        }

    }

    @Override
    public void onAdCompletion(boolean isAdStartPostion) {

        Log.e(TAG, "onAdCompletion=" + isAdStartPostion + "==" + player.adVideoView.isLast());
        if (isAdStartPostion) {
            // The last-ad flag is read once and passed to adComplete before any view changes, so
            // the player's callback sees the same value used below.
            boolean islast = player.adVideoView.isLast();
            player.adComplete(islast, AdPlayListener.ADType.START_AD);
            if (islast) {
                player.showVideoSurfaceView();
                player.hideAdcontrolview();
                player.getHandler().removeMessages(14);
                player.adVideoView.hide();
                Log.e(TAG, "currentMediaIndex==" + player.currentMediaIndex);
                // The start ad entry is cleared and the loading view shown before playobj starts
                // the main media at currentMediaIndex.
                player.clearAdStartItem();

                player.showLoadingView();
                player.playobj(player.currentMediaIndex);
            } else {
                player.adVideoView.playnext();
            }
        } else {
            boolean islast = player.adVideoView.isLast();

            player.adComplete(islast, AdPlayListener.ADType.END_AD);
            if (islast) {
                player.showVideoSurfaceView();
                player.getHandler().removeMessages(14);
                player.adVideoView.hide();
                player.hideAdcontrolview();

                player.showView();

            } else {

                player.adVideoView.playnext();
            }
        }
    }


    @Override
    public void onAdonError(boolean isAdStartPostion, int Category, int code) {
        // The loading view is hidden on every error, whichever ad position failed.
        player.getLoadingViewControl().hideLoadingView();
        Log.e(TAG, "onAdonError=" + isAdStartPostion);
        // Unlike completion, errors skip adComplete, and only the start ad's last-ad path skips
        // removing message 14 and showing the loading view.
        if (isAdStartPostion) {
            if (player.adVideoView.isLast()) {
                //播放视频
                player.showVideoSurfaceView();
                player.hideAdcontrolview();
                player.adVideoView.hide();
                player.clearAdStartItem();
                player.playobj(player.getCurrentMediaIndex());
            } else {
                player.adVideoView.playnext();
            }
        } else {
            if (player.adVideoView.isLast()) {
                player.showVideoSurfaceView();
                player.hideAdcontrolview();
                player.adVideoView.hide();
                player.showView();

            } else {
                player.adVideoView.playnext();
            }
        }

    }

    @Override
    public void onAdInfo(boolean isAdStartPostion, int Category, int code) {
        Log.e(TAG, "onAdInfo=" + isAdStartPostion);

        // 701: buffering start, 702: buffering end
        switch (code) {
            // Codes other than 701 and 702 leave the handler untouched.
            case 701:
                player.getHandler().removeMessages(14);
                break;
            case 702:
                player.getHandler().sendEmptyMessage(14);
                break;

        }


    }

    @Override
    public void onFull(boolean b) {
        Log.e(TAG, "onFull=" + b);
        // The fullscreen request from the ad view is passed straight to the player.
        player.toggleFullScreen(b);

    }
}
