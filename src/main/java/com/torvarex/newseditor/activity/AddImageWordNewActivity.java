/*
 * Lets the user compose an image-and-text article. onCreate reads an optional "edit" flag, a JSON
 * "data" string and a Parcelable taskInfo from the intent. initView then binds the form, places
 * the FragmentEditor in page2 and prefills the fields either from editData or from the task name.
 * A column picked from the wheel over Column.cms is stored by setColumn in mBasicsData and passed
 * to the editor. Saving goes through a confirmation prompt, copies the fields into mBasicsData and
 * hands it to the editor's nextAddArticle.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bleu.widget.slidedetails.SlideDetailsLayout;

import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Utils.PickerUtil;
import com.torvarex.chinamcloudlibrary.Views.PopFactroy;
import com.torvarex.chinamcloudlibrary.model.TaskInfo;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.fragment.FragmentEditor;
import com.torvarex.newseditor.model.BasicsData;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.views.ReboundScrollView;

import org.json.JSONObject;
import org.xutils.x;

public class AddImageWordNewActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Copied into mBasicsData by saveContent; in edit mode initView fills them from the editData
     * keys title, author, listTitle, keyword, summary and referName.
     */
    public EditText input_title,
            input_author,
            input_list_title,
            input_from,
            input_keyword,
            input_abstract;
    public TextView input_column;
    public FragmentEditor mFragmentEditor;//编辑器fragment
    private ImageView previewImage;
    private ImageView saveImage;
    public TaskInfo taskInfo;
    /**
     * Holds the form values, the chosen column and taskInfo, and is the object saveContent passes
     * to the editor fragment.
     */
    public BasicsData mBasicsData;//基本信息
    SlideDetailsLayout slidedetails;
    ReboundScrollView mDampScrollView;
    public boolean isEdit = false;
    public JSONObject editData;
    TextView edit_up_to_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles("图文新闻");
        x.Ext.init(getApplication());
        x.Ext.setDebug(true);
        setNeedBack(true);
        isEdit = getIntent().getBooleanExtra("edit",false);
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null) {
            taskInfo = bundle.getParcelable("taskInfo");
        }
        if(isEdit){
            String jData = getIntent().getStringExtra("data");
            try {
                // If the "data" extra is missing or is not valid JSON, the exception is printed
                // and editData stays null, so initView treats the screen as a new article and
                // selects column 0.
                editData = new JSONObject(jData);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Must exist before initView, because initView calls setColumn, which writes into it;
        // otherwise the exception would be swallowed inside setColumn and no column would be
        // recorded.
        mBasicsData = new BasicsData();
        initView();
        if(taskInfo!=null){
            mBasicsData.taskInfo = taskInfo;
        }
    }

    /**
     * A title made only of spaces is rejected at the first check. Otherwise the remaining fields
     * are copied, the column is checked through AppUtils.showToast, and mBasicsData goes to
     * nextAddArticle; any exception from that call is only printed.
     */
    public void saveContent() {
        mBasicsData.title = input_title.getText().toString();
        if (TextUtils.isEmpty(mBasicsData.title.trim())) {
            AppUtils.showToast(AddImageWordNewActivity.this, "请先填写标题");
            return;
        }

        mBasicsData.abstracts = input_abstract.getText().toString();
        mBasicsData.keyword = input_keyword.getText().toString();
        mBasicsData.author = input_author.getText().toString();
        mBasicsData.listTitle = input_list_title.getText().toString();
        mBasicsData.source = input_from.getText().toString();
        // The title was checked above, so with both missing only the title message is shown.
        if (AppUtils.showToast(this, "栏目为必填内容", mBasicsData.column)) {
            return;
        }
        if (AppUtils.showToast(this, "标题为必填内容", mBasicsData.title)) {
            return;
        }
        try {
            mFragmentEditor.nextAddArticle(mBasicsData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from initView; overriding it changes which editor fragment is committed into
     * page2 and receives column and save calls.
     */
    protected FragmentEditor getmFragmentEditor() {
        return new FragmentEditor();
    }

    public String getArticleTitle() {
        return input_title.getText().toString();
    }

    public void initView() {
        edit_up_to_text=(TextView) findViewById(R.id.edit_up_to_text);
        slidedetails = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        // When the slide panel opens, the hint text is hidden. On any other status it reappears
        // after 500 ms and mDampScrollView is scrolled back to its top, so mDampScrollView must
        // already be assigned when the first status change arrives.
        slidedetails.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if (status == SlideDetailsLayout.Status.OPEN) {
                    edit_up_to_text.setVisibility(View.INVISIBLE);
                } else {
                    edit_up_to_text.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edit_up_to_text.setVisibility(View.VISIBLE);
                        }
                    },500);
                    mDampScrollView.scrollTo(0, 0);
                }
            }
        });
        mDampScrollView = (ReboundScrollView) findViewById(R.id.mDampScrollView);
        input_title = (EditText) findViewById(R.id.input_title);
        input_author = (EditText) findViewById(R.id.input_author);
        input_list_title = (EditText) findViewById(R.id.input_list_title);
        input_from = (EditText) findViewById(R.id.input_from);
        input_keyword = (EditText) findViewById(R.id.input_keyword);
        input_abstract = (EditText) findViewById(R.id.input_abstract);
        // This single instance is committed into page2, and onClick, setColumn and saveContent all
        // call into it.
        mFragmentEditor = getmFragmentEditor();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.page2, mFragmentEditor).commit();
        input_column = (TextView) findViewById(R.id.input_column);
        input_column.setOnClickListener(this);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        saveImage = (ImageView) findViewById(R.id.saveImage);
        previewImage.setOnClickListener(this);
        saveImage.setOnClickListener(this);
        // The task name is used as a default title; in edit mode the title from editData
        // overwrites it a few lines later.
        if(taskInfo!=null){
            input_title.setText(taskInfo.getTask_name());
        }
        if(isEdit&&editData!=null){//编辑加载
            input_title.setText(editData.optString("title"));
            input_author.setText(editData.optString("author"));
            input_list_title.setText(editData.optString("listTitle"));
            input_keyword.setText(editData.optString("keyword"));
            input_abstract.setText(editData.optString("summary"));
            input_from.setText(editData.optString("referName"));
            try{
                // An unmatched catalogId gives position 0, so an article whose column id is not in
                // Column.cms opens with the first column selected.
                int position=checkCatalogName(editData.optString("catalogId"));
                setColumn(position);
            }catch(Exception e){

            }
        }else{
            // A new article starts with the first entry of Column.cms as its column.
            setColumn(0);
        }

    }

    /**
     * 根据栏目id查找栏目位置，找不到时返回0
     */
    private int checkCatalogName(String catalogId) {
        for (int i = 0; i < Column.cms.size(); i++) {
            if (Column.cms.get(i).getId().equals(catalogId)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getResID() {
        return R.layout.activity_add_image_word_new;
    }

    @Override
    protected String notice() {
        return "是否确认退出？";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_column:
                // The wheel shows Column.cms, and the chosen index goes straight to setColumn.
                PickerUtil.alertBottomWheelOption(this, Column.cms, new PickerUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        setColumn(postion);
                    }
                });
                break;
            case R.id.previewImage://预览
                try {
                    mFragmentEditor.onPriView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.saveImage:
                // The content is saved only after the user confirms; cancelling leaves everything
                // unchanged.
                PopFactroy pop = new PopFactroy();
                pop.showPrompt(this, new OnPopClicklistener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void OnMakeSure(String s) {
                        saveContent();
                    }
                }, "提示", "是否保存并提交素材?");
                break;
            default:
                break;
        }
    }

    /**
     * Stores both the trimmed name and the column object, then updates the label and the editor.
     * An index outside Column.cms throws at the first get and is only printed, so nothing changes;
     * an exception from the editor call leaves the earlier assignments in place.
     */
    public void setColumn(int postion) {
        try {
            String name = Column.cms.get(postion).getName().trim();
            mBasicsData.column = name;
            mBasicsData.cmsColumn = Column.cms.get(postion);
            input_column.setText(name);
            mFragmentEditor.setColumn(Column.cms.get(postion));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
