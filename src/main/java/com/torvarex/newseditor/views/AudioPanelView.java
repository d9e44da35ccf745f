/*
 * Audio player view for review. setUrl queues one AudioItem in a MusicPlayer set to play in order,
 * and the button toggles playback. While playing, a main-thread runnable refreshes the time label
 * and seek bar every 400 ms. isPlay tracks the button state, and isComplete decides whether the
 * next tap calls play or start. The player listener resets both flags on completion or error.
 * onDestroy must be called to stop the refresh and release the player.
 */
package com.torvarex.newseditor.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.fragment.review.audio.AudioItem;
import com.torvarex.newseditor.utils.AppUtils;

/**
 * The audio review player (layout audio_panel): play/pause button, seek bar in seconds and two
 * time labels, over a MusicPlayer that holds the one address given by setUrl.
 */
public class AudioPanelView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final ImageView mPlayButton;
    private final TextView mCurrentTime, mTotalTime;
    private final SeekBar mSeekBar;
    private final MusicPlayer mPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * isComplete starts true, so the first tap calls play. onPrepared clears it, and completion or
     * error sets it again.
     */
    private boolean isPlay = false, isComplete = true;
    /**
     * Positions are in milliseconds and the seek bar counts seconds, so a position of 65400 gives
     * progress 65. The runnable reposts itself until removed, so it must be removed before it is
     * posted again to keep a single refresh loop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long position = mPlayer.getcurrentPlayPosition();
            mCurrentTime.setText(AppUtils.formatTimeLabel(position));
            mSeekBar.setProgress((int) (position / 1000));
            handler.postDelayed(this, 400);
        }
    };

    public AudioPanelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.audio_panel, this, true);
        mPlayButton = (ImageView) findViewById(R.id.play);
        mPlayButton.setOnClickListener(this);
        mCurrentTime = (TextView) findViewById(R.id.current);
        mTotalTime = (TextView) findViewById(R.id.total);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mPlayer = new MusicPlayer(context);
        mPlayer.setPlayCode(MusicPlayer.PlayCode.ORDER_PLAY);
        mPlayer.setOnPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared(int index) {
                isComplete = false;
                mTotalTime.setText(AppUtils.formatTimeLabel(mPlayer.getDuration()));
                // The duration in milliseconds is divided by 1000, so a 185300 ms track gives max
                // 185, matching the tick's progress in seconds.
                mSeekBar.setMax((int) (mPlayer.getDuration() / 1000));
                // Removing first keeps a single loop if prepare is reported while a refresh is
                // already queued.
                handler.removeCallbacks(tick);
                handler.post(tick);
            }

            @Override
            public void oncomplete(int index) {
                // After completion the bar and label return to zero, and isComplete makes the next
                // tap call play rather than start.
                setPlaying(false);
                isComplete = true;
                mSeekBar.setProgress(0);
                mCurrentTime.setText(AppUtils.formatTimeLabel(0));
            }

            @Override
            public void onError(int index, int what, int extra) {
                setPlaying(false);
                isComplete = true;
            }

            @Override
            public void onstartBuffer(int index) {
            }

            @Override
            public void onEndBuffer(int index) {
            }

            @Override
            public void onstop(int index) {
            }

            @Override
            public void onpause(int index) {
            }

            @Override
            public void onSeekComplete(int index) {
            }

            @Override
            public void onSeek(int index, long seekTime, long totalTime) {
            }

            @Override
            public void onPlayingBufferCache(int index, int percent) {
            }
        });
    }

    public void setUrl(String url) {
        AudioItem item = new AudioItem();
        item.setAddress(url);
        mPlayer.addMediaObjs(item);
    }

    /**
     * Plays, or pauses when playing.
     */
    public void onPlayMedia() {
        if (isPlay) {
            mPlayer.pause();
            setPlaying(false);
        } else {
            // The choice follows isComplete: play at first use or after completion or error, start
            // after a pause.
            if (isComplete) mPlayer.play();
            else mPlayer.start();
            setPlaying(true);
        }
    }

    public boolean isPlaying() {
        return isPlay;
    }

    /**
     * The refresh is removed first, so the tick never reads the player after release.
     */
    public void onDestroy() {
        handler.removeCallbacks(tick);
        mPlayer.stop();
        mPlayer.release();
    }

    private void setPlaying(boolean play) {
        isPlay = play;
        mPlayButton.setImageResource(play ? R.drawable.audio_panel_pause : R.drawable.audio_panel_play);
        // Resuming from a pause posts the refresh here. From a completed state the refresh waits
        // for onPrepared to post it.
        if (!play) handler.removeCallbacks(tick);
        else if (!isComplete) handler.post(tick);
    }

    @Override
    public void onClick(View v) {
        onPlayMedia();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the refresh while the user drags, so it does not pull the thumb back to the
        // playing position.
        handler.removeCallbacks(tick);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in seconds, so dragging to 42 seeks to 42000 ms. The refresh restarts only
        // when playing.
        mPlayer.seek(seekBar.getProgress() * 1000);
        if (isPlay) handler.post(tick);
    }
}
