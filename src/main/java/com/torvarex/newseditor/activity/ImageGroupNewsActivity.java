/*
 * Edits a picture-group news article: a two-column grid of images that always ends with an
 * add-image tile, a swipeable panel for writing one description per image, and a form of article
 * fields. The image list starts either from the "items" cache entry for a new article or from a
 * JSON "data" extra in edit mode. That one list backs both the grid adapter and the pager pages.
 * Saving checks the form, uploads locally picked images, swaps their paths for the returned remote
 * paths, then submits the article through CMSjieko and keeps the returned id and preview path.
 * Dragging an image near the bottom bar deletes it.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bleu.widget.slidedetails.SlideDetailsLayout;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Utils.ACache;
import com.torvarex.chinamcloudlibrary.Utils.AnimaUtils;
import com.torvarex.chinamcloudlibrary.Utils.PickerUtil;
import com.torvarex.chinamcloudlibrary.Utils.ToastMsg;
import com.torvarex.chinamcloudlibrary.Utils.VibratorUtil;
import com.torvarex.chinamcloudlibrary.Views.PopFactroy;
import com.torvarex.chinamcloudlibrary.common.DividerGridItemDecoration;
import com.torvarex.chinamcloudlibrary.helper.MyItemTouchCallback;
import com.torvarex.chinamcloudlibrary.helper.OnRecyclerItemClickListener;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.ImageGroupAdapter;
import com.torvarex.newseditor.model.BasicsData;
import com.torvarex.newseditor.model.ImageGroup;
import com.torvarex.newseditor.model.PickerBack;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.utils.FtpSingleFactory;
import com.torvarex.newseditor.utils.api.cms.CMSjieko;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.torvarex.newseditor.views.ReboundScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Acts as the drag listener for the grid's touch callback (onXY while moving, onStop on release)
 * and as the click handler for the column field and the preview and save buttons.
 */
public class ImageGroupNewsActivity extends BaseBackActivity implements MyItemTouchCallback.OnDragListener, View.OnClickListener {
    SlideDetailsLayout slidedetails;
    private RecyclerView recyclerView;
    RelativeLayout add_image_word;
    ImageGroupAdapter mImageGroupAdapter;
    BasicsData mBacicsData;
    /**
     * Entries before the last are images: type 2 is a locally picked file that is uploaded on
     * save, and type 3 is a remote URL that is sent as is. The last entry is always the type 1 add
     * tile, so loops run to size() - 1 and new images are inserted at size() - 1.
     */
    private ArrayList<ImageGroup> results;
    SlideDetailsLayout mSlideDetailsLayout;
    TextView tx_page_num;
    ViewPager mViewPager;
    /**
     * Pager pages, one per image and none for the add tile; openInputWord clears and rebuilds them
     * on each call.
     */
    private List<View> list;
    /**
     * "0" means the article has not been saved yet, and preview is refused in that state; a
     * successful save or the edit data replaces it.
     */
    String articleId = "0";
    EditText input_word, input_title, input_from, input_abstract, input_list_title, input_author, input_keyword;
    TextView input_column;
    LinearLayout mBottom;
    MyAdapter mMyAdapter;
    boolean saved = false;
    /**
     * True while the description panel is open; the back and save buttons check it to decide
     * whether to close the panel or act on the whole article.
     */
    boolean isOpenInputWord = false;
    /**
     * Index into results of the image whose description is being edited; pager page indexes match
     * results indexes because pages are built in the same order.
     */
    int EditPosition = 0;
    ImageView delete_icon;
    TextView delete_word;
    private ItemTouchHelper itemTouchHelper;
    private ImageView previewImage;
    private ImageView saveImage;
    FtpSingleFactory mFtpSingleFactory;
    private String title = "";
    private String preViewPath = "";
    TextView edit_up_to_text;
    ImageView img_detail_bill;
    /**
     * Stays null outside edit mode, and also when the "data" extra cannot be parsed.
     */
    public JSONObject editData;
    boolean isEdit = false;
    ReboundScrollView mDampScrollView;

    /**
     * Opens the description panel on results[position]. It builds one page per image, skipping the
     * add tile, and loads type 1 from a resource, type 2 through Glide, and anything else through
     * Glide with a placeholder. Example: three images plus the tile, tapping the second gives
     * three pages, a hint naming image 2 and the label "2/3".
     */
    private void openInputWord(int position) {
        //重头戏
        input_word.setHint("请填写第" + (position + 1) + "张图片的描述");
        // Set before setPageNum and the page listener run, so the label and a later description
        // save both point at the tapped image.
        EditPosition = position;
        isOpenInputWord = true;
        previewImage.setVisibility(View.GONE);
        add_image_word.setVisibility(View.VISIBLE);
        list.clear();
        for (int i = 0; i < results.size() - 1; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_img_pager, null);
            ImageView bill = (ImageView) view.findViewById(R.id.bill);
            ImageGroup item = results.get(i);
            // Only the tapped image's stored text goes into the input here; other pages load
            // theirs when selected in onPageSelected.
            if (i == position && item.inputWord != null) {
                input_word.setText(item.inputWord);
            }
            if (item.type == 1) {
                bill.setImageResource(item.idRes);
            } else if (item.type == 2) {
                Glide.with(this).load(item.path).into(bill);
            } else {
                Glide.with(this).load(item.path).placeholder(R.mipmap.icon_nodata).into(bill);
            }
            list.add(view);
        }
        // Setting the adapter again makes the pager re-read getCount and pages from the rebuilt
        // list.
        mViewPager.setAdapter(mMyAdapter);
        AnimaUtils.animaUpOpen(add_image_word, this);
        ImageGroup group = results.get(position);
        // While the panel is open, back only closes the panel; otherwise it falls through to
        // otherBack.
        ImageView back = (ImageView) findViewById(R.id.btn_backs);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOpenInputWord) {
                        closeEditAinima();
                    } else {
                        otherBack();
                    }
                }
            });
        }
        setPageNum();
        // Runs after the adapter is set, so the pager can jump straight to the page matching the
        // tapped grid position.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change moves EditPosition and reloads that image's description, so the
                // save button writes to the image being shown.
                EditPosition = position;
                input_word.setText(results.get(position).inputWord);
                input_word.setHint("请填写第" + (position + 1) + "张图片的描述");
                setPageNum();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows a 1-based page number over the image count, leaving out the add tile: EditPosition 0
     * with four entries gives "1/3".
     */
    private void setPageNum() {
        tx_page_num.setText((EditPosition + 1) + "/" + (results.size() - 1));
    }

    /**
     * Clears the input and shows the preview button again, then slides the panel out. The panel is
     * hidden only in onAnimationEnd, so the exit animation stays visible; clearAnimation first
     * drops any animation still running on it.
     */
    private void closeEditAinima() {
        input_word.setText("");
        isOpenInputWord = false;
        previewImage.setVisibility(View.VISIBLE);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.view_out);
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                add_image_word.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        add_image_word.clearAnimation();
        add_image_word.startAnimation(animation2);
    }

    @Override
    public void endClickListener() {
        super.endClickListener();
    }

    /**
     * results must exist before initView, because the grid adapter is handed that list there.
     * mViewPager is only looked up inside initView, so the pager adapter is attached at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBacicsData = new BasicsData();
        list = new ArrayList<>();
        // Sets up the xUtils library on the application context before any request goes through
        // it.
        x.Ext.init(getApplication());
        x.Ext.setDebug(true);
        mMyAdapter = new MyAdapter();
        setNeedBack(true);
        isEdit = getIntent().getBooleanExtra("edit", false);
        // Any parse error in edit mode is printed, and results then holds only the add-image tile.
        if (isEdit) {
            try {
                buildEdit();
            } catch (Exception e) {
                e.printStackTrace();
                results = new ArrayList<ImageGroup>();
                ImageGroup item = new ImageGroup();
                item.type = 1;
                item.idRes = R.mipmap.tag_add_new_image;
                results.add(item);
            }
        } else {
            initData();
        }
        initView();
        initEdits();
        mFtpSingleFactory = new FtpSingleFactory();
        //阻止父控件触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        mViewPager.setAdapter(mMyAdapter);
    }

    /**
     * Parses the "data" extra and reads the id, title and preview path. Each imageSimpleList entry
     * becomes a type 3 remote image with url as its path and info as its description, and the add
     * tile is appended last. A missing or malformed extra throws, and onCreate then falls back to
     * a list holding only the tile.
     */
    private void buildEdit() throws Exception {
        String data = getIntent().getStringExtra("data");
        editData = new JSONObject(data);
        articleId = editData.optString("id");
        title = editData.optString("title");
        preViewPath = editData.optString("preViewPath");
        String listIsNull = editData.optString("imageSimpleList");
        results = new ArrayList<>();
        // A JSON null value reads back as the string "null" through optString, so an explicit null
        // list is skipped. An absent key reads back as an empty string, so getJSONArray throws,
        // and onCreate's fallback takes over.
        if (!listIsNull.equals("null")) {
            JSONArray datas = editData.getJSONArray("imageSimpleList");
            for (int m = 0; m < datas.length(); m++) {
                ImageGroup item = new ImageGroup();
                JSONObject object = datas.getJSONObject(m);
                item.path = object.optString("url");
                item.inputWord = object.optString("info");
                item.type = 3;
                results.add(item);
            }
        }

        ImageGroup item = new ImageGroup();
        item.type = 1;
        item.idRes = R.mipmap.tag_add_new_image;
        results.add(item);
    }

    /**
     * Looks up the description panel views; openInputWord and closeEditAinima depend on these
     * being set.
     */
    private void initEdits() {
        add_image_word = (RelativeLayout) findViewById(R.id.add_image_word);
        img_detail_bill = (ImageView) findViewById(R.id.img_detail_bill);
        input_word = (EditText) findViewById(R.id.input_word);
    }

    /**
     * Restores the image list saved under "items" in ACache; when nothing is cached, the list
     * holds just the add tile.
     */
    private void initData() {
        results = (ArrayList<ImageGroup>) ACache.get(this).getAsObject("items");
        if (results == null) {
            results = new ArrayList<ImageGroup>();
            ImageGroup item = new ImageGroup();
            item.type = 1;
            item.idRes = R.mipmap.tag_add_new_image;
            results.add(item);
        }
    }

    /**
     * Validation runs in a fixed order: a trimmed title, then the column and title through
     * AppUtils.showToast, which stops the save when it returns true, then one description for each
     * local image. Only type 2 images go into the upload list; type 3 entries are already remote
     * and are sent in results unchanged.
     */
    public void saveContent() {
        mBacicsData.abstracts = input_abstract.getText().toString();
        mBacicsData.title = input_title.getText().toString();
        // Trimming here rejects a title made only of spaces, which the later check receives
        // untrimmed.
        if (TextUtils.isEmpty(mBacicsData.title.trim())) {
            AppUtils.showToast(this, "请先填写标题");
            return;
        }
        mBacicsData.keyword = input_keyword.getText().toString();
        mBacicsData.author = input_author.getText().toString();
        mBacicsData.listTitle = input_list_title.getText().toString();
        mBacicsData.source = input_from.getText().toString();
        mBacicsData.articleId = articleId;
        if (AppUtils.showToast(this, "栏目为必填内容", mBacicsData.column)) {
            return;
        }
        if (AppUtils.showToast(this, "标题为必填内容", mBacicsData.title)) {
            return;
        }
        if (results.size() == 0) {
            Toast.makeText(this, "您没有添加任何图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<MediaInfo> infos = new ArrayList<MediaInfo>();

        for (int i = 0; i < results.size() - 1; i++) {
            ImageGroup group = results.get(i);
            if (group.type == 2) {
                MediaInfo info = new MediaInfo();
                info.setPath(group.locadPath);
                if (group.inputWord == null || group.inputWord.equals("")) {
                    // The number in the message is 1-based: a missing description on results[1]
                    // reports image 2 and aborts before any upload starts.
                    Toast.makeText(this, "您有第" + (i + 1) + "张图片没有加描述信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                info.setDescribe(group.inputWord);
                info.ftpInfo = AppConfigs.FtpCms;
                infos.add(info);
            }
        }
        // A new factory for each save keeps the upload popup and its finish listener tied to this
        // attempt, and onSuccess dismisses this same instance.
        mFtpSingleFactory = new FtpSingleFactory();
        mFtpSingleFactory.topUploadPop(this, new FtpSingleFactory.OnUploadFinishListener() {
            @Override
            public void onFinish(ArrayList<MediaInfo> infos) {
                // Upload entries were built from locadPath, which equals path when an image is
                // added. Matching type 2 entries on that path therefore swaps in the remote path
                // before the article is submitted.
                for (int i = 0; i < infos.size(); i++) {
                    for (int j = 0; j < results.size(); j++) {
                        if (results.get(j).type == 2 && results.get(j).path.equals(infos.get(i).getPath())) {
                            results.get(j).path = infos.get(i).getRemotePath();
                        }
                    }
                }
                try {
                    // The full results list is passed, including the trailing add tile.
                    CMSjieko.addArticle(mBacicsData, results, 2, new xCallbackOnlySuccess<String>() {
                        @Override
                        public void onSuccess(String result) {
                            mFtpSingleFactory.dissmiss();
                            try {
                                JSONObject j = new JSONObject(result);
                                JSONObject dataObject = j.getJSONObject("data");
                                if (dataObject != null) {
                                    // The returned id replaces articleId, which enables the
                                    // preview button; the preview path and, when present, the
                                    // article title are kept for the preview screen.
                                    preViewPath = dataObject.optString("preViewPath");
                                    articleId = dataObject.optString("id");
                                    ToastMsg.tosatPrompt(ImageGroupNewsActivity.this, "保存成功");
                                    saved = true;
                                    JSONObject articleObject = dataObject.optJSONObject("article");
                                    if (articleObject != null) {
                                        title = articleObject.optString("title");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, infos);
    }

    /**
     * Binds the form and grid views, sets up the 2-column grid with drag reordering and tap
     * handling, and fills the form from the edit data or picks the first column for a new article.
     */
    private void initView() {
        edit_up_to_text=(TextView)findViewById(R.id.edit_up_to_text);
        slidedetails = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        slidedetails.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                // Opened details hide the hint text at once; otherwise the hint comes back after
                // 500 ms and the scroll view returns to the top. mDampScrollView is assigned just
                // below, before any status change can fire.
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
        previewImage = (ImageView) findViewById(R.id.previewImage);
        saveImage = (ImageView) findViewById(R.id.saveImage);
        previewImage.setOnClickListener(this);
        saveImage.setOnClickListener(this);
        mSlideDetailsLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        tx_page_num = (TextView) findViewById(R.id.tx_page_num);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        input_column = (TextView) findViewById(R.id.input_column);
        input_column.setOnClickListener(this);
        input_title = (EditText) findViewById(R.id.input_title);
        input_author = (EditText) findViewById(R.id.input_author);
        input_list_title = (EditText) findViewById(R.id.input_list_title);
        input_from = (EditText) findViewById(R.id.input_from);
        input_keyword = (EditText) findViewById(R.id.input_keyword);
        input_abstract = (EditText) findViewById(R.id.input_abstract);
        setTitles("组图新闻");
        mImageGroupAdapter = new ImageGroupAdapter();
        mImageGroupAdapter.setResults(results);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mImageGroupAdapter);
        mBottom = (LinearLayout) findViewById(R.id.bottom_bar);
        delete_icon = (ImageView) findViewById(R.id.delete_icon);
        delete_word = (TextView) findViewById(R.id.delete_word);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // The callback reorders items in the grid adapter and reports drag motion and release back
        // to onXY and onStop.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(mImageGroupAdapter).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // FlagPosition marks that a long press started a drag; the drop on the delete bar
                // removes the dragged item where it stands after any reorder.
                FlagPosition = vh.getLayoutPosition();
                // The last position is the add tile, so it can never be dragged.
                if (vh.getLayoutPosition() != results.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                    VibratorUtil.Vibrate(ImageGroupNewsActivity.this, 70);  //震动70ms
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                ImageGroup group = results.get(vh.getLayoutPosition());
                // Tapping the add tile opens the picker with request code 11, allowing several
                // images to be chosen; onActivityResult inserts them. Tapping an image opens its
                // description panel.
                if (vh.getLayoutPosition() == results.size() - 1) {
                    //跳转添加图片;
                    Intent intent = new Intent(ImageGroupNewsActivity.this, SourceImageActivity.class);
                    intent.putExtra("title", "添加图片");
                    intent.putExtra("hasCheckbox", true);
                    startActivityForResult(intent, 11);
                } else {
                    openInputWord(vh.getLayoutPosition());
                }
            }
        });
        // A catalogId that matches no column maps to index 0. Any exception while choosing the
        // column is ignored, so the rest of the form stays filled.
        if (isEdit && editData != null) {
            input_title.setText(editData.optString("title"));
            input_author.setText(editData.optString("author"));
            input_list_title.setText(editData.optString("listTitle"));
            input_keyword.setText(editData.optString("keyword"));
            input_abstract.setText(editData.optString("summary"));
            input_from.setText(editData.optString("referName"));
            try {
                int position = checkCatalogName(editData.optString("catalogId"));
                setColumn(position);
            } catch (Exception e) {
            }
        } else {
            setColumn(0);
        }
    }

    /**
     * Linear search over Column.cms returning the first match; an unknown id gives 0, the first
     * column.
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
        return R.layout.activity_image_group_news;
    }

    @Override
    public void onFinishDrag() {

    }

    float cha = 0;
    boolean isNotdefault = false;

    /**
     * Called during a drag, with the distance measured from the dragged item's top to the bar's
     * top. Example: bar at y=1800 and item at y=1400 gives 400, below 500, so the bar turns to its
     * delete look; at y=1200 the distance is 600 and the default look comes back. isNotdefault
     * makes the reset happen only once after a highlight.
     */
    @Override
    public void onXY(RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState) {
        cha = mBottom.getY() - viewHolder.itemView.getY();
        if (cha < 500) {
            isNotdefault = true;
            mBottom.setBackgroundColor(0xFFFF7083);
            delete_icon.setImageResource(R.mipmap.deleat_white);
            delete_word.setTextColor(0xFFFFFFFF);
        } else {
            if (isNotdefault) {
                mBottom.setBackgroundColor(0xFFFFFFFF);
                delete_icon.setImageResource(R.mipmap.deleat_black);
                delete_word.setTextColor(0xFF333333);
                isNotdefault = false;
            }
        }
    }

    int FlagPosition = -1;

    /**
     * On release, the last distance from onXY decides whether to delete. The item is removed at
     * its current adapter position, both adapters refresh, the bar is reset, and true tells the
     * callback the item was deleted. Otherwise the drag flag is cleared and false is returned.
     */
    @Override
    public boolean onStop(RecyclerView.ViewHolder viewHolder) {
        if (cha < 500 && FlagPosition != -1) {
            results.remove(viewHolder.getAdapterPosition());
            mImageGroupAdapter.notifyDataSetChanged();
            mMyAdapter.notifyDataSetChanged();
            mBottom.setBackgroundColor(0xFFFFFFFF);
            delete_icon.setImageResource(R.mipmap.deleat_black);
            delete_word.setTextColor(0xFF333333);
            isNotdefault = false;
            return true; //已经删除了
        } else {
            FlagPosition = -1;
        }
        return false; //还没有删除掉
    }

    /**
     * Request code 1 brings back one image URI from the media store; request code 11 brings back a
     * list from the picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean islocal = false;
        if (data != null) {
            islocal = data.getBooleanExtra("islocal", false);
        }
        // The cursor's first row holds the file path of the chosen image.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //使用文件位置
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            // The path comes from the MediaStore DATA column of that row.
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.getString(columnIndex);
            ImageGroup item = new ImageGroup();
            item.type = 2;
            item.path = imagePath;
            item.locadPath = imagePath;
            // Inserting at size() - 1 keeps the add tile last: with two images plus the tile, the
            // new image goes to index 2 and the tile moves to 3.
            results.add(results.size() - 1, item);
            mImageGroupAdapter.notifyDataSetChanged();
            mMyAdapter.notifyDataSetChanged();
            c.close();
        } else if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            ArrayList<PickerBack> datas = (ArrayList<PickerBack>) data.getExtras().getSerializable("data");
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    PickerBack items = datas.get(i);
                    // Local picks become type 2 and are uploaded on save; other picks become type
                    // 3 and their URL is sent as is.
                    if (items.isLocal()) {
                        String path = items.getUrl();
                        ImageGroup item = new ImageGroup();
                        item.type = 2;
                        item.path = path;
                        item.locadPath = path;
                        results.add(results.size() - 1, item);
                    } else {
                        String path = items.getUrl();
                        ImageGroup item = new ImageGroup();
                        item.type = 3;
                        item.path = path;
                        item.locadPath = path;
                        results.add(results.size() - 1, item);
                    }
                }
            }
            mImageGroupAdapter.notifyDataSetChanged();
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The column field opens a wheel picker over Column.cms; preview needs a saved article; save
     * either stores one description or, after a confirmation dialog, saves the whole article.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.input_column:
                PickerUtil.alertBottomWheelOption(ImageGroupNewsActivity.this, Column.cms, new PickerUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        setColumn(postion);
                    }
                });
                break;
            case R.id.previewImage:
                if (articleId != null && !articleId.equals("0")) {
                    Intent intent = new Intent(ImageGroupNewsActivity.this, NewPreViewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("preViewPath", preViewPath);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "需要先保存才能预览", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.saveImage:
                // With the panel open, save copies the input text into results[EditPosition] and
                // closes the panel without touching the server.
                if (isOpenInputWord) {
                    isOpenInputWord = false;
                    previewImage.setVisibility(View.GONE);
                    ImageGroup item = results.get(EditPosition);
                    item.inputWord = input_word.getText().toString();
                    Toast.makeText(ImageGroupNewsActivity.this, "保存描述信息成功。", Toast.LENGTH_SHORT).show();
                    closeEditAinima();
                } else {
                    PopFactroy pop = new PopFactroy();
                    pop.showPrompt(this, new OnPopClicklistener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void OnMakeSure(String obj) {
                            saveContent();
                        }
                    }, "提示", "是否保存并提交素材?");
                }
                break;
        }
    }

    /**
     * Stores the trimmed column name and the column object in mBacicsData and shows the name. An
     * index outside Column.cms is caught and printed, which leaves the previous column unchanged.
     */
    private void setColumn(int postion) {
        try {
            String name = Column.cms.get(postion).getName().trim();
            mBacicsData.column = name;
            mBacicsData.cmsColumn = Column.cms.get(postion);
            input_column.setText(name);
        } catch (Exception e) {
            e.printStackTrace();;
        }
    }

    /**
     * Prompt text supplied to the base class, asking the user to confirm leaving.
     */
    @Override
    protected String notice() {
        return "是否确认退出？";
    }

    /**
     * Serves the prebuilt views in list as pager pages, adding each to the container when shown
     * and removing it when destroyed.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return (list != null && list.size() > 0) ? list.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-create the pages, so
            // changes to list show up without reusing stale views.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
