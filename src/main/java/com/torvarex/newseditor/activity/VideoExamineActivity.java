/*
 * Shows one video task for review: it plays the video in a floating player, lists opinion tags
 * under tabs, and sends a pass or reject decision for the task whose id arrives in the "id" intent
 * extra. onCreate wires the views, then the scroll listener, then the player, and only then
 * requests the video detail, whose reply sets the player URL and fills the opinion fragment. While
 * the player is paused, scrolling the details moves the top block and tab strip up with the
 * content and fades in a compact bar and mask. Choosing pass or reject opens an input popup,
 * fetches a fresh exmaintoken, then submits the decision.
 */
package com.torvarex.newseditor.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Utils.LogMcloud;
import com.torvarex.chinamcloudlibrary.Utils.SystemBarTintManager;
import com.torvarex.chinamcloudlibrary.Utils.ToastMsg;
import com.torvarex.newseditor.BaseSpecialMenuActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.fragment.videoexamine.CatalogueFragment;
import com.torvarex.newseditor.fragment.videoexamine.OpinionNoteFragment;
import com.torvarex.newseditor.model.DataContent;
import com.torvarex.newseditor.model.SubmitVideoExamine;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Loading;
import com.torvarex.newseditor.utils.api.crms.CRMSApi;
import com.torvarex.newseditor.utils.api.crms.CRMSshenhe;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.ixnevex.cloud.ijkplayersdk.video.FloatPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class VideoExamineActivity extends BaseSpecialMenuActivity implements View.OnClickListener{
    SystemBarTintManager mSystemBarTintManager;
    Loading mLoading;
    FloatPlayer mFloatPlayer;
    private RelativeLayout mBarContainer;
    private NestedScrollView mInfoContainer;
    private FrameLayout mPlayerContainer;
    OpinionNoteFragment mOpinionNoteFragment;
    CatalogueFragment mCatalogueFragment;
    RelativeLayout mTops;
    Button btn_examine_pass,btn_examine_no,btn_program_album,btn_other_album;
    TextView mPlayTitle;
    LinearLayout full_view;
    CardView bottom_bar;
    ImageView  btn_backs;
    View maskLayer;
    /**
     * Cleared only by the title click that restores the expanded layout.
     */
    boolean isSmallGone = false;
    /**
     * Y positions of the top block, tab strip and scroll view as captured on their first layout;
     * the scroll handler and the title click move views relative to these.
     */
    float topFirstY = 0;
    int barheight = 0;
    float tabFirstY = 0;
    float scrollFirstY = 0;
    String parentId = "";
    private String videoUrl = "";
    String examineToken;

    ArrayList<DataContent> mOpinionData = new ArrayList<>();
    boolean isUserExpand = false;
    /**
     * Scroll offset recorded while the player is playing, subtracted from later scrollY values so
     * the header resumes from where playback left it; zero means no offset.
     */
    int scrollUserY = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inherited flag, set before super.onCreate so it already holds when the base class
        // creates itself.
        isOther = true;
        super.onCreate(savedInstanceState);
        barheight = getBarHeight();

        parentId = getIntent().getStringExtra("id");
        mSystemBarTintManager = new SystemBarTintManager(this);
        mLoading = new Loading();
        // initView must run before setListener and initPlayer, because both use views it looks up;
        // getVideoDetails runs last so the player exists when the reply sets its URL.
        initView();
        setListener();
        initPlayer();

        getVideoDetails();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns -1 when the platform has no status_bar_height dimen, and the scroll maths then
     * treats the bar as having height -1.
     */
    public int getBarHeight() {
        int barHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            barHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return barHeight;
    }

    private void getVideoDetails(){
        // mOpinionNoteFragment is assigned in getFragmentList, and this callback relies on it
        // being set before the reply arrives.
        CRMSApi.getVideoDetail(parentId, new xCallbackOnlySuccess<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONObject data = jObject.getJSONObject("data");
                    videoUrl = data.optString("preurl");

                    // The preview URL comes URL-encoded, so it is decoded before the host check.
                    videoUrl = URLDecoder.decode(videoUrl, "utf-8");

                    // When the URL points at the configured intranet address, every occurrence is
                    // replaced with the internet address so the device can reach it.
                    if (videoUrl.contains(AppConfigs.config.getCRMSIntranet())){
                        videoUrl = videoUrl.replace(AppConfigs.config.getCRMSIntranet(),AppConfigs.config.getCRMSInternet());
                    }
                    examineToken = data.optString("exmaintoken");
                    if (mFloatPlayer!=null){
                        mFloatPlayer.setUrl(videoUrl);
                        mFloatPlayer.setImageBills(data.optString("keyframe"));
                    }
                    // getString throws if extendcolumns is missing, which the catch below prints;
                    // an empty string means no opinion data, and anything else must be an object
                    // with both column arrays.
                    if (!data.getString("extendcolumns").equals("")){
                        JSONObject extendcolumns = data.getJSONObject("extendcolumns");
                        JSONArray publiccolumns = extendcolumns.getJSONArray("publiccolumns");
                        // Public columns are parsed before private ones, so their tags come first
                        // in mOpinionData.
                        onJxOpinionJson(publiccolumns);

                        JSONArray privatecolumns = extendcolumns.getJSONArray("privatecolumns");
                        onJxOpinionJson(privatecolumns);

                        mOpinionNoteFragment.setData(mOpinionData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the task detail again to get a current exmaintoken just before submitting; the
     * loading dialog opened here is dismissed on every failure path or later by the submit
     * callback.
     */
    private void getExamineToken(final int state,final String note){
        mLoading.onLoading(this,"努力提交中。。。");
        CRMSApi.getVideoDetail(parentId, new xCallbackOnlySuccess<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jData = new JSONObject(result);
                    // Only a "0000" code goes on to submit; any other code shows the server's
                    // description and stops.
                    if ("0000".equals(jData.optString("code"))){
                        JSONObject data = jData.getJSONObject("data");
                        examineToken = data.optString("exmaintoken");
                        submitVideoExamine(state,note);
                    }else {
                        mLoading.dissmiss();
                        ToastMsg.tosatPrompt(VideoExamineActivity.this,jData.optString("description"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoading.dissmiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mLoading.dissmiss();
            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                mLoading.dissmiss();
            }
        });
    }

    /**
     * Flattens the classifyValue arrays of every column entry into one DataContent per tag,
     * appended to mOpinionData and never cleared; entries with 2 and 3 values add 5 items.
     */
    private void onJxOpinionJson(JSONArray  publiccolumns) throws JSONException {
        for (int i = 0; i < publiccolumns.length(); i++) {
            JSONArray classifyValue = publiccolumns.getJSONObject(i).getJSONArray("classifyValue");
            for (int j = 0; j < classifyValue.length(); j++) {
                //意见标签
                DataContent content = new DataContent();
                content.datas = classifyValue.getJSONObject(j);
                mOpinionData.add(content);
            }
        }
    }

    @Override
    public int getResID() {
        return R.layout.activity_video_examine;
    }

    private void initPlayer(){
        // The player is added to the container found in initView and given the top block,
        // full-screen view and bottom bar; the URL set here is replaced once the detail reply
        // arrives.
        mFloatPlayer = new FloatPlayer(this);
        mPlayerContainer.addView(mFloatPlayer);
        mFloatPlayer.setParentContainer(mTops);
        mFloatPlayer.setFullShowView(full_view);
        mFloatPlayer.setBottomLayoutView(bottom_bar);
        mFloatPlayer.setUrl("http://media.example/vod/h264_800k_mp4.mp4");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 提交视频审核结果
     */
    public void submitVideoExamine(int state, String note){
        SubmitVideoExamine item = new SubmitVideoExamine();
        item.taskid = parentId;
        item.exmaintoken = examineToken;
        item.sate = state;
        item.note = note;
        CRMSshenhe.submitVideoExamine(item, new xCallbackOnlySuccess<String>() {
            @Override
            public void onSuccess(String result) {
                mLoading.dissmiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On a "0000" code it returns result code 10086 to the caller and closes the
                    // screen; otherwise it shows the server's description and stays open.
                    if ("0000".equals(jsonObject.optString("code"))){
                        ToastMsg.tosatPrompt(VideoExamineActivity.this,"处理成功");
                        setResult(10086);
                        finish();
                    }else {
                        ToastMsg.tosatPrompt(VideoExamineActivity.this,jsonObject.optString("description"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mLoading.dissmiss();
            }

        });
    }




    @Override
    public List<Fragment> getFragmentList() {
        List<Fragment> fragments =  new ArrayList<Fragment>();
        // Order in this list sets tab order, with the opinion fragment first and the catalogue
        // fragment second.
        mOpinionNoteFragment = OpinionNoteFragment.newInstance("", "");
        mCatalogueFragment = CatalogueFragment.newInstance("", "");
        fragments.add(mOpinionNoteFragment);

        fragments.add(mCatalogueFragment);

        return fragments;
    }

    @Override
    public String[] getTitles() {
        String[] title   = { "编目信息","意见记录"};
        return title;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the screen goes away.
        mFloatPlayer.stopPlay();
    }

    private void initView(){
        // The pass and reject buttons, the two album buttons and the back icon all go to this
        // activity's onClick.
        btn_examine_pass = (Button) findViewById(R.id.btn_examine_pass);
        btn_examine_pass.setOnClickListener(this);
        btn_examine_no = (Button) findViewById(R.id.btn_examine_no);
        btn_examine_no.setOnClickListener(this);
        full_view = (LinearLayout) findViewById(R.id.full_view);
        bottom_bar = (CardView) findViewById(R.id.bottom_bar);
        btn_backs = (ImageView) findViewById(R.id.btn_backs);
        btn_backs.setOnClickListener(this);
        maskLayer = findViewById(R.id.maskLayer);
        btn_program_album = (Button) findViewById(R.id.btn_program_album);
        btn_other_album = (Button) findViewById(R.id.btn_other_album);
        btn_program_album.setOnClickListener(this);
        btn_other_album.setOnClickListener(this);
        maskLayer.setAlpha(0f);

        mPlayTitle = (TextView) findViewById(R.id.title);

        mBarContainer = (RelativeLayout) findViewById(R.id.bar_container);
        mPlayerContainer = (FrameLayout) findViewById(R.id.player_container);
        mInfoContainer = (NestedScrollView) findViewById(R.id.info_container);
        mTops = (RelativeLayout)findViewById(R.id.tops);

        // Ends hidden and fully transparent, so the compact bar starts invisible until scrolling
        // fades it in.
        mBarContainer.setVisibility(View.VISIBLE);
        mBarContainer.setAlpha(0);
        mBarContainer.setVisibility(View.GONE);

        // Tapping the compact title toggles playback and puts the top block, tab strip, bar and
        // mask back in their first-layout state.
        mPlayTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFloatPlayer.setLargeStatusGone();
                mFloatPlayer.setPauseOrPlay();
                isSmallGone = false;
                mPlayerContainer.setVisibility(View.VISIBLE);
                mTops.setY(topFirstY);
                mTabLayout.setY(tabFirstY);
                mBarContainer.setAlpha(0);
                maskLayer.setAlpha(0f);
                mBarContainer.setVisibility(View.GONE);
            }
        });

        // Each of these listeners records its view's Y once, after the first layout, and then
        // removes itself so later moves do not overwrite the starting point.
        mTops.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topFirstY = mTops.getY();
                mTops.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabFirstY = mTabLayout.getY();
                mTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollFirstY = mInfoContainer.getY();
                mInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        // On each page change the pager's height is reset for the selected page, and it is reset
        // for page 0 once at start-up.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.resetHeight(0);
    }

    private void setListener(){
        mInfoContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogMcloud.e("scrollY:" + scrollY);
                // Past 350 pixels the nested scroll is stopped and smooth scrolling turned off.
                if (scrollY>350){
                    mInfoContainer.stopNestedScroll();
                    mInfoContainer.setSmoothScrollingEnabled(false);
                }

                // The header only follows the scroll while the player is paused; during playback
                // the else branch stores scrollY as the offset.
                if (!mFloatPlayer.isPlay()){

            int[] location=new int[2];
            mTops.getLocationOnScreen(location);
            int topsY = location[1];//view的最上面左上角那个点的Y坐标

            // Simplifies to barContainer height minus top block height, the highest Y the top
            // block may reach; for a 600 pixel block and 150 pixel bar it is -450, leaving the
            // bar's height visible.
            float setTopY = barheight - (mTops.getHeight()-mBarContainer.getHeight()) - barheight;
            // Moves the header while it is still below that limit, or when scrolling up near the
            // top, below 460.
            if (topsY>setTopY||(scrollY<oldScrollY&&scrollY<460)){
                // On an upward scroll, a block already at status-bar height, or a pending offset,
                // only resets scrollUserY and skips this frame.
                if (scrollY<oldScrollY){
                    if (topsY==barheight){
                        scrollUserY = 0;
                        return;
                    }
                    if (scrollUserY!=0){
                        scrollUserY = 0;
                        return;
                    }
                }
                float topY;
                float tabY;
                // With topFirstY 100, scrollY 300 and no offset, 100 - 300 = -200 stays above
                // -450, so the block goes to -200 and the tabs move up by 300; below the limit
                // both are pinned, the tabs just under the block.
                if ((topFirstY - (scrollY-scrollUserY))<setTopY){
                    topY = setTopY;
                    tabY = setTopY + mTops.getHeight();
                    scrollUserY = 0;
                }else {
                    topY = topFirstY - (scrollY-scrollUserY);
                    tabY = tabFirstY - (scrollY-scrollUserY);
                }

                mTops.setY(topY);

                mTabLayout.setY(tabY);

                // Fade progress: with status bar 60, block 600, bar 150 and topFirstY 100 the
                // total is |60 - 450| + 100 = 490; at screen Y -200 the current distance is 300,
                // giving alpha about 0.61.
                float totalDistance = Math.abs(barheight - (mTops.getHeight()-mBarContainer.getHeight())) + topFirstY;
                float currentDistance;
                        if (topsY>=0){
                            currentDistance = topFirstY;
                        }else {
                            currentDistance = topFirstY + Math.abs(topsY);
                        }

                mBarContainer.setAlpha(currentDistance / totalDistance);
                maskLayer.setAlpha(currentDistance / totalDistance);
                        // Below 0.3 the bar is made GONE so it cannot take clicks while nearly
                        // invisible.
                        if (currentDistance / totalDistance<0.3){
                            if (mBarContainer.isShown()){
                                mBarContainer.setVisibility(View.GONE);
                            }
                        }else {
                            if (!mBarContainer.isShown()){
                                mBarContainer.setVisibility(View.VISIBLE);
                            }
                        }
                }
                }else {
                    scrollUserY = scrollY;
                }

                // Repeats the visibility rule on every scroll event, including during playback, so
                // the bar's visibility always matches its current alpha.
                if (mBarContainer.getAlpha()<0.3){
                    if (mBarContainer.isShown()){
                        mBarContainer.setVisibility(View.GONE);
                    }
                }else {
                    if (!mBarContainer.isShown()){
                        mBarContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_examine_pass:
            // The album buttons act as pass and reject, the same as the two review buttons.
            case R.id.btn_program_album:
                onExamine(true);
            break;
            case R.id.btn_examine_no:
            case R.id.btn_other_album:
                onExamine(false);
            break;
            case R.id.btn_backs:
                //防止误点击取消任务图片透明度大于0.8才接受点击
                if (mBarContainer.getAlpha()>0.8){
                    finish();
                }

            break;
        }
    }

    /**
     * Shows an input popup titled and hinted for pass or reject; confirming maps the choice to the
     * CRMSshenhe state constant and starts the token fetch and submit chain, while cancelling does
     * nothing.
     */
    private void onExamine(final boolean isPass){
        String titles = "";
        if (isPass){
            titles = getString(R.string.exmine_pass);
        }else {
            titles = getString(R.string.examine_rebut);
        }
        String hint = isPass? getString(R.string.please_input_pass_examine):getString(R.string.please_input_rebut_examine);
        pop.showInputPop(this, new OnPopClicklistener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void OnMakeSure(String note) {
                int state = isPass?CRMSshenhe.VIDEO_EXAMINE_PASS:CRMSshenhe.VIDEO_EXAMINE_REJECT;
                getExamineToken(state,note);
            }
        }, titles,hint);
    }
}
