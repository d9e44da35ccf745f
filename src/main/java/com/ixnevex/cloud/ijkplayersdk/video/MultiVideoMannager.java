/*
 * Holds the single IjkMediaPlayer shared by every FloatPlayer, together with its URL, Surface,
 * pause snapshot and play flags. PlayUrl tears down any existing player, builds a configured new
 * one bound to the latest Surface, sets the source and starts asynchronous preparation. Because
 * the player is replaced on each play, callers must fetch it again through getPlayer afterwards.
 * setContext must run before PlayUrl, since PlayUrl reads string resources through the stored
 * Context.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.Surface;

import com.ixnevex.cloud.ijkplayer.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MultiVideoMannager {
    private static MultiVideoMannager mMultiVideoMannager;
    private Context mContext;
    private IjkMediaPlayer mediaPlayer;
    /**
     * Frame captured by FloatPlayer.onPause. relaseBm recycles it, after which it must not be
     * drawn.
     */
    public Bitmap pauseFram;
    public boolean isHandPause =false;
    public boolean isHiden =false;

    public void relaseBm(){
        if (pauseFram!=null){
            pauseFram.recycle();
            pauseFram=null;
        }
    }
    Surface mSurface;

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Created on first call. Every caller then shares one instance and one player.
     */
    public static MultiVideoMannager getInstace() {
        if (mMultiVideoMannager == null) {
            mMultiVideoMannager = new MultiVideoMannager();
        }
        return mMultiVideoMannager;
    }

    String url = "";
    boolean isPlay = false;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * With start-on-prepared set to 1, playback begins as soon as preparation finishes, without a
     * start call from the view.
     */
    public IjkMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);//软解码
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);//265码的控制

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);//设置编码

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);//设置去快速出秒的时候的环路滤波器

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);//设置跳帧
        return ijkMediaPlayer;
    }

    public IjkMediaPlayer getPlayer() {
        return mediaPlayer;
    }

    /**
     * Ignored until a player exists. A Surface passed before that reaches the player through the
     * one stored by PlayUrl and applied in init.
     */
    public void setSurface(Surface surface) {
        if (mediaPlayer != null && surface != null) {
            this.mSurface = surface;
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Releases any current player and returns a fresh one bound to the last Surface, without
     * setting a data source.
     */
    public IjkMediaPlayer getCreatePlayer() {
        stopPlay();
        init();
        return mediaPlayer;
    }

    private void init() {
        mediaPlayer = createPlayer();
        mediaPlayer.setSurface(mSurface);

    }


    /**
     * Stores the Surface even when the URL is empty, so a later play can use it. Any existing
     * player is stopped, reset, released and replaced.
     */
    public void PlayUrl(final Surface sur) {
        mSurface = sur;
        if (url == null || url.equals("")) {
            return;
        } else {
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                init();
                Map<String, String> keys = new HashMap<>();
                // A Referer header is sent only when the configured flag string equals "1".
                // Otherwise the map stays empty.
                if ("1".equals(mContext.getResources().getString(R.string.open_video_refere))) {
                    keys.put("Referer", mContext.getResources().getString(R.string.video_referer_key));// 播放头部验证
                }
                mediaPlayer.setDataSource(url,keys);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置流媒体类型 音频
                mediaPlayer.setScreenOnWhilePlaying(true);//设置屏幕一直常亮
                mediaPlayer.prepareAsync();
                // Marks playing as soon as preparation is queued. The exceptions caught below
                // clear it, but a later player error does not.
                isPlay = true;
            } catch (IllegalArgumentException e) {
                isPlay = false;
                e.printStackTrace();
            } catch (SecurityException e) {
                isPlay = false;
                e.printStackTrace();
            } catch (java.lang.IllegalStateException e) {
                isPlay = false;
                e.printStackTrace();
            } catch (IOException e) {
                isPlay = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Playing players are stopped and released once. A second stop, reset and release is then
     * attempted, and its exceptions are ignored. The reference is cleared either way.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            isPlay = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            try{
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }catch (Exception e){

            }
            mediaPlayer = null;
        }

    }

    /**
     * Also counts as playing while isPlay is set but the player is not yet running, for example
     * during preparation.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null && (mediaPlayer.isPlaying()||isPlay)) {
            return true;
        } else {
            return false;
        }

    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
