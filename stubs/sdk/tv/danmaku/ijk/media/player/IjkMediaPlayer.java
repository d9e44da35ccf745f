// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): plays through android.media.MediaPlayer
// and forwards its callbacks. Of the options only "start-on-prepared" (player category, default 1) is used:
// it starts playback once prepared. Like ijkplayer, calls in a state MediaPlayer does not allow are ignored.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mp = new MediaPlayer();
    private boolean prepared, released, playWhenReady, startOnPrepared = true;
    private float speed = 1.0f;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    public IjkMediaPlayer() {
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                applySpeed();
                if (playWhenReady) mp.start();
                if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (onCompletion != null) onCompletion.onCompletion(IjkMediaPlayer.this);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer m) {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                // The sample aspect ratio is always passed as 1:1 here, whereas ijkplayer passes
                // the stream's own, so video with non-square pixels is reported as square.
                if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                prepared = false;
                return onError != null && onError.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                return onInfo != null && onInfo.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) startOnPrepared = value != 0;
    }

    public void setSurface(Surface surface) {
        if (!released) mp.setSurface(surface);
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (headers == null || headers.isEmpty()) {
            mp.setDataSource(path);
        } else {
            mp.setDataSource(path, headers);
        }
    }

    public void setAudioStreamType(int streamType) {
        mp.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mp.setScreenOnWhilePlaying(screenOn);
    }

    public void prepareAsync() {
        playWhenReady = startOnPrepared;
        mp.prepareAsync();
    }

    @Override
    public void start() {
        playWhenReady = true;
        if (prepared) {
            mp.start();
            applySpeed();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (isPlaying()) mp.pause();
    }

    public void stop() {
        playWhenReady = false;
        prepared = false;
        try {
            if (!released) mp.stop();
        } catch (IllegalStateException e) {
            // not started: nothing to stop
        }
    }

    public void reset() {
        playWhenReady = false;
        prepared = false;
        if (!released) mp.reset();
    }

    public void release() {
        prepared = false;
        if (!released) mp.release();
        released = true;
    }

    public boolean isPlaying() {
        return !released && mp.isPlaying();
    }

    public boolean isPlayable() {
        return true;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        // Below API 23 the speed is only stored and playback stays at normal speed, as MediaPlayer
        // has no PlaybackParams there, whereas ijkplayer sets the rate in its native player on any
        // Android version.
        if (prepared && Build.VERSION.SDK_INT >= 23) {
            try {
                mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (RuntimeException e) {
                // not supported in this state
            }
        }
    }

    public long getDuration() {
        return prepared ? mp.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mp.getCurrentPosition() : 0;
    }

    public void seekTo(long msec) {
        if (prepared) mp.seekTo((int) msec);
    }

    public int getVideoWidth() {
        return released ? 0 : mp.getVideoWidth();
    }

    public int getVideoHeight() {
        return released ? 0 : mp.getVideoHeight();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
