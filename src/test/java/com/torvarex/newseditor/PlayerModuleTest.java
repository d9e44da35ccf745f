/*
 * Exercises the player module's own screen and its floating video view under Robolectric, with
 * media served by Robolectric's media player shadow. One test drives the playlist's pause, play,
 * next and previous buttons. The other seeks, switches to double speed, pauses and seeks again,
 * checking the player held by the MultiVideoMannager singleton. Private fields are read by
 * reflection to see state the views do not expose.
 */
package com.torvarex.newseditor;

import static com.torvarex.newseditor.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.widget.SeekBar;

import com.ixnevex.cloud.ijkplayersdk.MainActivity;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.FloatPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.MultiVideoMannager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** the player module's screen and the FloatPlayer the video review uses. */
@RunWith(RobolectricTestRunner.class)
public class PlayerModuleTest {

    @Before
    public void setUp() {
        // Every data source reports a 120000 ms duration with no preparation delay, so the 90000
        // and 30000 seek targets below fall inside the clip.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    @Test
    public void playlistPlaysPausesResumesAndStaysInList() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // mediaplayer is a private field of the screen; reading the MusicPlayer it owns lets the
        // test check play state directly.
        MusicPlayer player = ReflectionHelpers.getField(screen, "mediaplayer");
        waitFor(player::isPlaying);
        screen.findViewById(com.ixnevex.cloud.ijkplayer.R.id.zanting).performClick();
        assertFalse(player.isPlaying());
        screen.findViewById(com.ixnevex.cloud.ijkplayer.R.id.play).performClick();
        assertTrue(player.isPlaying());
        screen.findViewById(com.ixnevex.cloud.ijkplayer.R.id.next).performClick();
        waitFor(player::isPlaying);
        // After next, and again after pre, the index is expected to stay at 0, so stepping either
        // way keeps the player within the list.
        assertEquals(0, player.getCurrentMediaIndex());
        screen.findViewById(com.ixnevex.cloud.ijkplayer.R.id.pre).performClick();
        waitFor(player::isPlaying);
        assertEquals(0, player.getCurrentMediaIndex());
    }

    @Test
    public void floatPlayerSeeksAndChangesSpeed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatPlayer p = new FloatPlayer(host);
        host.setContentView(p);
        // The view is made its own parent container, since it has no separate host layout here.
        p.setParentContainer(p);
        p.setUrl("http://127.0.0.1:1/vod/clip.mp4");
        // Hands the view a texture as its surface listener would receive one, so playback can
        // start without a real display surface.
        p.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        p.findViewById(com.ixnevex.cloud.ijkplayer.R.id.large_play).performClick();
        waitFor(() -> MultiVideoMannager.getInstace().getPlayer() != null && MultiVideoMannager.getInstace().getPlayer().isPlaying());
        IjkMediaPlayer mp = MultiVideoMannager.getInstace().getPlayer();

        SeekBar bar = p.findViewById(com.ixnevex.cloud.ijkplayer.R.id.seekbar);
        // Calls the registered listener as a user drag would, with fromUser true; progress is in
        // milliseconds, so 90000 seeks to 1:30 of the 2:00 clip.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 90000, true);
        waitFor(() -> mp.isPlaying() && mp.getCurrentPosition() >= 90000);

        p.findViewById(com.ixnevex.cloud.ijkplayer.R.id.two_speed).performClick();
        assertEquals(2.0f, (float) ReflectionHelpers.getField(mp, "speed"), 0f);
        // Switching to double speed is expected to also set the view's updateTime field to 500.
        assertEquals(500, (int) ReflectionHelpers.getField(p, "updateTime"));
        p.findViewById(com.ixnevex.cloud.ijkplayer.R.id.toggleButton).performClick();
        assertFalse(mp.isPlaying());
        // a seek while paused stays paused
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        waitFor(() -> mp.getCurrentPosition() == 30000);
        // Runs the main looper's posted work for the next 500 ms, so anything the seek schedules
        // has run before the paused state is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(mp.isPlaying());
        // Stops playback on the singleton's player at the end of the test.
        p.stopPlay();
    }
}
