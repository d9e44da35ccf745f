/*
 * Shows the current user's manuscripts in a paged pull-to-refresh list and routes a tapped item to
 * a preview or an editor. page and pageSize drive getArticleList: onRefresh resets page and
 * onLoadMore advances it before each request. A tap stores the item's referName, fetches its
 * detail and picks the target screen from the detail's status and type. A floating button opens an
 * animated menu that starts a new video, text-and-image or image-set manuscript.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.chinamcloudlibrary.Utils.AnimaUtils;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.ManuScriptAdapter;
import com.torvarex.newseditor.helper.DetailContentHelper;
import com.torvarex.newseditor.model.article_mine.MyArticleListData;
import com.torvarex.newseditor.utils.Loading;
import com.torvarex.newseditor.utils.api.cms.CMSapi;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.json.JSONException;

/**
 * 我的文稿页面
 */
public class UserManuscriptActivity extends BaseBackActivity implements  View.OnClickListener, OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    private ImageView btn_new_edit;//新建稿件按钮
    private ImageView btn_new_edit_close;//新建稿件关闭按钮
    private ImageView btn_new_video;//新建视频稿件按钮
    private ImageView btn_new_tuwen;//新建图文稿件按钮
    private ImageView btn_new_image;//新建图集稿件按钮

    private RelativeLayout mEditUi;

    private LRecyclerView mRecyclerView;

    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private ManuScriptAdapter adapter;

    /**
     * 1-based page index; changed only by onRefresh, onLoadMore and the error rollback.
     */
    int page = 1;

    int pageSize = 20;

    /**
     * referName of the last tapped item, written into the detail JSON before it is handed on.
     */
    private String referName;

    private Loading mLoading;//详情加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoading = new Loading();
        setTitles("我的文稿");

        initTestData();
        initView();

        // The first page loads immediately, while page still holds its initial 1.
        getArticleList();

        setHideEndMenu();
    }

    private void initView() {
        adapter = new ManuScriptAdapter(this);

        mRecyclerView = (LRecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.gray, R.color.gray ,R.color.white);
        // Item clicks, refresh and load-more are hooked on the LRecyclerView wrapper, not on
        // ManuScriptAdapter itself.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        mEditUi = (RelativeLayout) findViewById(R.id.edit_ui);
        btn_new_edit = (ImageView) findViewById(R.id.btn_new_edit);
        btn_new_video = (ImageView) findViewById(R.id.btn_new_video);
        btn_new_video.setOnClickListener(this);
        btn_new_edit_close = (ImageView) findViewById(R.id.btn_new_edit_close);
        btn_new_tuwen = (ImageView) findViewById(R.id.btn_new_tuwen);
        btn_new_image = (ImageView) findViewById(R.id.btn_new_image);

        btn_new_image.setOnClickListener(this);
        btn_new_tuwen.setOnClickListener(this);

        btn_new_edit.setOnClickListener(this);
        btn_new_edit_close.setOnClickListener(this);


    }

    private void getArticleList() {
        CMSapi.getArticleList1(page, pageSize, new xCallbackOnlySuccess<MyArticleListData>() {

            @Override
            public void onSuccess(MyArticleListData result) {
                // Ends the refresh or load-more indicator before the result is examined, so it
                // stops even when the response carries no data.
                mRecyclerView.refreshComplete(pageSize);

                if (result.getReturnData() != null){
                    // No more pages once the returned page reaches the total, e.g. page 3 of 3
                    // disables load-more while page 2 of 3 keeps it on.
                    mRecyclerView.setNoMore(result.getReturnData().getPage() >= result.getReturnData().getPages()  ? true : false);
                    if (result.getReturnData().getNewsList() != null){

                        // Page 1 replaces the list so a refresh drops old rows; later pages
                        // append. A null news list leaves the adapter unchanged.
                        if (page == 1){
                            adapter.setDatas(result.getReturnData().getNewsList());
                        }else{
                            adapter.addDatas(result.getReturnData().getNewsList());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error, load-more stays enabled so the user can retry. page, advanced by
                // onLoadMore, is rolled back so the same page is requested again.
                mRecyclerView.refreshComplete(pageSize);
                if (page > 1) {
                    page--;
                }
                mRecyclerView.setNoMore(false);
            }
        });
    }

    /**
     * 请求的详情数据
     */
    private void getDetailData(String id) {
        mLoading.onLoading(this,"加载数据中。。。");
        CMSapi.getArticleDetail(new LoadNetworkBack<DetailContentHelper>() {
            @Override
            public void Suceess(DetailContentHelper result) throws JSONException {
                mLoading.dissmiss();

                // optInt gives 0 when type or status is missing, which matches none of the
                // branches below.
                int type = result.data.optInt("type");
                int status = result.data.optInt("status");
                // put changes result.data itself, so referName is included in the JSON string each
                // editor receives.
                result.data.put("referName",referName);

                // Status 30 or 10 opens NewPreViewActivity with only the title and preview path,
                // regardless of type; the editors are reached only for other statuses.
                if (status == 30 || status == 10){

                    Intent intent = new Intent(UserManuscriptActivity.this,NewPreViewActivity.class);
                    intent.putExtra("title",result.data.optString("title"));
                    intent.putExtra("preViewPath",result.data.optString("preViewPath"));
                    startActivity(intent);
                    return;
                }

                // Types 1, 2 and 5 each open their own editor with edit set to true and the whole
                // detail JSON; any other type opens nothing.
                if (type == 1){
                    //跳转到自己正文编辑页面
                    Intent intent = new Intent(UserManuscriptActivity.this, AddRecordingNewActivity.class);
                    intent.putExtra("edit", true);
                    intent.putExtra("data", "" + result.data.toString());
                    startActivity(intent);
                }else if (type == 2){
                    Intent intent = new Intent(UserManuscriptActivity.this, ImageGroupNewsActivity.class);
                    intent.putExtra("edit", true);//是编辑
                    intent.putExtra("data", "" + result.data.toString());
                    startActivity(intent);
                }else if (type == 5){

                    Intent intent = new Intent(UserManuscriptActivity.this, AddVideoNewsActivity.class);
                    intent.putExtra("edit", true);//是编辑
                    intent.putExtra("data", "" + result.data.toString());
                    startActivity(intent);
                }

            }

            @Override
            public void Failure(Object obj) {
                // Each of the three callbacks dismisses the loading dialog, whatever the response.
                mLoading.dissmiss();
            }

            @Override
            public void otherData(String result) {
                mLoading.dissmiss();
            }
        },id);
    }

    private void initTestData() {

    }


    @Override
    public int getResID() {
        return R.layout.activity_user_manuscript;
    }

    @Override
    public void onClick(View v) {
        // The three create buttons close the menu and start their editor without the edit or data
        // extras that the detail path passes.
        switch (v.getId()) {
            case R.id.btn_new_tuwen:
                closeMenu();
                toTarget(AddRecordingNewActivity.class);
                break;
            case R.id.btn_new_image:
                closeMenu();
                toTarget(ImageGroupNewsActivity.class);
                break;
            case R.id.btn_new_video:
                closeMenu();
                toTarget(AddVideoNewsActivity.class);
                break;
            case R.id.btn_new_edit_close:
                closeMenu();
                break;
            case R.id.btn_new_edit:
                openMenu();
                break;


        }
    }

    /**
     * Hides the floating button while the menu is visible; closeMenu restores it.
     */
    private void openMenu() {
        btn_new_edit.setVisibility(View.GONE);
        mEditUi.setVisibility(View.VISIBLE);
        AnimaUtils.animaUpOpen(mEditUi, this);
    }

    private void closeMenu() {
        // Visibility is swapped only in onAnimationEnd, so the menu stays visible while it
        // animates out.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_out);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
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

        // clearAnimation drops any animation still running on the menu, such as the open
        // animation, before the close starts.
        mEditUi.clearAnimation();
        mEditUi.startAnimation(animation);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes getArticleList replace the list instead of appending to it.
        page = 1;
        getArticleList();

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so getArticleList fetches the next page and appends it.
        page ++;
        getArticleList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before the request because the detail callback reads referName from the field,
        // not from the item.
        referName = adapter.getDatas().get(position).getReferName();
        getDetailData(adapter.getDatas().get(position).getId());
    }
}
