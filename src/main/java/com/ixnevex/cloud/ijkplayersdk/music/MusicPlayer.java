/*
 * Drives audio playback of a growing queue, using one IjkMediaPlayer at a time. Every play()
 * throws the old player away and prepares a fresh one for currentMediaIndex, with
 * start-on-prepared set so sound begins as soon as preparation ends. Player callbacks flip the
 * prepared flag and are forwarded to the PlayerListener with the current index. Controls that need
 * a ready stream (seek, pause, resume, duration, position) do nothing or return 0 until onPrepared
 * has run. Completion advances the index in ORDER_PLAY until the last item.
 */
package com.ixnevex.cloud.ijkplayersdk.music;

import android.content.Context;
import android.media.AudioManager;

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a queue of audio items one at a time on an IjkMediaPlayer. ORDER_PLAY goes on to the
 * next item when one completes; next and previous stay inside the queue.
 */
public class MusicPlayer implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnBufferingUpdateListener {

    public enum PlayCode {ORDER_PLAY}

    private final Context context;
    private final List<MediaMusicItem> items = new ArrayList<>();
    private PlayCode playCode = PlayCode.ORDER_PLAY;
    private PlayerListener listener;
    private IjkMediaPlayer player;
    /**
     * Always within 0..size-1 while items is non-empty, since every writer range-checks or clamps
     * it.
     */
    private int currentMediaIndex = 0;
    /**
     * True only between onPrepared and the next stop, error or release; it gates every call that
     * would touch an unready player.
     */
    private boolean prepared = false;

    public MusicPlayer(Context context) {
        this.context = context;
    }

    public void setPlayCode(PlayCode playCode) {
        this.playCode = playCode;
    }

    public void setOnPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void addMediaObjs(List<MediaMusicItem> list) {
        // Appending never moves the index, so adding during playback leaves the playing item
        // alone.
        items.addAll(list);
    }

    public void addMediaObjs(MediaMusicItem item) {
        items.add(item);
    }

    /**
     * Selects the item at index and plays it from the start.
     */
    public void updateVideoLines(int index) {
        // Out-of-range indexes are ignored and the current item keeps playing.
        if (index < 0 || index >= items.size()) return;
        currentMediaIndex = index;
        play();
    }

    /**
     * Plays the current item from the start on a new player.
     */
    public void play() {
        if (items.isEmpty()) return;
        // The old player is released first so only one player exists at a time.
        releasePlayer();
        player = new IjkMediaPlayer();
        // With this option the stream starts by itself after prepareAsync, so play() needs no
        // later start().
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(items.get(currentMediaIndex).getAddress(), new HashMap<String, String>());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepareAsync();
            // onstartBuffer fires as soon as preparation is queued; onPrepared later sends the
            // matching onEndBuffer.
            if (listener != null) listener.onstartBuffer(currentMediaIndex);
        } catch (Exception e) {
            // A setup failure is reported as what=1, extra=0; prepared stays false, so a later
            // start() tries play() again.
            if (listener != null) listener.onError(currentMediaIndex, 1, 0);
        }
    }

    /**
     * Goes on after a pause; plays from the start when nothing was prepared yet.
     */
    public void start() {
        // A stopped or never-prepared player cannot simply be started, so start() rebuilds it
        // through play().
        if (player != null && prepared) {
            player.start();
        } else {
            play();
        }
    }

    public void resume() {
        // Unlike start(), resume never creates a player and sends no listener event.
        if (player != null && prepared && !player.isPlaying()) player.start();
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            if (listener != null) listener.onpause(currentMediaIndex);
        }
    }

    public void stop() {
        if (player != null) {
            // The player is kept but marked unprepared, so the next start() builds a new one from
            // the start of the item.
            player.stop();
            prepared = false;
            if (listener != null) listener.onstop(currentMediaIndex);
        }
    }

    public void release() {
        releasePlayer();
    }

    public void playnext() {
        if (items.isEmpty()) return;
        // Clamped, not wrapped: on the last of three items, index 2 stays 2 and that item
        // restarts.
        currentMediaIndex = Math.min(currentMediaIndex + 1, items.size() - 1);
        play();
    }

    public void playpre() {
        if (items.isEmpty()) return;
        // Likewise at index 0 the first item restarts.
        currentMediaIndex = Math.max(currentMediaIndex - 1, 0);
        play();
    }

    public void seek(int ms) {
        if (player != null && prepared) {
            player.seekTo(ms);
            // The listener gets the target position, not where the seek lands; onSeekComplete
            // follows later.
            if (listener != null) listener.onSeek(currentMediaIndex, ms, player.getDuration());
        }
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long getcurrentPlayPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    private void releasePlayer() {
        // Cleared before release so the gated methods stop using the player at once.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        prepared = true;
        if (listener != null) {
            // Buffering ends with preparation, so onEndBuffer precedes onPrepared.
            listener.onEndBuffer(currentMediaIndex);
            listener.onPrepared(currentMediaIndex);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (listener != null) listener.oncomplete(currentMediaIndex);
        // With three items, finishing index 0 moves to 1 and plays it; finishing index 2 stops
        // there.
        if (playCode == PlayCode.ORDER_PLAY && currentMediaIndex < items.size() - 1) {
            currentMediaIndex++;
            play();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled; clearing prepared makes the controls go idle.
        prepared = false;
        if (listener != null) listener.onError(currentMediaIndex, what, extra);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (listener != null) {
            // 701 and 702 are taken as buffering start and end; other codes go unreported, and
            // false leaves them to the player.
            if (what == 701) listener.onstartBuffer(currentMediaIndex);
            if (what == 702) listener.onEndBuffer(currentMediaIndex);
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
}
