/*
 * Plays audio through a MusicPlayer and drives a play button, a seek bar and two time labels.
 * onMediaData queues sources once onCreateView has built the player; a tap or onPlayMedia toggles
 * playback, and the player callbacks keep isPlay, isComplete and isSeek in step and report each
 * change through the inherited listener, which must be set before playback starts. While playing,
 * UpdateTimeHandler polls the position about every 400 ms and reschedules itself; dragging the
 * seek bar suspends that polling until the player reports the seek finished.
 */
package com.torvarex.newseditor.fragment.review.audio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.utils.AppUtils;
import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;

import java.lang.ref.WeakReference;

public class AudioPanelFragment extends PanelFragment
    implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

  /**
   * isComplete starts true so the first tap calls play(); onPrepared clears it so later taps
   * resume with start(), and oncomplete sets it again.
   */
  private boolean isPlay, isComplete = true;
  private SeekBar mSeekBar;
  private TextView mCurrentTime, mTotalTime;
  private ImageView mPlayButton;
  private UpdateTimeHandler timeHandler;
  private MusicPlayer mPlayer;
  /**
   * True while the user drags the thumb; the tick is stopped meanwhile so only the dragged time is
   * shown.
   */
  private boolean isSeek = false;
  private final int UPDATA_TIME = 100;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.audio_panel, container, false);
    mPlayButton = (ImageView) v.findViewById(R.id.play);
    mPlayButton.setOnClickListener(this);
    mCurrentTime = (TextView) v.findViewById(R.id.current);
    mTotalTime = (TextView) v.findViewById(R.id.total);
    mSeekBar = (SeekBar) v.findViewById(R.id.seekBar);
    mSeekBar.setOnSeekBarChangeListener(this);
    timeHandler = new UpdateTimeHandler(getActivity());
    intPlayer();
    return v;
  }

  private void intPlayer() {
    mPlayer = new MusicPlayer(getActivity());
    MusicPlayer.PlayCode playCode = MusicPlayer.PlayCode.ORDER_PLAY;
    mPlayer.setPlayCode(playCode);
    mPlayer.setOnPlayerListener(new PlayerListener() {

      @Override
      public void onstartBuffer(int i) {

      }

      @Override
      public void onstop(int i) {

      }

      @Override
      public void onSeekComplete(int i) {
        isSeek = false;
        showCurrentTime(true);
      }

      @Override
      public void onSeek(int i, long l, long l1) {

      }

      @Override
      public void onpause(int i) {

      }

      @Override
      public void onPlayingBufferCache(int i, int i1) {

      }

      // Clearing isComplete makes a later resume use start(); the seek bar is then sized from the
      // duration and the position ticks begin.
      @Override
      public void onPrepared(int arg0) {
        isComplete = false;
        isPlay = true;
        isSeek = false;
        listener.onPlay(isPlay);
        setAudioPlayerInfo();
        showCurrentTime(true);
      }

      @Override
      public void onError(int arg0, int arg1, int arg2) {
        isPlay = false;
        listener.onPlay(isPlay);

      }

      @Override
      public void onEndBuffer(int i) {

      }

      // Resets labels, seek bar and flags so the next tap goes through play() again.
      @Override
      public void oncomplete(int arg0) {
        mPlayButton.setImageResource(R.drawable.audio_panel_play);
        isPlay = false;
        listener.onPlay(isPlay);
        isComplete = true;
        mCurrentTime.setText("00:00:00");
        mTotalTime.setText("00:00:00");
        showCurrentTime(false);
        mSeekBar.setProgress(0);
      }
    });
  }

  public static AudioPanelFragment newInstance() {
    Bundle args = new Bundle();
    args.putSerializable("", "");
    AudioPanelFragment fragment = new AudioPanelFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Updates the label only during a user drag; progress set by onUpdataTime happens with isSeek
   * false and is ignored here.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (isSeek) {
      mCurrentTime.setText(AppUtils.formatTimeLabel(seekBar.getProgress() * 1000));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    isSeek = true;
    showCurrentTime(false);
  }

  /**
   * Seek bar progress is the player position divided by 1000: a duration of 185400 gives a max of
   * 185, and releasing at 60 seeks to 60000. Ticking resumes only in onSeekComplete.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    mPlayer.seek(seekBar.getProgress() * 1000);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.play:
        setPlayerStatus();
        break;
    }
  }

  private void setAudioPlayerInfo() {
    mTotalTime.setText(AppUtils.formatTimeLabel(mPlayer.getDuration()));
    mSeekBar.setMax((int) (mPlayer.getDuration() / 1000));
  }

  private void onUpdataTime(long timer) {
    mCurrentTime.setText(AppUtils.formatTimeLabel(timer));
    mSeekBar.setProgress((int) (timer / 1000));
  }

  /**
   * Scheduling and cancelling share one message code, so false removes any pending tick and ends
   * the polling loop.
   */
  private void showCurrentTime(boolean b) {
    if (b) {
      timeHandler.sendEmptyMessageDelayed(UPDATA_TIME, 400);
    } else {
      timeHandler.removeMessages(UPDATA_TIME);
    }
  }

  /*
   * 点击后播放或者暂停
   */
  private void setPlayerStatus() {
    // 判断播放器状态进行相应的操作
    if (isPlay) {
      showCurrentTime(false);
      isPlay = false;
      listener.onPlay(isPlay);
      mPlayButton.setImageResource(R.drawable.audio_panel_play);

      // 暂停
      mPlayer.pause();
    } else {
      // 判断歌曲是第一次播放还是之前播放暂停过
      showCurrentTime(true);
      isPlay = true;
      listener.onPlay(isPlay);
      mPlayButton.setImageResource(R.drawable.audio_panel_pause);
      // isComplete picks play() for a fresh or finished track and start() to resume after a pause.
      if (isComplete) {
        mPlayer.play();
      } else {
        mPlayer.start();
      }
    }
  }

  /**
   * Reports false until onCreateView has created the player.
   */
  public boolean isPlaying() {
    if (mPlayer != null) {
      return isPlay;
    }
    return false;
  }

  /**
   * Each tick reads the current position, updates the views and schedules the next tick, so
   * polling continues until removeMessages is called; it stops once the activity has been
   * collected.
   */
  class UpdateTimeHandler extends WeakHandler<Activity> {

    public UpdateTimeHandler(Activity activity) {
      super(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case UPDATA_TIME:
          Activity activity = getOwner();
          if (activity != null) {
            long position = mPlayer.getcurrentPlayPosition();
            onUpdataTime(position);
            showCurrentTime(true);
          }
          break;

        default:
          break;
      }
    }
  }

  /**
   * Keeps its owner through a WeakReference, so getOwner returns null once the owner has been
   * collected.
   */
  protected static abstract class WeakHandler<T> extends Handler {

    WeakReference<T> mOwner;

    public WeakHandler(T owner) {
      mOwner = new WeakReference<T>(owner);
    }

    public T getOwner() {
      return mOwner.get();
    }
  }

  /**
   * Starts playback only when stopped, so repeated calls never toggle into a pause.
   */
  @Override
  public void onPlayMedia() {
    if (!isPlay) setPlayerStatus();
  }

  /**
   * Expects the object to be a String address; calls before onCreateView are dropped because the
   * player is still null.
   */
  @Override public void onMediaData(Object obj) {
    if (mPlayer!=null) {
      AudioItem audio = new AudioItem();
      audio.setAddress((String) obj);
      mPlayer.addMediaObjs(audio);
    }
  }

  /**
   * Pending ticks are removed first so none runs against the stopped and released player.
   */
  @Override
  public void onDestroy() {
    if (timeHandler != null) {
      timeHandler.removeMessages(UPDATA_TIME);
      timeHandler = null;
    }
    if (mPlayer!=null) {
      mPlayer.stop();
      mPlayer.release();
    }
    super.onDestroy();
  }
}
