/*
 * Shows one audio item for review: it loads the item's detail by the intent's "id" extra, plays
 * its preview URL in an AudioPanelView, and fills the opinion fragment from the detail's extend
 * columns. While audio is not playing, scrolling the info area slides the player header and tab
 * strip upward and fades in a compact bar and mask in step with the header's offset. The pass and
 * reject buttons open an input popup. Confirming it fetches a fresh review token and then submits
 * the decision with the note, finishing with result 10086 when the response code is "0000".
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
import com.torvarex.newseditor.views.AudioPanelView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioExamineActivity extends BaseSpecialMenuActivity implements View.OnClickListener {
    SystemBarTintManager mSystemBarTintManager;

    private FrameLayout mPlayerContainer;
    AudioPanelView mAudioPanel;
    TextView mPlayTitle;
    View maskLayer;

    private RelativeLayout mBarContainer;

    boolean isSmallGone = false;

    private NestedScrollView mInfoContainer;
    /**
     * Baseline Y positions of the header, tab strip and scroll area, each captured once after the
     * first layout; scrolling offsets the header and tabs from these values, and a title click
     * restores them.
     */
    float topFirstY = 0;
    int barheight = 0;
    float tabFirstY = 0;
    float scrollFirstY = 0;

    RelativeLayout mTops;

    CardView bottom_bar;

    Loading mLoading;

    ImageView btn_backs;

    String parentId = "";

    OpinionNoteFragment mOpinionNoteFragment;
    CatalogueFragment mCatalogueFragment;

    Button btn_examine_pass;
    Button btn_examine_no;
    Button btn_program_album;
    Button btn_other_album;

    LinearLayout full_view;

    private String aduioUrl = "";
    String examineToken;

    ArrayList<DataContent> mOpinionData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the base class already sees the flag during its own
        // creation.
        isOther = true;
        super.onCreate(savedInstanceState);
        barheight = getBarHeight();

        parentId = getIntent().getStringExtra("id");

        mSystemBarTintManager = new SystemBarTintManager(this);

        mLoading = new Loading();

        // The order matters: initView binds mPlayerContainer, which initPlayer needs, and
        // initPlayer creates mAudioPanel before getVideoDetails can hand it the URL.
        initView();
        setListener();
        initPlayer();
        getVideoDetails();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public int getBarHeight() {
        // Stays -1 when the platform has no status_bar_height dimension, and that -1 then feeds
        // the scroll arithmetic as barheight.
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private void getVideoDetails() {

        CRMSApi.getVideoDetail(parentId, new xCallbackOnlySuccess<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject reult = new JSONObject(result);
                    JSONObject data = reult.getJSONObject("data");

                    // The preview URL is URL-decoded first, so the configured intranet prefix can
                    // match and be swapped for the internet one before the player gets it.
                    aduioUrl = data.optString("preurl");
                    aduioUrl = URLDecoder.decode(aduioUrl, "utf-8");
                    if (aduioUrl.contains(AppConfigs.config.getCRMSIntranet())) {
                        aduioUrl = aduioUrl.replace(AppConfigs.config.getCRMSIntranet(), AppConfigs.config.getCRMSInternet());
                    }

                    // Stored for later use, but each submission fetches a fresh token through
                    // getExamineToken rather than reusing this one.
                    examineToken = data.optString("exmaintoken");

                    if (mAudioPanel != null)
                        mAudioPanel.setUrl(aduioUrl);
                    // getString throws when the key is absent, which the JSONException handler
                    // below catches; an empty string value skips parsing the opinions.
                    if (!data.getString("extendcolumns").equals("")) {
                        JSONObject extendcolumns = data.getJSONObject("extendcolumns");
                        //解析意见方案 public
                        JSONArray publiccolumns = extendcolumns.getJSONArray("publiccolumns");
                        // Public entries are appended before private ones, so mOpinionData keeps
                        // that order. The list is never cleared, so each parse adds to what is
                        // already there.
                        onJxOpinionJson(publiccolumns);

                        //解析意见方案 private
                        JSONArray privatecolumns = extendcolumns.getJSONArray("privatecolumns");
                        onJxOpinionJson(privatecolumns);
                        // The fragment is handed the list only after both arrays parse; a
                        // JSONException partway through leaves the fragment without data and only
                        // prints the stack trace.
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
     * Shows the loading dialog, re-reads the detail to get a current exmaintoken, and only then
     * submits. On success the dialog stays open until submitVideoExamine's callback closes it,
     * while the error, cancel and parse-failure paths close it here.
     */
    private void getExamineToken(final int state, final String note) {
        mLoading.onLoading(this, "努力提交中。。。");
        CRMSApi.getVideoDetail(parentId, new xCallbackOnlySuccess<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject reult = new JSONObject(result);
                    JSONObject data = reult.getJSONObject("data");
                    examineToken = data.optString("exmaintoken");
                    // The token must be stored before this call, because submitVideoExamine reads
                    // the examineToken field, not a parameter.
                    submitVideoExamine(state, note);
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
                mLoading.dissmiss();
            }
        });
    }

    /**
     * 解析意见方案json
     *
     * @param publiccolumns
     */
    private void onJxOpinionJson(JSONArray publiccolumns) throws JSONException {
        // Flattens every column's classifyValue array into one DataContent per element. For
        // example, two columns with 2 and 3 values add 5 entries. A column without classifyValue
        // throws, leaving the entries already added in place.
        for (int i = 0; i < publiccolumns.length(); i++) {
            JSONObject object = publiccolumns.getJSONObject(i);
            JSONArray classifyValue = object.getJSONArray("classifyValue");
            for (int j = 0; j < classifyValue.length(); j++) {
                DataContent content = new DataContent();
                content.datas = classifyValue.getJSONObject(j);
                mOpinionData.add(content);
            }
        }
    }

    @Override
    public int getResID() {
        return R.layout.activity_video_examine_2;
    }

    /**
     * Runs after initView, since it adds the panel to mPlayerContainer.
     */
    private void initPlayer() {
        mAudioPanel = new AudioPanelView(this);
        mPlayerContainer.addView(mAudioPanel);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the request from parentId, the latest examineToken, the state constant and the user's
     * note.
     */
    public void submitVideoExamine(final int state, final String note) {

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
                    // Any code other than "0000" keeps the activity open and shows the server's
                    // description. A JSON parse failure here shows nothing, although the loading
                    // dialog is already closed.
                    if ("0000".equals(jsonObject.optString("code"))) {
                        ToastMsg.tosatPrompt(AudioExamineActivity.this, "处理成功");
                        setResult(10086);
                        finish();
                    } else {
                        ToastMsg.tosatPrompt(AudioExamineActivity.this, jsonObject.optString("description"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only closes the dialog, so a failed submission leaves the user on the screen
                // with no message.
                mLoading.dissmiss();
            }
        });
    }


    @Override
    public List<Fragment> getFragmentList() {
        // Both fragments are kept in fields, because getVideoDetails later pushes the parsed
        // opinions into mOpinionOpinionNoteFragment's instance.
        List<Fragment> fragments = new ArrayList<>();
        mOpinionNoteFragment = OpinionNoteFragment.newInstance("", "");
        mCatalogueFragment = CatalogueFragment.newInstance("", "");
        fragments.add(mOpinionNoteFragment);
        fragments.add(mCatalogueFragment);
        return fragments;
    }

    @Override
    public String[] getTitles() {
        return new String[]{"编目信息", "意见记录"};
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // mAudioPanel is always created in onCreate, so it is non-null here.
        mAudioPanel.onDestroy();
        super.onDestroy();
    }

    private void initView() {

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

        mTops = (RelativeLayout) findViewById(R.id.tops);
        // The compact bar starts fully transparent and GONE; scrolling later raises its alpha and
        // toggles its visibility.
        mBarContainer.setVisibility(View.VISIBLE);
        mBarContainer.setAlpha(0f);
        mBarContainer.setVisibility(View.GONE);

        // Tapping the title starts playback and puts the header, tabs, bar and mask back in their
        // initial state, undoing any scroll-driven offset.
        mPlayTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAudioPanel.onPlayMedia();
                isSmallGone = false;
                mPlayerContainer.setVisibility(View.VISIBLE);
                mTops.setY(topFirstY);
                mTabLayout.setY(tabFirstY);
                mBarContainer.setAlpha(0f);
                maskLayer.setAlpha(0f);
                mBarContainer.setVisibility(View.GONE);
            }
        });

        // Each of these three listeners removes itself after the first layout, so later setY calls
        // during scrolling cannot overwrite the saved baselines.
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

        // Calls resetHeight for page 0 at startup, because onPageSelected does not fire for the
        // initial page.
        mViewPager.resetHeight(0);
    }

    private void setListener() {
        // Drives the collapsing header: while not playing, the header and tabs follow the scroll.
        // While playing, scrollUserY records the scroll so that motion is later measured from that
        // point.
        mInfoContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogMcloud.e("scrollY:" + scrollY);
                // Past 350 pixels the nested scroll is stopped and smooth scrolling is turned off,
                // and neither is turned back on anywhere in this class.
                if (scrollY > 350) {
                    mInfoContainer.stopNestedScroll();
                    mInfoContainer.setSmoothScrollingEnabled(false);
                }
                if (!mAudioPanel.isPlaying()) {
                    int[] locationXy = new int[2];
                    // topsY is the header's screen position before this event's setY, so the
                    // checks below use the previous frame's placement.
                    mTops.getLocationOnScreen(locationXy);
                    //获取当前控件在屏幕中的绝对位置,返回的是个长度为2的int型数组，第一个元素是x即左边坐标，第二个数y即上边坐标
                    int topsY = locationXy[1];
                    // The two barheight terms cancel, so this is minus the part of the header
                    // taller than the compact bar. For example, a 600-pixel header with a
                    // 150-pixel bar gives -450, the highest the header may be moved.
                    float setTopY = barheight - (mTops.getHeight() - mBarContainer.getHeight()) - barheight;
                    // The header is repositioned while it is still below that limit, or when the
                    // user scrolls back up within the first 460 pixels.
                    if (topsY > setTopY || scrollY < oldScrollY && scrollY < 460) { //我们需要在以下情况重新调整悬浮视频框位置。
                        if (scrollY < oldScrollY) {
                            // When scrolling up with the header already at the status-bar height,
                            // or with a recorded playback offset, the offset is cleared and this
                            // event moves nothing.
                            if (topsY == barheight) {
                                scrollUserY = 0;
                                return;
                            }
                            if (scrollUserY != 0) {
                                scrollUserY = 0;
                                return;
                            }
                        }
                        float topY;
                        float tabY;
                        // The header offset is scrollY - scrollUserY, clamped at setTopY. For
                        // example, with topFirstY 200 and limit -450, scrollY 300 gives topY -100,
                        // while scrollY 700 would give -500, so it clamps to -450 and the tabs sit
                        // at -450 + 600 = 150.
                        if (topFirstY - (scrollY - scrollUserY) < setTopY) {
                            topY = setTopY;
                            tabY = setTopY + mTops.getHeight();
                            scrollUserY = 0;
                        } else {
                            // Unclamped, the tabs move by the same distance as the header, keeping
                            // the gap between them unchanged.
                            topY = topFirstY - (scrollY - scrollUserY);
                            tabY = tabFirstY - (scrollY - scrollUserY);
                        }
                        mTops.setY(topY);
                        mTabLayout.setY(tabY);

                        // Alpha is currentDistance / totalDistance. For example, with topFirstY
                        // 200, barheight 60 and the 600/150 sizes, total = 200 + |60 - 450| = 590.
                        // A header at screen Y -100 gives 300/590 ≈ 0.51, while any non-negative Y
                        // gives 200/590 ≈ 0.34.
                        float totalDistance = topFirstY + Math.abs(barheight - (mTops.getHeight() - mBarContainer.getHeight()));
                        float currentDistance;
                        if (topsY >= 0) {
                            currentDistance = topFirstY - 0;
                        } else {
                            currentDistance = topFirstY + Math.abs(topsY);
                        }

                        mBarContainer.setAlpha(currentDistance / totalDistance);
                        maskLayer.setAlpha(currentDistance / totalDistance);

                        // Below 0.30 alpha the bar is set GONE so it stops taking touches. isShown
                        // guards against redundant visibility changes.
                        if (((currentDistance / totalDistance)) < 0.30) {
                            if (mBarContainer.isShown()) {
                                mBarContainer.setVisibility(View.GONE);
                            }
                        } else {
                            if (!mBarContainer.isShown()) {
                                mBarContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Recording the scroll during playback means a later scroll moves the header
                    // only by the distance travelled after playback stopped.
                    scrollUserY = scrollY;
                }
                // Runs on every scroll event, including during playback, so the bar's visibility
                // always follows its current alpha.
                if (mBarContainer.getAlpha() < 0.30) {
                    if (mBarContainer.isShown()) {
                        mBarContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (!mBarContainer.isShown()) {
                        mBarContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    boolean isUserExpand = false;

    /**
     * Scroll offset recorded while audio plays, subtracted from scrollY when positioning the
     * header. It is reset to 0 on upward scrolls and when the header reaches its clamp.
     */
    int scrollUserY = 0;


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_backs:
                // The back icon sits in the compact bar, so it only finishes the activity once
                // that bar is more than 80% opaque.
                if (mBarContainer.getAlpha() > 0.80) {
                    finish();
                }
                break;
            // The album buttons share the pass and reject paths with the examine buttons.
            case R.id.btn_program_album:
            case R.id.btn_examine_pass:
                onExamine(true);
                break;
            case R.id.btn_other_album:
            case R.id.btn_examine_no:
                onExamine(false);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the popup title and hint from isPass, then maps the choice to the CRMSshenhe pass or
     * reject constant once the user confirms.
     */
    private void onExamine(final boolean isPass) {
        String titles;
        if (isPass) {
            titles = getString(R.string.exmine_pass);
        } else {
            titles = getString(R.string.examine_rebut);
        }
        String hint;
        if (isPass) {
            hint = getString(R.string.please_input_pass_examine);
        } else {
            hint = getString(R.string.please_input_rebut_examine);
        }
        // Cancelling the popup does nothing: no request is sent and no loading dialog is shown.
        pop.showInputPop(this, new OnPopClicklistener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void OnMakeSure(String note) {
                int state;
                if (isPass) {
                    state = CRMSshenhe.VIDEO_EXAMINE_PASS;
                } else {
                    state = CRMSshenhe.VIDEO_EXAMINE_REJECT;
                }
                // The decision is not sent directly; a fresh token is fetched first, and that
                // callback submits it.
                getExamineToken(state, note);
            }
        }, titles, hint);
    }
}
