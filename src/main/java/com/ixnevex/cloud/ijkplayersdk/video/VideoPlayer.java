/*
 * A FrameLayout stacking, bottom to top, the video TextureView, a centred progress bar, a centred
 * replay text and a full-size ad layer. playobj creates a fresh IjkMediaPlayer per item and draws
 * it to a Surface built from the texture. When the texture is not ready yet, the request is parked
 * in pendingPlay and replayed by onSurfaceTextureAvailable. Player events toggle the loading
 * indicator and the end view, and are forwarded to the VideoPlayerListener with currentMediaIndex.
 * The handler runs on the main looper and reacts only to message 14.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayers.listener.AdPlayListener;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.VideoObj;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A playlist video view: a TextureView played by an IjkMediaPlayer, a loading indicator, an ad
 * view and an end view. playVideobj selects an item (and plays it when auto play is on);
 * playobj plays it. Message 14 on its handler hides the loading indicator.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener,
        Handler.Callback {

    /**
     * Public and also set by playVideobj and playobj; the replay button and the surface callback
     * play whatever it holds.
     */
    public int currentMediaIndex = 0;
    /**
     * Public so callers can show or hide the ad layer; it starts hidden.
     */
    public AdVideoView adVideoView;
    private final List<MediaVideoItem> items = new ArrayList<>();
    private TextureView texture;
    /**
     * Null until the texture is available and again after it is destroyed; playobj checks it
     * before building a player.
     */
    private Surface surface;
    private View endView;
    private LoadingViewControl loadingViewControl;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private VideoPlayerListener listener;
    private IjkMediaPlayer player;
    private boolean autoPlay = true;
    private boolean damuEnable = false;
    /**
     * Set when playobj is asked to play before a surface exists; the next
     * onSurfaceTextureAvailable plays currentMediaIndex, and that clears it.
     */
    private boolean pendingPlay = false;
    /**
     * True only after this view's own pause(); resume() acts only then, and releasePlayer clears
     * it.
     */
    private boolean paused = false;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque black shows behind the video while nothing is drawn.
        setBackgroundColor(0xff000000);
        texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ProgressBar loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingViewControl = new LoadingViewControl(loading);
        TextView replay = new TextView(context);
        replay.setText("重播");
        replay.setTextColor(0xffffffff);
        replay.setVisibility(GONE);
        // Replay restarts the current item from the beginning through playobj, whatever the auto
        // play setting.
        replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playobj(currentMediaIndex);
            }
        });
        endView = replay;
        addView(replay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adVideoView = new AdVideoView(context);
        // The ad layer starts gone so it cannot cover the video until shown.
        adVideoView.hide();
        addView(adVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDamuEnable(boolean damuEnable) {
        this.damuEnable = damuEnable;
    }

    public void setOnPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void addMediaObjs(VideoObj obj) {
        // Items are only appended; nothing plays until playVideobj or playobj is called.
        if (obj != null && obj.list != null) items.addAll(obj.list);
    }

    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }

    /**
     * Selects item index; it plays at once only with auto play on.
     */
    public void playVideobj(int index) {
        if (index < 0 || index >= items.size()) return;
        currentMediaIndex = index;
        // With auto play off the index moves, but a player that is already running keeps going.
        if (autoPlay) playobj(index);
    }

    /**
     * Plays item index from the start, as soon as the surface exists.
     */
    public void playobj(int index) {
        if (index < 0 || index >= items.size()) return;
        currentMediaIndex = index;
        // The end view goes away even when playback must wait for the surface.
        endView.setVisibility(GONE);
        // No surface yet: the request is remembered, and onSurfaceTextureAvailable calls playobj
        // again with currentMediaIndex.
        if (surface == null) {
            pendingPlay = true;
            return;
        }
        pendingPlay = false;
        // Each play builds a new player, and the previous one is released first.
        releasePlayer();
        player = new IjkMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        // Attached before prepareAsync, so the prepared stream renders into this view's texture.
        player.setSurface(surface);
        try {
            player.setDataSource(items.get(index).getAddress(), new HashMap<String, String>());
            player.prepareAsync();
            // The indicator stays up until onPrepared, onError or buffering end hides it.
            showLoadingView();
        } catch (Exception e) {
            // A setup failure takes the player-error path: indicator hidden, replay shown,
            // listener told what=1, extra=0.
            onError(player, 1, 0);
        }
    }

    public void pause() {
        // Only a playing stream is paused; the flag lets resume() tell this pause from other
        // stops.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
            if (listener != null) listener.onpause(currentMediaIndex);
        }
    }

    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
            if (listener != null) listener.onResume(currentMediaIndex);
        }
    }

    /**
     * Shows the ad control again when the ad layer is up.
     */
    public void adResume() {
        // isShown is true only when the ad layer and all its ancestors are visible, so a hidden
        // layer keeps its control hidden.
        if (adVideoView.isShown()) adVideoView.showAdControl();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            // stop() also releases, so playobj must build a new player afterwards; onstop is sent
            // only if a player existed.
            releasePlayer();
            if (listener != null) listener.onstop(currentMediaIndex);
        }
    }

    public void hideVideoSurfaceView() {
        // INVISIBLE hides the picture while the texture keeps its place in the layout.
        texture.setVisibility(INVISIBLE);
    }

    public void showVideoSurfaceView() {
        texture.setVisibility(VISIBLE);
    }

    public void hideAdcontrolview() {
        adVideoView.hideAdControl();
    }

    public void showLoadingView() {
        loadingViewControl.showLoadingView();
    }

    public LoadingViewControl getLoadingViewControl() {
        return loadingViewControl;
    }

    /**
     * Shows the end view with its replay button.
     */
    public void showView() {
        endView.setVisibility(VISIBLE);
    }

    /**
     * No ads are queued, so there is no start-ad item to clear.
     */
    public void clearAdStartItem() {
    }

    /**
     * The last closing ad has played: the listener is told.
     */
    public void adComplete(boolean isLast, AdPlayListener.ADType type) {
        // Only the last closing ad counts; opening ads and earlier closing ads send nothing.
        if (isLast && type == AdPlayListener.ADType.END_AD && listener != null) listener.onVideoComletionAd();
    }

    public void toggleFullScreen(boolean isFullScreen) {
        if (listener != null) listener.ontoggleFullScreen(currentMediaIndex, isFullScreen);
    }

    @Override
    public Handler getHandler() {
        // Returns this view's own main-looper handler, whose callback is this view, so messages
        // posted through it reach handleMessage.
        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 14 hides the loading indicator; every message, known or not, is reported
        // handled.
        if (msg.what == 14) loadingViewControl.hideLoadingView();
        return true;
    }

    private void releasePlayer() {
        // Cleared so resume() cannot restart a player that no longer exists.
        paused = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // A new Surface wraps the texture each time it appears; a pending play starts now,
        // otherwise a running player is moved onto it.
        surface = new Surface(st);
        if (pendingPlay) playobj(currentMediaIndex);
        else if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // Dropping the surface makes the next playobj wait for a new texture; true lets the
        // TextureView release its SurfaceTexture.
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        loadingViewControl.hideLoadingView();
        if (listener != null) listener.onPrepared(currentMediaIndex);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The end view with replay appears when the item ends; no next item is started here.
        showView();
        if (listener != null) listener.oncomplete(currentMediaIndex);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        loadingViewControl.hideLoadingView();
        showView();
        if (listener != null) listener.onError(currentMediaIndex, what, extra);
        // true marks the error as handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // 701 starts buffering (indicator up, listener told) and 702 ends it; false leaves the
        // info to the player as well.
        if (what == 701) {
            showLoadingView();
            if (listener != null) listener.onstartBuffer(currentMediaIndex);
        } else if (what == 702) {
            loadingViewControl.hideLoadingView();
            if (listener != null) listener.onEndBuffer(currentMediaIndex);
        }
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (listener != null) listener.onSeekComplete(currentMediaIndex);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (listener != null) listener.onPlayingBufferCache(currentMediaIndex, percent);
    }

    /**
     * Shows and hides the loading indicator.
     */
    public static class LoadingViewControl {
        private final View loading;

        LoadingViewControl(View loading) {
            this.loading = loading;
        }

        public void showLoadingView() {
            loading.setVisibility(VISIBLE);
        }

        public void hideLoadingView() {
            loading.setVisibility(GONE);
        }
    }

    /**
     * The ad layer over the video with its control; no ads are queued, so each one is the last.
     */
    public static class AdVideoView extends FrameLayout {
        private final TextView control;

        public AdVideoView(Context context) {
            super(context);
            control = new TextView(context);
            control.setText("广告");
            control.setTextColor(0xffffffff);
            control.setVisibility(GONE);
            addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }

        public void showAdControl() {
            control.setVisibility(VISIBLE);
        }

        /**
         * Package access; outside callers reach it through VideoPlayer.hideAdcontrolview.
         */
        void hideAdControl() {
            control.setVisibility(GONE);
        }

        /**
         * Always true, so every ad counts as the last one.
         */
        public boolean isLast() {
            return true;
        }

        /**
         * Does nothing: there is no queued ad to move to.
         */
        public void playnext() {
        }
    }
}
