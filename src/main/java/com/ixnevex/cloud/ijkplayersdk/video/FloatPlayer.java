/*
 * Builds a self-contained video view out of four layers: a black backdrop, a TextureView that
 * shows the frames, an inflated control bar, and an overlay holding a poster, a large play button
 * and a back button. Playback lives in the shared MultiVideoMannager singleton. This view gives it
 * the URL and a Surface wrapped around its texture, then fetches the player it created and
 * registers itself for prepare, error, completion, seek and size events. A Handler loop refreshes
 * the seek bar and time labels every updateTime ms while isPlay holds. The host Context must be an
 * Activity for the back and full-screen buttons to work.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.xutils.common.util.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class FloatPlayer extends FrameLayout implements
        TextureView.SurfaceTextureListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnInfoListener, View.OnClickListener, Handler.Callback {
    public TextureView mVideoTexture;
    Surface mSurface;
    /**
     * True once playback has been requested or resumed here. It gates the progress refresh and the
     * tap-to-toggle of the control bar.
     */
    boolean isPlay = false;
    /**
     * Set only by a pause through onPause. While it is true, onSeekComplete leaves the player
     * paused.
     */
    boolean isPause = false;
    public Handler mHandler = new Handler(this);
    /**
     * What value marks the self-repeating progress tick in handleMessage. Any other message hides
     * the control bar.
     */
    public final int UPDATE_PROCESS_BAR = 0x10026;
    /**
     * Tick period in wall-clock ms. At 2x speed it drops to 500, so the bar still advances about
     * once per second of media.
     */
    private int updateTime = 1000;
    ImageView toggleButton;
    SeekBar seekbar;
    TextView player_totoal_timelabel, player_currl_timelabel;
    View mControl;
    View mFullShowView;
    private final int SET_CONTOL_VISIBLE = 0x7586;
    RadioButton zero_speed, one_speed, two_speed;
    ImageView video_bills;
    ImageView back_this_page;
    ImageView large_play;
    ImageView full_screen_btn;
    boolean isFullScreen = false;
    /**
     * Supplied by the host through setParentContainer. Its layout params are swapped when entering
     * or leaving full screen, so it must be set before the full-screen or back button is used.
     */
    View parentContainer;
    int parentHeight = 0;
    View mBottomView;
    public void setParentContainer(View mParentContainr) {
        this.parentContainer = mParentContainr;
    }
    /**
     * Null until initListner copies the manager's current player. It is replaced whenever a new
     * URL is played, because the manager builds a fresh player each time.
     */
    private IjkMediaPlayer mediaPlayer;
    private String url;
    int mVideoWidth,mVideoHeight;
    /**
     * Set by onSurfaceTextureAvailable and cleared on destroy. play() and playUrl() do nothing
     * while it is false, since there is no Surface to render into yet.
     */
    boolean isTextureAvailable = false;
    boolean isInnerPlay = false;
    public FloatPlayer(Context context) {
        super(context);
        initView();
    }

    public FloatPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Resumes the existing player if it can still play. Otherwise it builds a new one through
     * play(). Either way it restarts the progress tick, and removing the tick first keeps only one
     * pending at a time. Exceptions are printed and swallowed.
     */
    public void onStart() {
        try {
            if (mediaPlayer!=null && mediaPlayer.isPlayable()) {
                mediaPlayer.start();
                isPlay = true;
                isPause = false;
            } else {
                play();
            }
        }catch (Exception e){e.printStackTrace();}
        removeUpdateMsg();
        sendUpdateMsg();
    }

    /**
     * Builds the whole view hierarchy and wires its listeners. playNews calls it again after
     * removeAllViews, so it must tolerate a rebuild. The early removal drops a texture that still
     * has a parent.
     */
    private void initView() {
        setContentDescription(FloatPlayer.class.getSimpleName());
        if (mVideoTexture != null && mVideoTexture.getParent() != null) {
            ((ViewGroup) mVideoTexture.getParent()).removeView(mVideoTexture);
            mVideoTexture = null;
        }
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        View v = new View(getContext());
        v.setBackgroundColor(getContext().getResources().getColor(R.color.black));
        addView(v, layoutParams2);

        setClickable(true);
        mVideoTexture = new TextureView(getContext());
        mVideoTexture.setContentDescription("TextureView");
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoTexture.setSurfaceTextureListener(this);
        addView(mVideoTexture, layoutParams1);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_float_player_control_bar, null);
        toggleButton = (ImageView) view.findViewById(R.id.toggleButton);
        full_screen_btn = (ImageView) view.findViewById(R.id.full_screen_btn);
        full_screen_btn.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        seekbar = (SeekBar) view.findViewById(R.id.seekbar);
        player_currl_timelabel = (TextView) view.findViewById(R.id.player_currl_timelabel);
        player_totoal_timelabel = (TextView) view.findViewById(R.id.player_totoal_timelabel);
        // Gives the singleton the Context it later reads string resources from in PlayUrl. That
        // makes the view's construction a precondition for playing anything.
        MultiVideoMannager.getInstace().setContext(getContext());
        one_speed = (RadioButton) view.findViewById(R.id.one_speed);
        two_speed = (RadioButton) view.findViewById(R.id.two_speed);
        zero_speed = (RadioButton) view.findViewById(R.id.zero_speed);
        zero_speed.setVisibility(GONE);
        // Speed changes apply only once a player exists. Checking a button before playback changes
        // neither the speed nor updateTime.
        one_speed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mediaPlayer!=null) {
                        updateTime = 1000;
                        mediaPlayer.setSpeed(1.0f);
                    }
                }
            }
        });
        // Checked after its listener is attached, but mediaPlayer is still null here, so this only
        // sets the visual state.
        one_speed.setChecked(true);
        two_speed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mediaPlayer!=null) {
                        updateTime = 500;
                        mediaPlayer.setSpeed(2.0f);
                    }
                }
            }
        });
        zero_speed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mediaPlayer!=null) {
                        mediaPlayer.setSpeed(0);
                    }
                }
            }
        });
        addView(view);
        mControl = view;
        // The control bar starts hidden. A tap on the texture toggles it, but only while isPlay is
        // true.
        mControl.setVisibility(GONE);
        View viewPlay = LayoutInflater.from(getContext()).inflate(R.layout.layout_palys, null);
        video_bills = (ImageView) viewPlay.findViewById(R.id.video_bills);
        large_play = (ImageView) viewPlay.findViewById(R.id.large_play);
        back_this_page = (ImageView) viewPlay.findViewById(R.id.back_this_page);
        back_this_page.setOnClickListener(this);
        addView(viewPlay);
        large_play.setOnClickListener(this);
        mVideoTexture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    if (mControl.isShown()) {
                        mControl.setVisibility(GONE);
                    } else {
                        mControl.setVisibility(VISIBLE);
                    }
                    // A manual toggle cancels any pending hide message, so a scheduled auto-hide
                    // cannot override the user's choice.
                    mHandler.removeMessages(SET_CONTOL_VISIBLE);
                }
            }
        });

    }

    /**
     * Stops the tick and drops both flags here. It then releases the manager's player, which
     * leaves this view's mediaPlayer field pointing at a released instance until the next play.
     */
    public void stopPlay() {
        removeUpdateMsg();
        isPause = false;
        isPlay = false;
        MultiVideoMannager.getInstace().stopPlay();
    }

    public void setImageBills(String url) {
        Picasso.with(getContext()).load(url).into(video_bills);
    }

    public void setImageBills(int resid) {
        video_bills.setImageResource(resid);
    }

    public void setLocalBills(String localPath) {
    }

    /**
     * Dispatches by view id for the four buttons that use this listener. The texture has its own
     * listener for toggling the control bar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toggleButton) {
            setPlayStatus();
        } else if (id == R.id.back_this_page) {
            // Outside full screen, back closes the hosting Activity. Inside full screen, it only
            // returns to portrait.
            if (!isFullScreen) {
                ((Activity) getContext()).finish();
            } else {
                setOrOutFullScreen();
            }
        } else if (id == R.id.large_play) {
            // The large play button hides itself and the poster, then goes through the same toggle
            // path as the small button.
            setLargeStatusGone();
            setPlayStatus();
        } else if (id == R.id.full_screen_btn) {
//                                           点击全屏
            setOrOutFullScreen();
        }
    }

    /**
     * Flips between landscape full screen and portrait. Full screen sets the window flag and makes
     * the parent container fill its parent, hiding mBottomView and showing mFullShowView. Leaving
     * does the reverse and fixes the container at 183dp high. Both views are optional, and they
     * are skipped when null.
     */
    private void setOrOutFullScreen() {
        final Activity activity = (Activity) getContext();
        parentHeight = parentContainer.getMeasuredHeight();
        if (isFullScreen) {
            isFullScreen = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The same 183dp is converted to pixels each time, so the portrait height does not
            // depend on parentHeight.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(183));
            parentContainer.setLayoutParams(params);
            if (mBottomView != null) {
                mBottomView.setVisibility(VISIBLE);
            }
            if (mFullShowView != null) {
                mFullShowView.setVisibility(GONE);
            }

        } else {
            isFullScreen = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    parentContainer.setLayoutParams(params);

                    if (mBottomView != null) {
                        mBottomView.setVisibility(GONE);
                    }
                    if (mFullShowView != null) {
                        mFullShowView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    private void setLargeStatusVisi() {
        large_play.setVisibility(VISIBLE);
    }

    /**
     * Hides the poster as well as the button, so playback shows through once the user starts it.
     */
    public void setLargeStatusGone() {
        large_play.setVisibility(GONE);
        video_bills.setVisibility(GONE);
    }

    /**
     * Defers sizing until the texture has been laid out. The listener removes itself after one
     * call, so each request sizes the texture once.
     */
    public void setWHParam() {
        mVideoTexture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setTextroSize();
                mVideoTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The tick keeps firing after a pause, but the bar only moves while playing and a player
     * exists.
     */
    private void updateBarAndTime() {
        if (mediaPlayer != null && isPlay) {
            updateSeekBar();
        }
    }


    /**
     * The icon is chosen from the state before toggling. If it is playing now, the play icon is
     * shown because the next step pauses.
     */
    public void setPlayStatus() {
        if (isPlay) {
            toggleButton.setImageResource(R.drawable.video_play);
        } else {
            toggleButton.setImageResource(R.drawable.player_stop_btn);
        }
        setPauseOrPlay();
    }

    public void setFullShowView(View v) {
        mFullShowView = v;
    }

    public void setBottomLayoutView(View v) {
        mBottomView = v;
    }

    /**
     * Decides from the player's own isPlaying, not from isPlay. It records in the manager whether
     * the pause came from the user.
     */
    public void setPauseOrPlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            MultiVideoMannager.getInstace().isHandPause = true;
            onPause();
        } else {
            MultiVideoMannager.getInstace().isHandPause = false;
            onStart();
        }
    }

    private void updateSeekBar() {
        // Max and progress are both in milliseconds, cast to int. The seek listener's progress can
        // therefore go straight into seekTo.
        seekbar.setMax((int) mediaPlayer.getDuration());
        seekbar.setProgress((int) mediaPlayer.getCurrentPosition());
        String total = dateToStrHHMM(mediaPlayer.getDuration());
        Log.i("test", "total:" + total);
        String currmill = dateToStrHHMM(mediaPlayer.getCurrentPosition());
        player_currl_timelabel.setText(currmill);
        player_totoal_timelabel.setText("/" + total);
    }

    /**
     * Formats a millisecond count as minutes and seconds in UTC, so no local offset is added. For
     * example, 125000 gives "02:05". Hours are not shown, so 3725000 also gives "02:05".
     */
    public String dateToStrHHMM(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = formatter.format(date);
        return dateString;
    }


    /**
     * Pauses the player and keeps the texture's current frame in the manager as pauseFram, then
     * stops the tick. If no player has been attached, the null access throws and is caught, and
     * neither flag changes.
     */
    public void onPause() {
        try{
            Log.e("XXX","mediaPlayer.isPlaying():"+mediaPlayer.isPlaying()+" isPlay:"+isPlay);
            mediaPlayer.pause();
            isPlay = false;
            isPause = true;
            MultiVideoMannager.getInstace().pauseFram = mVideoTexture.getBitmap();
            removeUpdateMsg();
        }catch (Exception e){e.printStackTrace();}
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Each tick refreshes the bar and posts the next one, forming a loop that only removeUpdateMsg
     * breaks. Returning false lets the Handler fall through to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == UPDATE_PROCESS_BAR) {
            updateBarAndTime();
            sendUpdateMsg();
        } else {
            mControl.setVisibility(GONE);
        }
        return false;
    }

    private void sendUpdateMsg() {
        mHandler.sendEmptyMessageDelayed(UPDATE_PROCESS_BAR, updateTime);
    }


    private void removeUpdateMsg() {
        mHandler.removeMessages(UPDATE_PROCESS_BAR);
    }

    /**
     * Releases any earlier Surface before wrapping the new texture. The manager applies it only if
     * a player already exists, and otherwise keeps the one passed to PlayUrl.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e("test", "onSurfaceTextureAvailable");
        isTextureAvailable = true;
        if (mSurface != null) mSurface.release();
        mSurface = new Surface(surface);
        MultiVideoMannager.getInstace().setSurface(mSurface);
    }

    /**
     * Plays the given URL without storing it in this.url and without setting isPlay. The bar
     * refresh therefore stays idle until something sets isPlay, such as onStart.
     */
    public void playUrl(String url) {
        if (isTextureAvailable) {
            MultiVideoMannager.getInstace().setUrl(url);
            MultiVideoMannager.getInstace().PlayUrl(mSurface);
            initListner();
            setTextroSize();
        }
    }
    
   /**
    * Plays the URL last given to setUrl. initListner must follow PlayUrl, because PlayUrl replaces
    * the manager's player and the old listeners stay on the discarded one.
    */
   public void play() {
        if (isTextureAvailable) {
            isPlay = true;
            MultiVideoMannager.getInstace().setUrl(url);
            MultiVideoMannager.getInstace().PlayUrl(mSurface);
            initListner();
            setTextroSize();
        }
    }

    public void setUrl(String url) {
        this.url = url;
        MultiVideoMannager.getInstace().setUrl(url);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        setTextroSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Both the wrapper and the texture are released here. Returning false tells the
        // TextureView not to release the texture itself.
        mSurface.release();
        isTextureAvailable = false;
        surface.release();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    /**
     * Ends the progress loop and detaches seeking, then shows the large play button so the user
     * can replay.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        removeUpdateMsg();
        removeSeekListner();
        setLargeStatusVisi();
        isPlay = false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        isPlay = false;
        removeUpdateMsg();
        setLargeStatusVisi();
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Reattaches the Surface in case the texture changed during preparation. Seeking and the
     * progress loop are enabled only from this point, once duration and position are meaningful.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        MultiVideoMannager.getInstace().setSurface(mSurface);
        setSeekListner();
        sendUpdateMsg();
    }

    public void removeSeekListner() {
        seekbar.setOnSeekBarChangeListener(null);
    }

    /**
     * The seek listener pauses before seeking, so playback resumes when the seek completes, unless
     * the user had paused it.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (!isPause) {
            mp.start();
        }
    }

    /**
     * A drag pauses the player and seeks on every progress change. The tick is suspended while the
     * finger is down, so it cannot snap the thumb back mid-drag.
     */
    public void setSeekListner() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeUpdateMsg();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendUpdateMsg();
            }
        });
    }

    /**
     * Registers this view for the player's events and refits the texture whenever the video size
     * changes. Nothing is registered if the manager has no player.
     */
    private void initListner() {
        mediaPlayer = MultiVideoMannager.getInstace().getPlayer();
        if (null != mediaPlayer) {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    setTextroSize();
                }
            });
        }
    }

    public void playNews() {
        removeAllViews();
        initView();
    }


    /**
     * Does nothing until a player is attached. Video dimensions read as 0 before the player knows
     * them, and the size is applied later on size-change or prepare.
     */
    public void setTextroSize() {
        if (mediaPlayer != null) {
            mVideoWidth = mediaPlayer.getVideoWidth();
            mVideoHeight = mediaPlayer.getVideoHeight();
            updateTextureViewSizeCenter();
        }
    }

    /**
     * Fits the video inside the texture with its aspect ratio kept. If the texture has no size
     * yet, sizing waits for layout. The matrix first maps the texture to the video's own pixel
     * size, centred. It then scales evenly about the centre by the smaller of the two ratios.
     */
    private void updateTextureViewSizeCenter() {
        if (mVideoTexture.getWidth()==0 || mVideoTexture.getHeight()==0) {
            setWHParam();
            return;
        }
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        // When the texture fills this view, a 1000x500 texture and a 500x500 video give sx=2 and
        // sy=1. Since sx>=sy the scale is 1, so the video shows at 500x500, centred with bars on
        // both sides.
        float sx = (float) mVideoTexture.getWidth() / (float) mVideoWidth;
        float sy = (float) mVideoTexture.getHeight() / (float) mVideoHeight;

        Matrix matrix = new Matrix();
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (mVideoTexture.getHeight() - mVideoHeight) / 2);
        matrix.preScale((float) mVideoWidth / (float) getWidth(), (float) mVideoHeight / (float) mVideoTexture.getHeight());

        if (sx >= sy) {
            matrix.postScale(sy, sy, mVideoTexture.getWidth() / 2, mVideoTexture.getHeight() / 2);
        } else {
            matrix.postScale(sx, sx, mVideoTexture.getWidth() / 2, mVideoTexture.getHeight() / 2);
        }
        mVideoTexture.setTransform(matrix);
        // postInvalidate queues the redraw, so this also works off the UI thread.
        mVideoTexture.postInvalidate();
    }
}
