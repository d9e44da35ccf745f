/*
 * Shows a video article for review: title, description, a poster image, and a player loaded with
 * the article's first video format. initData binds the views and configures the player with
 * autoplay off and setDamuEnable(false). setDetailData fills the views and queues the single media
 * item, and clicking the poster starts playback and hides playLayout. The player listener moves
 * the player view between its container and the window's decor view for full screen, and the
 * fragment lifecycle callbacks pause, resume and stop the player.
 */
package com.torvarex.newseditor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.article_mine.ArticleDetailRetrunData;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.VideoM;
import com.ixnevex.cloud.ijkplayersdk.VideoObj;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ExamineNewsVideoFragment extends ExamineBaseFragment implements View.OnClickListener{


    public static ExamineNewsVideoFragment newInstance(ArticleDetailRetrunData articleDetailRetrunData) {
        ExamineNewsVideoFragment fragment = new ExamineNewsVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, articleDetailRetrunData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only delegates to the base class, which inflates the layout and runs initData then
     * setDetailData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    FrameLayout playerContainer ;
    View infoLayout;
    View playLayout;
    ImageView poster;
    ImageView playIco;
    /**
     * Found in initData; setDetailData looks it up again only if it is still null.
     */
    private VideoPlayer player;
    TextView tx_desc;
    TextView title;
    @Override
    public int getFragLayout() {
        return R.layout.fragment_examine_video;
    }

    @Override
    public void setDetailData(ArticleDetailRetrunData data) {
        // Everything is inside one try, so a missing video, a missing poster or an empty format
        // list is caught and printed. Any views already set stay filled.
        try {
            title.setText(data.getTitle());
            tx_desc.setText(data.getDescription());
            Glide.with(getActivity()).
                    load(data.getVideo().getPoster()).
                    into(poster);
            List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();
            VideoM m = new VideoM();
            // Only the first format is used: its URL becomes the address and its title the quality
            // label.
            m.address = data.getVideo().getFormats().get(0).getUrl();
            m.Quality = data.getVideo().getFormats().get(0).getTitle();
            list.add(m);
            if (list.size()>0){
                VideoObj obj = new VideoObj();
                obj.list=list;
                if (player == null){
                    player = (VideoPlayer) mView.findViewById(R.id.videoPlayer);
                }
                // The object is queued and then selected at index 0, the same index onClick plays.
                player.addMediaObjs(obj);
                player.playVideobj(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {
        playerContainer = (FrameLayout) mView. findViewById(R.id.playerContainer);
        infoLayout = mView. findViewById(R.id.infoLayout);
        playLayout = mView. findViewById(R.id.playLayout);
        poster = (ImageView) mView. findViewById(R.id.poster);
        playIco = (ImageView) mView. findViewById(R.id.playIco);
        // The poster is the click target that starts playback.
        poster.setOnClickListener(this);
        poster.setOnClickListener(this);
        title=(TextView)mView.findViewById(R.id.title);
        player = (VideoPlayer) mView.findViewById(R.id.videoPlayer);
        player.setAutoPlay(false);

        tx_desc=(TextView)mView.findViewById(R.id.tx_desc);
        player.setDamuEnable(false);
        setListener();
    }



    @Override
    public void onClick(View v) {
        // Starts media index 0, the item setDetailData queued, then hides playLayout.
        player.playobj(0);
        playLayout.setVisibility(View.GONE);
    }

    private void setListener() {
        player.setOnPlayerListener(new VideoPlayerListener() {
            @Override
            public void onSeek(int currentMediaIndex, long seekTime, long totalTime) {

            }

            @Override
            public void onPrepared(int currentMediaIndex) {
                Log.e(TAG,"onPrepared");
            }

            @Override
            public void onPlayingBufferCache(int currentMediaIndex, int currBufferPercent) {

            }

            @Override
            public void onError(int currentMediaIndex, int what, int extra) {
                Log.e(TAG,"onError");

            }

            @Override
            public void oncomplete(int currentMediaIndex) {
                Log.e(TAG,"oncomplete=="+currentMediaIndex);
            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
                // For full screen, the player is detached from its current parent and added to the
                // window's decor view, cast as a FrameLayout. It fills the decor view in both
                // directions so it covers the whole window.
                if (isFullScreen){
                    FrameLayout  rootView = (FrameLayout ) getActivity().getWindow().getDecorView();
                    ViewGroup parent = (ViewGroup) player.getParent();
                    FrameLayout.LayoutParams frameLayoutParams  =  new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT);
                    parent.removeView(player);
                    rootView.addView( player, frameLayoutParams );
                }else{
                    // Leaving full screen removes the player from whatever parent now holds it,
                    // then puts it back in playerContainer at the container's full size. Removing
                    // it first is needed because a view can have only one parent.
                    if (player!=null&&player.getParent()!=null){
                        ViewGroup parent = (ViewGroup) player.getParent();
                        parent.removeView(player);
                    }
                    if (player!=null){
                        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT ,  ViewGroup.LayoutParams.MATCH_PARENT);
                        playerContainer.addView(player, rlp);
                    }
                }

            }

            @Override
            public void onResume(int currentMediaIndex) {


            }

            @Override
            public void onpause(int currentMediaIndex) {

            }

            @Override
            public void onstop(int currentMediaIndex) {

            }

            @Override
            public void onstartBuffer(int currentMediaIndex) {

            }

            @Override
            public void onEndBuffer(int currentMediaIndex) {

            }

            @Override
            public void onSeekComplete(int currentMediaIndex) {

            }

            @Override
            public void onVideoComletionAd() {

            }
        });
    }

    @Override
    public void onPause() {
        Log.e(TAG,"onPause()");
        // Pausing here and in onStop keeps playback from running while the fragment is not in the
        // foreground.
        if (player!=null){
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e(TAG,"onResume()");
        super.onResume();
        if (player!=null){
            player.adResume();
            player.resume();
        }
    }


    @Override
    public void onStop() {
        Log.e(TAG,"onStop()");
        if (player!=null){
            player.pause();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"onDestroy");
        if (player!=null){
            // Stops the player before the fragment is destroyed, whereas the pause in onPause and
            // onStop leaves it resumable.
            player.stop();
        }
        super.onDestroy();
    }
}
