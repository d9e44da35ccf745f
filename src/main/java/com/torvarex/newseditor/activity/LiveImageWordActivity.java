/*
 * Shows a column of live content blocks and an edit panel that opens and closes with animations.
 * The edit button hides itself and slides the panel up, and the close button plays an exit
 * animation before hiding the panel and bringing the edit button back. The three buttons inside
 * the panel start child screens through toTarget, each with its own request code. onActivityResult
 * reads the returned "data" string and turns it into a word, image or video view appended to
 * mContent.
 */
package com.torvarex.newseditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvarex.chinamcloudlibrary.Utils.AnimaUtils;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.utils.LiveImageWordUtils;
import com.torvarex.newseditor.views.ViewLiveImage;
import com.torvarex.newseditor.views.ViewLiveVideo;
import com.torvarex.newseditor.views.ViewLiveWord;

public class LiveImageWordActivity extends BaseBackActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * mEditUi is the panel that the edit and close buttons toggle, and mContent collects the
     * blocks built from child-screen results.
     */
    RelativeLayout mEditUi;
    ImageView btn_new_edit;
    ImageView btn_new_video;
    LinearLayout mContent;
    ImageView btn_new_edit_close;
    ImageView btn_new_tuwen;
    ImageView btn_new_image;
    private void initView() {
        mEditUi = (RelativeLayout) findViewById(R.id.edit_ui);
        btn_new_edit = (ImageView) findViewById(R.id.btn_new_edit);
        btn_new_video = (ImageView) findViewById(R.id.btn_new_video);
        mContent = (LinearLayout) findViewById(R.id.content);
        btn_new_edit_close = (ImageView) findViewById(R.id.btn_new_edit_close);
        btn_new_tuwen = (ImageView) findViewById(R.id.btn_new_tuwen);
        btn_new_image = (ImageView) findViewById(R.id.btn_new_image);


        // All five buttons share this activity as their listener, and onClick dispatches on the
        // view id, so a new button needs both a listener here and a case there.
        btn_new_video.setOnClickListener(this);
        btn_new_image.setOnClickListener(this);
        btn_new_tuwen.setOnClickListener(this);
        btn_new_edit.setOnClickListener(this);
        btn_new_edit_close.setOnClickListener(this);

    }

    @Override
    public int getResID() {
        return R.layout.activity_live_image_word;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new_edit:
                // Hiding the edit button while the panel is open keeps only one of the two toggles
                // visible at a time.
                btn_new_edit.setVisibility(View.GONE);
                mEditUi.setVisibility(View.VISIBLE);
                AnimaUtils.animaUpOpen(mEditUi, this);
                break;
            case R.id.btn_new_edit_close:
                Animation closeAnimation = AnimationUtils.loadAnimation(this, R.anim.view_out);
                closeAnimation.setInterpolator(new DecelerateInterpolator());
                // The panel is hidden only in onAnimationEnd, so it stays on screen while the exit
                // animation runs; setting it GONE first would make the animation invisible.
                closeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mEditUi.setVisibility(View.GONE);
                        btn_new_edit.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Clearing any animation still attached to the panel, such as an unfinished open,
                // lets the close animation start at once.
                mEditUi.clearAnimation();
                mEditUi.startAnimation(closeAnimation);
                break;
            case R.id.btn_new_tuwen:
                // The request code passed here is what onActivityResult matches to decide which
                // kind of view to build from the returned data.
                toTarget(AddLiveWord.class, LiveImageWordUtils.CODE_WORD);
                break;
            case R.id.btn_new_image:
                toTarget(AddLiveImage.class, LiveImageWordUtils.CODE_IMAGE_WORD);
                break;
            case R.id.btn_new_video:
                toTarget(AddLiveVideoActivity.class, LiveImageWordUtils.CODE_VIDEO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a null Intent adds nothing, and a request code outside the three
        // known ones is ignored as well.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == LiveImageWordUtils.CODE_WORD) {
                // Each new block goes to the end of mContent, so blocks appear in the order
                // results come back.
                ViewLiveWord view = new ViewLiveWord(this);
                view.setWord(data.getStringExtra("data"));
                mContent.addView(view);
            } else if (requestCode == LiveImageWordUtils.CODE_IMAGE_WORD) {
                ViewLiveImage view = new ViewLiveImage(this);
                view.setImaeLiveData(data.getStringExtra("data"));
                mContent.addView(view);
            } else if (requestCode == LiveImageWordUtils.CODE_VIDEO) {
                ViewLiveVideo view = new ViewLiveVideo(this);
                view.setVideoData(data.getStringExtra("data"));
                mContent.addView(view);
            }
        }

    }
}
