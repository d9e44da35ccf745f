/*
 * Builds a screen whose four buttons drive a MusicPlayer: next, previous, pause and resume. On
 * creation it finds the buttons, creates the player, wires the click handlers and a logging
 * PlayerListener, then loads a one-item list and calls updateVideoLines(0). Every player callback
 * here only writes to the error log, tagged with the current media index. When the activity is
 * destroyed the player is stopped and then released.
 */
package com.ixnevex.cloud.ijkplayersdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    private static String TAG = "MainActivity";
    private MusicPlayer mediaplayer;
    private Button btn_next, btn_pre, btn_zan, btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters: initmedia must run before setPlayerlistenter and getData, which both use
        // mediaplayer at once, while the click handlers read the field only when pressed.
        // Registering the listener before getData lets it receive any callbacks raised while the
        // list loads.
        init();
        initmedia();
        setlistener();
        setPlayerlistenter();
        getData();

    }

    private void initmedia() {
        mediaplayer = new MusicPlayer(this);
    }

    private void init() {
        btn_pre = (Button) findViewById(R.id.pre);
        btn_next = (Button) findViewById(R.id.next);
        btn_zan = (Button) findViewById(R.id.zanting);
        btn_start = (Button) findViewById(R.id.play);
    }

    /**
     * Sole source placed in the list by getData, so it sits at index 0.
     */
    private String source0 = "rtmp://wow2.cnr.cn:80/live26/zgzs";

    private void getData() {
        List<MediaMusicItem> list = new ArrayList<MediaMusicItem>();
        MediaItemInfo mediaItemInfo0 = new MediaItemInfo("", source0);
        list.add(mediaItemInfo0);
        mediaplayer.addMediaObjs(list);
        // Index 0 is the position of the only item added above.
        mediaplayer.updateVideoLines(0);
    }

    private void setlistener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaplayer.playnext();
            }
        });
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaplayer.playpre();
            }
        });
        btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaplayer.pause();
            }
        });
        // The play button calls resume, so it continues the current item rather than rebuilding
        // the list.
        btn_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mediaplayer.resume();
            }
        });
    }

    private void setPlayerlistenter() {
        // None of these callbacks change the UI or player state; they only log the index and any
        // extra arguments, such as seek times, buffer percent or error codes.
        mediaplayer.setOnPlayerListener(new PlayerListener() {

            @Override
            public void onstop(int currentMediaIndex) {
                Log.e(TAG, "onstop" + currentMediaIndex);
            }

            @Override
            public void onstartBuffer(int currentMediaIndex) {
                Log.e(TAG, "onstartBuffer==" + currentMediaIndex);//缓冲中,请稍候...
            }

            @Override
            public void onpause(int currentMediaIndex) {
                Log.e(TAG, "onpause==" + currentMediaIndex);
            }

            @Override
            public void oncomplete(int currentMediaIndex) {
                Log.e(TAG, "oncomplete==" + currentMediaIndex);
            }

            @Override
            public void onSeekComplete(int currentMediaIndex) {
                Log.e(TAG, "");
            }

            @Override
            public void onSeek(int currentMediaIndex, long seekTime, long totalTime) {
                Log.e(TAG, "currentMediaIndex==" + currentMediaIndex + "==" + seekTime + "===" + totalTime);
            }

            @Override
            public void onPrepared(int currentMediaIndex) {
                Log.e(TAG, "onPrepared==" + currentMediaIndex);
            }

            @Override
            public void onPlayingBufferCache(int currentMediaIndex, int percent) {
                Log.e(TAG, "onPlayingBufferCache==" + currentMediaIndex + "=arg0=" + percent);
            }

            @Override
            public void onError(int currentMediaIndex, int what, int extra) {
                Log.e(TAG, "onError==" + currentMediaIndex + "=arg1=" + what + "=arg2=" + extra);
            }

            @Override
            public void onEndBuffer(int currentMediaIndex) {
                Log.e(TAG, "onEndBuffer==" + currentMediaIndex);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that arrives before initmedia assigned the player. Stop
        // comes before release, and both run before super.onDestroy.
        if (mediaplayer != null) {
            mediaplayer.stop();
            mediaplayer.release();
        }
        super.onDestroy();
    }


}
