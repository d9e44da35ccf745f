/*
 * Hosts a rich-text article editor: it loads stored article HTML, lets the user type styled text,
 * insert images and videos picked in other activities, and dictate text through a speech
 * recognizer, then turns the editor back into article HTML and saves it. Loaded video tags are
 * swapped for poster images and kept in mVideoCodeCaches, and inserted media are tracked in
 * mEditorType so getContent can put the right image or video HTML back at each placeholder
 * position. Saving goes through FtpSingleFactory, which uploads the local files in mMdiaInfos
 * before getContent runs and CMSjieko.addArticle sends the result. Every programmatic change to
 * the editor text first detaches mTextWatcher and reattaches it afterwards, because the watcher
 * restyles any text it sees as newly typed. A panel below the editor holds either the media
 * chooser or the style controls, and it is sized to the soft keyboard's height; the flags
 * selectMedia, selectStyle and keyboradVisible decide when it opens or closes.
 */
package com.torvarex.newseditor.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvarex.chinamcloudlibrary.Utils.LogMcloud;
import com.torvarex.chinamcloudlibrary.Utils.StringUtils;
import com.torvarex.chinamcloudlibrary.Utils.ToastMsg;
import com.torvarex.chinamcloudlibrary.Utils.VideoThumbnailUtils;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.RichTextEditor;
import com.torvarex.newseditor.RichTextTag;
import com.torvarex.newseditor.activity.AddImageWordNewActivity;
import com.torvarex.newseditor.activity.NewPreViewActivity;
import com.torvarex.newseditor.activity.SourceImageActivity;
import com.torvarex.newseditor.activity.SourceVideoImageActivity;
import com.torvarex.newseditor.model.BasicsData;
import com.torvarex.newseditor.model.CmsColumn;
import com.torvarex.newseditor.model.EditorType;
import com.torvarex.newseditor.model.VideoCodeCache;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.FtpSingleFactory;
import com.torvarex.newseditor.utils.HtmlUtils;
import com.torvarex.newseditor.utils.PermissionsUtils;
import com.torvarex.newseditor.utils.api.cms.CMSjieko;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.torvarex.newseditor.views.ViewAdds;
import com.torvarex.newseditor.views.style_controller.ALGIN;
import com.torvarex.newseditor.views.style_controller.OnStyleControllerListener;
import com.torvarex.newseditor.views.style_controller.RichTextStyle;
import com.torvarex.newseditor.views.style_controller.StyleController;
import com.drabenor.NlsUtil;
import com.drabenor.OnNlsListener;
import com.pixplicity.htmlcompat.HtmlCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.Attributes;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentEditor#newInstance} factory method to
 * create an instance of this fragment.
 */

public class FragmentEditor extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * The editor view itself; the text watcher, the style controller callbacks and the media
     * inserts all write into it.
     */
    private RichTextEditor mEditText;
    private StyleController controller;
    /**
     * Copy of the editor text taken when dictation starts; each recognition result is shown after
     * this copy, so the earlier text stays in front of what was spoken.
     */
    private SpannableStringBuilder streditText;


    /**
     * Panel under the editor that holds the media chooser or the style controls, and is sized to
     * the keyboard height when the keyboard appears.
     */
    private FrameLayout content_container;
    /**
     * True while the media chooser is the open panel; the click handlers clear selectStyle
     * whenever they set this, so at most one of the two flags is true at a time.
     */
    private boolean selectMedia;
    private boolean selectStyle;
    private View party2;

    private ImageView addResImage;
    private ImageView openStyleImage;
    private Button btn_close;
    private View mView;
    private RichTextStyle richTextStyle;
    private CheckBox radio_audio;
    private TextView textRcording;
    private NlsUtil nlsUtil;
    private AddImageWordNewActivity mAddImageWordNewActivity;
    /**
     * Media inserted in this session, in insertion order; getContent matches each entry's id
     * against the markers in the editor text to decide where its HTML goes.
     */
    private ArrayList<EditorType> mEditorType;
    /**
     * Local files waiting for upload, each with its FTP target and remote path set in
     * onActivityResult; nextAddArticle hands the whole list to the upload popup.
     */
    private ArrayList<MediaInfo> mMdiaInfos = new ArrayList<>();
    /**
     * Video tags taken out of loaded HTML. getContent matches each one by its poster src (or the
     * no_src_video.png placeholder) and puts the original tag back.
     */
    private ArrayList<VideoCodeCache> mVideoCodeCaches = new ArrayList<>();
    /**
     * The value "0" means the article has not been saved yet; onPriView refuses to preview until a
     * save replaces it with the id the server returns.
     */
    private String articleId = "0";
    private String title = "";
    private String preViewPath = "";
    private FtpSingleFactory mFtpSingleFactory;
    private BasicsData mBasicsData;
    /**
     * Set to true only after the server accepts a save and its reply parses.
     */
    boolean saved = false;
    private RichTextTag appendTag;
    private RichTextTag insertTag;

    public FragmentEditor() {
        // Required empty public constructor
    }

    private CmsColumn clounm;

    public void setColumn(CmsColumn column) {
        clounm = column;
    }

    /**
     * Stores the flag in the fragment arguments under the key "type".
     */
    public static FragmentEditor newInstance(boolean camera) {
        FragmentEditor fragment = new FragmentEditor();
        Bundle args = new Bundle();
        args.putBoolean("type", camera);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    /**
     * Tracks the keyboard state as inferred from layout changes; isFirst makes the first layout
     * that looks like an open keyboard be ignored.
     */
    private boolean keyboradVisible = false;
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();

        // Infers the keyboard state from the window: if the decor view's bottom reaches past the
        // visible display frame, the keyboard is taken to be showing.
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Zero bottoms come from a view that has not been laid out, so they are skipped.
                // Example: bottom 1920 and a visible frame ending at 1920 give 0, taken as hidden;
                // a frame ending at 1100 gives 820, taken as shown.
                if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 0) {
                    if (keyboradVisible) {
                        keyboradVisible = false;
                        if (content_container.isShown() && !selectStyle && !selectMedia) {
                            // The panel closes only if neither chooser is open, because opening a
                            // chooser hides the keyboard on purpose and the panel must stay; the
                            // 250 ms delay lets the keyboard finish hiding before the panel goes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    content_container.setVisibility(View.GONE);
                                }
                            }, 250);
                        }
                    }
                } else {
                    // The first layout that looks like an open keyboard is only recorded, so the
                    // panel is not opened or resized at that point.
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        if (!keyboradVisible) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content_container.getLayoutParams();
                            // Sizes the panel to the space the keyboard takes, so a chooser later
                            // shown in its place fills the same area. Example: PHeight 1920 and a
                            // visible frame ending at 1100 give a 820 px panel.
                            params.height = AppConfigs.PHeight - rect.bottom;
                            content_container.setLayoutParams(params);
                            btn_close.setVisibility(View.VISIBLE);
                            selectMedia = false;
                            addResImage.setBackgroundResource(R.drawable.ico_res_3x);
                            // A keyboard opening closes the style chooser, so its icon is rotated
                            // back and switched to the normal icon.
                            if (selectStyle) {
                                onTurntableAnimation(openStyleImage, false, R.drawable.ico_a_3x, -90, 0, 1);
                            }
                            selectStyle = false;
                            keyboradVisible = true;
                            if (!content_container.isShown()) {
                                LogMcloud.e("弹出");
                                content_container.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be AddImageWordNewActivity; its isEdit, editData and taskInfo decide
        // whether existing content is loaded below.
        mAddImageWordNewActivity = ((AddImageWordNewActivity) getActivity());
        mView = inflater.inflate(R.layout.activity_rich_text_editer, container, false);
        initView();
        mEditorType = new ArrayList<>();
        // While a finger is down the parent may not steal the gesture, so the editor can scroll
        // its own text; returning false leaves the touch to the editor's normal handling.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event
                        .getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // In edit mode the stored article's id, HTML body, title and preview path are taken from
        // editData, with missing keys read as empty strings.
        if (mAddImageWordNewActivity.isEdit) {
            if (mAddImageWordNewActivity.editData != null) {
                articleId = mAddImageWordNewActivity.editData.optString("id");
                setEditData(mAddImageWordNewActivity.editData.optString("content"));
                title = mAddImageWordNewActivity.editData.optString("title");
                preViewPath = mAddImageWordNewActivity.editData.optString("preViewPath");
            }
        }
        // A non-empty task text is loaded second, so it replaces the editor text set from editData
        // just above.
        if (mAddImageWordNewActivity.isEdit) {
            if (mAddImageWordNewActivity.taskInfo != null && !TextUtils.isEmpty(mAddImageWordNewActivity.taskInfo.getInfo())) {
                setEditData(mAddImageWordNewActivity.taskInfo.getInfo());
            }
        }

        return mView;
    }

    /**
     * Shows stored article HTML in the editor: video tags become poster images (the originals are
     * cached for getContent), the HTML is turned into spans with images loaded in the background,
     * and the alignment and line height are read back from the div attributes.
     */
    public void setEditData(String html) {
        //视频标签抽取
        Document doc = Jsoup.parse(html);
        // The stored tags may differ from jsoup's form (line breaks, double spaces), so the HTML is
        // searched in the same form that element.toString() gives.
        doc.outputSettings().prettyPrint(false);
        html = doc.body().html();
        // Every video element is cached in mVideoCodeCaches with its full tag, id and poster, so
        // getContent can later turn the matching image back into the same tag.
        Elements videos = doc.select("video");
        //将视频标签转换成图片
        for (Element element : videos) {
            Log.e("test", "" + element.html());
            VideoCodeCache item = new VideoCodeCache();
            item.videoCode = element.toString();
            item.id = element.attr("id");
            item.pic = element.attr("poster");
            mVideoCodeCaches.add(item);
            // A video without a poster is shown with a local placeholder image, which loadBitmap
            // reads from the app assets instead of the network.
            if (TextUtils.isEmpty(item.pic)) {
                html = html.replace(item.videoCode, "<img  width=\"100%\"  src=\"no_src_video.png\" id=\"" + item.id + "\"/>");
                // getContent finds the video again by this placeholder src.
                item.pic = "no_src_video.png";
            } else {
                // The poster image keeps the video's id and spans the full width.
                html = html.replace(item.videoCode, "<img  width=\"100%\"  src=\"" + item.pic + "\" id=\"" + item.id + "\"/>");
            }
        }
        html.replace("100%", AppConfigs.PWidth + "px");
        // Each image in the HTML gets an empty drawable at once; loadBitmap fills it and resizes
        // it when the bitmap arrives.
        NetworkImageGetter imageGetter = new NetworkImageGetter();
        try {
            // Any failure here or below, such as a line height that does not parse, is swallowed,
            // leaving whatever text and style were already set.
            Spanned spanned = HtmlCompat.fromHtml(getActivity(), html, 0, imageGetter);
            mEditText.setMovementMethod(LinkMovementMethod.getInstance());
            mEditText.setText(spanned);
            String algin = "";
            String height = "";
            // Only the last div's attributes are kept, so with several divs the last one decides
            // alignment and line height.
            Elements es = doc.select("div");
            for (Element e : es) {
                algin = e.attr("align");
                height = e.attr("style");
            }
            // Any align value other than left, center or right only sets left gravity and leaves
            // richTextStyle's alignment unchanged.
            if ("left".equals(algin)) {
                richTextStyle.setAlgin(ALGIN.LEFT);
                mEditText.setGravity(Gravity.LEFT);
            } else if ("center".equals(algin)) {
                richTextStyle.setAlgin(ALGIN.CENTER);
                mEditText.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if ("right".equals(algin)) {
                richTextStyle.setAlgin(ALGIN.RIGHT);
                mEditText.setGravity(Gravity.RIGHT);
            } else {
                mEditText.setGravity(Gravity.LEFT);
            }
            if (!TextUtils.isEmpty(height)) {
                // Expects the form "line-height:X" and divides by 1.2 because getContent writes
                // the row height multiplied by 1.2. Example: "line-height:1.2" gives a row height
                // of 1.0.
                float lineSpace = Float.parseFloat(height.split(":")[1]);
                richTextStyle.setRowHeigh(lineSpace / 1.2f);
                mEditText.setLineSpacing(1.0f, lineSpace / 1.2f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the preview only for a saved article, passing the title and preview path from the last
     * load or save; otherwise a toast tells the user to save first.
     */
    public void onPriView() throws Exception {
        if (articleId != null && !articleId.equals("0")) {
            Intent intent = new Intent(getActivity(), NewPreViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("preViewPath", preViewPath);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "需要先保存才能预览", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the article: the upload popup first uploads the files in mMdiaInfos, and only when it
     * reports finished is the HTML built and sent with the current article id.
     */
    public void nextAddArticle(BasicsData baseData) {
        mBasicsData = baseData;
        mBasicsData.articleId = articleId;
        mFtpSingleFactory = new FtpSingleFactory();
        mFtpSingleFactory.topUploadPop(getActivity(), new FtpSingleFactory.OnUploadFinishListener() {
            @Override
            public void onFinish(ArrayList<MediaInfo> mMdiaInfos) {
                try {
                    // The content is built inside the upload callback, so it reflects the editor
                    // at the time the upload finishes.
                    mBasicsData.content = getContent();

                    CMSjieko.addArticle(mBasicsData, null, 1, new xCallbackOnlySuccess<String>() {
                        @Override
                        public void onSuccess(String result) {
                            mFtpSingleFactory.dissmiss();
                            try {
                                // A reply without a "data" object makes getJSONObject throw; the
                                // exception is only logged and saved stays false.
                                JSONObject root = new JSONObject(result);
                                JSONObject data = root.getJSONObject("data");
                                if (data != null) {
                                    ToastMsg.tosatPrompt(getActivity(), "保存成功");
                                    // Keeping the returned id makes the next save send it, and
                                    // makes preview available.
                                    articleId = data.optString("id");
                                    preViewPath = data.optString("preViewPath");
                                    JSONObject article = data.optJSONObject("article");
                                    if (article != null) {
                                        title = article.optString("title");
                                    }
                                }
                                if (mBasicsData.taskInfo != null) {

                                }
                                saved = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mMdiaInfos);
    }

    /**
     * Turns the editor into article HTML: the text and spans are exported with the chosen
     * alignment, each inserted media item's HTML is placed after its placeholder image,
     * placeholders are removed, poster images that stand for cached videos become their original
     * video tags again, and the row height is written into the div style.
     */
    public String getContent() throws Exception {
        Editable spanned = mEditText.getText();
        // One alignment span over the whole text carries the editor-wide alignment into the
        // exported HTML; right alignment maps to ALIGN_OPPOSITE.
        spanned.setSpan(new AlignmentSpan() {
            @Override
            public Layout.Alignment getAlignment() {
                return richTextStyle.getAlgin() == ALGIN.CENTER ? Layout.Alignment.ALIGN_CENTER :
                        richTextStyle.getAlgin() == ALGIN.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            }
        }, 0, mEditText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String html = HtmlCompat.toHtml(getActivity(), spanned, 0);
        String imgText = mEditText.getText().toString();
        // The code treats each occurrence of this literal in the exported HTML as the placeholder
        // of one inserted media item, in the same order as the markers in the editor text.
        String img = "<img src=\"null\">";
        for (int i = 0; i < mEditorType.size(); i++) {
            // Removing the "mcloudbm" prefix leaves the type digit plus timestamp, which is
            // searched for as the part that follows a marker.
            String idchar = mEditorType.get(i).id.replace("mcloudbm", "");
            //查询图片在文字里的位置信息
            int point = appearNumber(imgText, "mcloudbm", idchar);
            EditorType mEditorType1 = mEditorType.get(i);
            //应为标签都是一致的，应该全部是空标签先占位，所以插完值后，再全部替换
            if (point != -1) {
                Log.e("test", "point :" + point);
                int s = html.indexOf(img, point - 1);
                Log.e("test", "s wei :" + s);
                // Inserts this item's image or video HTML right after the placeholder with the
                // same ordinal. Example: the second marker in the text gets its HTML after the
                // second placeholder tag.
                html = appearNumber(html, img, point, mEditorType1);
            }

        }
        // The HTML is parsed again so images with no usable src, poster images of cached videos
        // and all other images can be handled separately.
        Document doc = Jsoup.parse(html);
        Elements images = doc.select("img");
        for (Element element : images) {
            String scource = element.attr("src");
            // Images with no usable src are dropped from the output.
            if (scource == null || scource.equals("null") || scource.equals("")) {
                html = html.replaceAll(element.toString(), "");
            } else {
                // A poster image whose src matches a cached video (including the placeholder src
                // used for videos without a poster) is turned back into the stored video tag.
                for (VideoCodeCache code : mVideoCodeCaches) {
                    if (code.pic.equals(scource)) {
                        html = html.replace(element.toString(), code.videoCode);
                    }
                }
                // If the image tag is still present, it was not a video poster, so it is rewritten
                // as a plain full-width image with the same src.
                if (html.indexOf(element.toString()) != -1) {
                    html = html.replace(element.toString(), "<img  width=\"100%\"  src=\"" + scource + "\" />");
                }
            }
        }
        // Removes any placeholder that did not get media inserted after it.
        html = html.replaceAll(img, "");
        // The row height is stored multiplied by 1.2, the inverse of setEditData. Example: the
        // default 1.0 is written as "line-height:1.2". A row height of 0 leaves the divs
        // unchanged.
        if(richTextStyle.getRowHeigh()!=0)
            html = html.replace("<div", "<div style=\"line-height:"+richTextStyle.getRowHeigh()*1.2+"\"");
        return html;
    }

    /**
     * Returns the 1-based ordinal of the findText occurrence that ends exactly where tx first
     * appears in srcText, or -1 when none does. Example: in "a mcloudbmX b mcloudbmY" with tx "Y",
     * the first marker ends before "X", the second ends right at "Y", so the result is 2.
     */
    public static int appearNumber(String srcText, String findText, String tx) {
        int count = 0;
        int index = 0;
        int p = srcText.indexOf(tx);
        // Each match moves index past the found text, so overlapping matches are not counted and
        // the loop always advances.
        while ((index = srcText.indexOf(findText, index)) != -1) {
            index = index + findText.length();
            Log.e("test", "index:" + index + "    p:" + p);
            count++;
            // The end of the match is compared to where tx starts, which makes the match the
            // marker directly in front of the id.
            if ((p - index) == 0)
                return count;
        }
        return -1;
    }

    /**
     * Inserts the media HTML directly after the p-th occurrence of findText and returns the new
     * string; if there are fewer than p occurrences the text comes back unchanged.
     */
    public static String appearNumber(String srcText, String findText, int p, EditorType type) {
        int count = 0;
        int index = 0;
        while ((index = srcText.indexOf(findText, index)) != -1) {
            index = index + findText.length();
            // count is 1-based, matching the ordinal returned by the other overload.
            if (p == ++count) {
                StringBuffer buffer = new StringBuffer(srcText);
                // A video becomes its prepared code inside a centered section; an image becomes an
                // img tag whose src is the item's path.
                String html = type.videoString != null ? "<section style=\"text-align:center;\">" + type.videoString + "</section>" : "<img  src=\"" + type.path + "\"/>";
                if (html == null) break;
                return buffer.insert(index, html).toString();
            }
        }
        return srcText;
    }

    /**
     * Binds the views and click handlers, sets up the delete-key flag, the default text style, and
     * the style controller whose callbacks update richTextStyle.
     */
    private void initView() {
        addResImage = (ImageView) mView.findViewById(R.id.addResImage);
        addResImage.setOnClickListener(this);
        openStyleImage = (ImageView) mView.findViewById(R.id.openStyleImage);
        openStyleImage.setOnClickListener(this);
        radio_audio = (CheckBox) mView.findViewById(R.id.radio_audio);
        textRcording = (TextView) mView.findViewById(R.id.text_recording);
        radio_audio.setOnCheckedChangeListener(this);
        btn_close = (Button) mView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        mEditText = (RichTextEditor) mView.findViewById(R.id.edit_pic_tx);
        mEditText.setSelectionChangedListener(new SelectionChangedListener());
        content_container = (FrameLayout) mView.findViewById(R.id.content_container);
        // The watcher is attached only after 2 s; removing it first means it is never attached
        // twice, even if a background image load already added it.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.removeTextChangedListener(mTextWatcher);
                mEditText.addTextChangedListener(mTextWatcher);
            }
        }, 2000);

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Marking a delete makes the next onTextChanged skip restyling, so a removal does
                // not reinsert styled text.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mEditText.getText().length() > 0) {
                        isDeleteKey = true;
                    }
                }
                return false;
            }
        });
        // Default style for new text: 18.7 font size, black, left aligned, row height 1.0.
        richTextStyle = new RichTextStyle();
        richTextStyle.setFontSize(18.7f);
        richTextStyle.setFontColor(Color.BLACK);
        richTextStyle.setAlgin(ALGIN.LEFT);
        richTextStyle.setRowHeigh(1.0f);
        // The style panel is inflated once and reused each time the style chooser opens.
        party2 = LayoutInflater.from(getActivity()).inflate(R.layout.style_view_party2, null);
        // Character styles such as bold or color restyle the selected text through
        // onRichTextStyleChanged; alignment and row height change the whole editor instead.
        controller = new StyleController(getActivity(), new OnStyleControllerListener() {
            @Override
            public void onBold(boolean is) {
                richTextStyle.setBold(is);
                onRichTextStyleChanged();
            }

            @Override
            public void onItalic(boolean is) {
                richTextStyle.setItalic(is);
                onRichTextStyleChanged();
            }

            @Override
            public void onUnderline(boolean is) {
                richTextStyle.setUnderline(is);
                onRichTextStyleChanged();
            }

            @Override
            public void onStrickout(boolean is) {
                richTextStyle.setStrickout(is);
                onRichTextStyleChanged();
            }

            @Override
            public void onFullColor(boolean is) {
                richTextStyle.setFullColor(is);
                onRichTextStyleChanged();
            }

            // Alignment is applied to the editor's gravity, and getContent writes it into the HTML
            // as one alignment for the whole text.
            @Override
            public void onAlgin(ALGIN mAlgin) {
                richTextStyle.setAlgin(mAlgin);
                if (ALGIN.LEFT == mAlgin) {
                    mEditText.setGravity(Gravity.LEFT);
                } else if (ALGIN.CENTER == mAlgin) {
                    mEditText.setGravity(Gravity.CENTER_HORIZONTAL);
                } else if (ALGIN.RIGHT == mAlgin) {
                    mEditText.setGravity(Gravity.RIGHT);
                } else {
                    mEditText.setGravity(Gravity.LEFT);
                }
            }

            @Override
            public void onFontColor(int color) {
                richTextStyle.setFontColor(color);
                onRichTextStyleChanged();
            }

            // The line spacing multiplier follows the row height; a value of 0 is stored but
            // leaves the spacing as it was.
            @Override
            public void onRowHeight(float rowHeigh) {
                richTextStyle.setRowHeigh(rowHeigh);
                if(richTextStyle.getRowHeigh()!=0)
                    mEditText.setLineSpacing(1.0f, richTextStyle.getRowHeigh());
            }

            @Override
            public void onFontSize(float size) {
                richTextStyle.setFontSize(size);
                onRichTextStyleChanged();
            }
        });
        // The controller gets both the main layout and the style panel so it can find its controls
        // in each.
        controller.setRootParty1(mView);
        controller.setRootParty2(party2);
    }

    /**
     * Re-inserts the selected text with the current style so a style change applies to the
     * selection; with no selection, start equals end and an empty string is inserted at the
     * cursor.
     */
    private void onRichTextStyleChanged() {
        int start = mEditText.getSelectionStart();
        mEditText.removeTextChangedListener(mTextWatcher);
        int end = mEditText.getSelectionEnd();
        // The watcher is detached for this insert so the restyled text is not handled again as
        // typing.
        mEditText.insertChar(mEditText.getText().toString().substring(start, end), start, end, richTextStyle);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * Hides the soft keyboard only when the input method reports itself active.
     */
    private void hidenKeybrod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Handles the close button and the two chooser toggles; opening one chooser closes the other,
     * hides the keyboard and fills the panel, and closing a chooser brings the keyboard back.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Closes the open panel, hides the keyboard, resets both icons and flags, and hides
            // the close button until the keyboard opens again.
            case R.id.btn_close:
                if (content_container.isShown()) {
                    content_container.setVisibility(View.GONE);
                    hidenKeybrod();
                    addResImage.setBackgroundResource(R.drawable.ico_res_3x);
                    if (selectStyle) {
                        onTurntableAnimation(openStyleImage, false, R.drawable.ico_a_3x, -90, 0, 1);
                    }
                    selectMedia = false;
                    selectStyle = false;
                    btn_close.setVisibility(View.INVISIBLE);
                }
                break;
            // Opening the media chooser first closes the style chooser, then shows a fresh chooser
            // whose image or video choice opens a picker with request code 11 or 10.
            case R.id.addResImage:
                if (selectStyle) {
                    onTurntableAnimation(openStyleImage, false, R.drawable.ico_a_3x, -90, 0, 1);
                }
                selectStyle = false;
                // A picker opens only when storage permission is already granted according to
                // PermissionsUtils.
                if (!selectMedia) {
                    selectMedia = true;
                    content_container.setVisibility(View.VISIBLE);
                    content_container.removeAllViews();
                    onTurntableAnimation(addResImage, true, R.drawable.ico_cancel3x, 0, -90, 300);
                    ViewAdds adds = new ViewAdds(getActivity());
                    hidenKeybrod();
                    adds.setOnChoceListener(new ViewAdds.OnChoceListener() {
                        @Override
                        public void onImage() {
                            if (PermissionsUtils.verifyStoragePermissions(getActivity())) {
                                Intent intent = new Intent(getActivity(), SourceImageActivity.class);
                                startActivityForResult(intent, 11);
                            }
                        }

                        @Override
                        public void onVideo() {
                            if (PermissionsUtils.verifyStoragePermissions(getActivity())) {
                                Intent intent = new Intent(getActivity(), SourceVideoImageActivity.class);
                                startActivityForResult(intent, 10);
                            }
                        }
                    });
                    content_container.addView(adds);
                } else {
                    selectMedia = false;
                    onTurntableAnimation(addResImage, false, R.drawable.ico_res_3x, -90, 0, 300);
                    content_container.removeAllViews();
                    mEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, 0);
                }
                break;
            // Opening the style chooser turns the media icon back at once, without animation, and
            // shows the shared style panel.
            case R.id.openStyleImage:
                selectMedia = false;
                addResImage.setBackgroundResource(R.drawable.ico_res_3x);
                if (!selectStyle) {
                    selectStyle = true;
                    content_container.setVisibility(View.VISIBLE);
                    content_container.removeAllViews();
                    onTurntableAnimation(openStyleImage, true, R.drawable.ico_cancel3x, 0, -90, 300);
                    hidenKeybrod();
                    content_container.addView(party2);
                } else {
                    selectStyle = false;
                    onTurntableAnimation(openStyleImage, false, R.drawable.ico_a_3x, -90, 0, 300);
                    content_container.removeAllViews();
                    mEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, 0);
                }
                break;
        }
    }

    /**
     * Rotates the icon between the two angles; an opening icon changes its image as the turn
     * starts, a closing one only when the turn ends, so the cancel image shows only while a
     * chooser is open.
     */
    private void onTurntableAnimation(final ImageView imageView, final boolean start, final int resId, float from, int to, long duration) {
        ObjectAnimator ra = ObjectAnimator.ofFloat(imageView, "rotation", from, to);
        ra.setDuration(duration);
        ra.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Start and end of the animation both run on the main thread, so setting the
                // background here is allowed.
                if (start) {
                    imageView.setBackgroundResource(resId);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!start) {
                    imageView.setBackgroundResource(resId);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ra.start();
    }

    /**
     * Creates a media record whose id is "mcloudbm", then 0 for an image or 1 for a video, then
     * the current time in milliseconds.
     */
    private EditorType setEditorType(String path, String videoString) {
        EditorType mEditorType = new EditorType();
        // Two records made in the same millisecond get the same id.
        String id = System.currentTimeMillis() + "";
        if (videoString == null) {
            id = "mcloudbm" + 0 + id;
        } else {
            id = "mcloudbm" + 1 + id;
        }
        mEditorType.id = id;
        mEditorType.path = path;
        mEditorType.videoString = videoString;
        return mEditorType;
    }

    /**
     * Handles the pickers: code 1 is a gallery image read through MediaStore, 10 is a video and 11
     * is an image from the app's own pickers, where the "islocal" extra separates device files
     * from items that are already on the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data the flag stays false.
        Boolean isLocal = false;
        if (data != null) {
            isLocal = data.getBooleanExtra("islocal", false);
        }
        // The gallery URI is resolved to a file path through its DATA column before the bitmap is
        // inserted.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getActivity().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.getString(columnIndex);
            mEditorType.add(setEditorType(imagePath, null));
            mEditText.removeTextChangedListener(mTextWatcher);
            EditorType editorType = setEditorType(imagePath, null);
            mEditText.insertBitmap(imagePath, editorType.id);
            mEditText.addTextChangedListener(mTextWatcher);
            c.close();
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK && null != data) {
            // Local video: its thumbnail is inserted at once, and its MediaInfo, if any, is queued
            // for upload to the video FTP target with a remote path from the record.
            if (isLocal) {
                String VideoString = HtmlUtils.videoCodes;
                String path = data.getStringExtra("data");
                EditorType mEditorType = setEditorType(path, VideoString);
                MediaInfo info;
                this.mEditorType.add(mEditorType);
                mEditText.removeTextChangedListener(mTextWatcher);
                // The watcher is detached so inserting the thumbnail is not treated as typed text.
                mEditText.insertBitmap(VideoThumbnailUtils.getVideoThumbnail(path), mEditorType.id);
                mEditText.addTextChangedListener(mTextWatcher);
                info = (MediaInfo) data.getSerializableExtra("info");
                // Without MediaInfo nothing is queued for upload, and the record keeps the local
                // path.
                if (info != null) {
                    mEditorType.info = info;
                    info.ftpInfo = AppConfigs.FtpVms;
                    mMdiaInfos.add(info);
                    info.setRemotePath(mEditorType.setPath());
                }
                // Fills the video template with the record's path and the current time; id, title
                // and image fields are filled with empty strings.
                VideoString = VideoString.replace("video_src", mEditorType.path).replace("videoId", "").replace("videotitle", "").replace("video_image_path", "");
                VideoString = VideoString.replace("video_time", StringUtils.swapDateToStrgangHHMM(System.currentTimeMillis()));
                mEditorType.videoString = VideoString;
            } else {
                // Server video: the template is filled from the returned JSON, and the poster
                // image is downloaded and inserted; a malformed JSON is only logged and nothing is
                // inserted.
                try {
                    JSONObject vjson = new JSONObject(data.getStringExtra("data"));
                    String imagePath = vjson.optString("imagePath");
                    String VideoString = HtmlUtils.videoCodes;
                    VideoString = VideoString.replace("videoId", vjson.optString("id"));
                    VideoString = VideoString.replace("videotitle", vjson.optString("title"));
                    VideoString = VideoString.replace("video_time", vjson.optString("createTime"));
                    VideoString = VideoString.replace("video_image_path", vjson.optString("imagePath"));
                    // The playable URL is the host joined to the first URL of the first clip.
                    JSONObject mp4add = vjson.getJSONObject("vodAddress");
                    JSONObject liu = mp4add.getJSONArray("clips").getJSONObject(0);
                    String url = mp4add.optString("host") + liu.getJSONArray("urls").getString(0);
                    VideoString = VideoString.replace("video_src", url);
                    EditorType mEditorType = setEditorType(url, VideoString);
                    this.mEditorType.add(mEditorType);
                    // The record is listed before the poster arrives, so getContent skips it if
                    // the poster never loads, as its id is not in the text yet.
                    setInsertNetBm(imagePath, mEditorType.id);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK && null != data) {
            // Local image: inserted from its file path at once, and queued for upload to the CMS
            // FTP target when MediaInfo is present.
            if (isLocal) {
                String path = data.getStringExtra("data");
                EditorType mEditorType = setEditorType(path, null);
                this.mEditorType.add(mEditorType);
                mEditText.removeTextChangedListener(mTextWatcher);
                mEditText.insertBitmap(path, mEditorType.id);
                mEditText.addTextChangedListener(mTextWatcher);
                MediaInfo info = (MediaInfo) data.getSerializableExtra("info");
                if (info != null) {
                    mEditorType.info = info;
                    info.ftpInfo = AppConfigs.FtpCms;
                    mMdiaInfos.add(info);
                    info.setRemotePath(mEditorType.setPath());
                }
            } else {

                // Server image: the record keeps the full image path and an optional thumbnail
                // path, and the bitmap is loaded from the network.
                String path = data.getStringExtra("data");
                String thumbnailPath = data.getStringExtra("thumbnailData");
                EditorType mEditorType = setEditorType(path, null);
                if (thumbnailPath != null) {
                    mEditorType.thumbnailPath = thumbnailPath;
                }
                this.mEditorType.add(mEditorType);
                // If the full image fails to load, the thumbnail path is tried instead.
                setInsertNetBm(mEditorType);
            }
        }
        // After any result the media chooser is closed and the keyboard brought back; the 500 ms
        // delay lets the returning activity finish before focus is requested.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectMedia = false;
                onTurntableAnimation(addResImage, false, R.drawable.ico_res_3x, -90, 0, 300);
                content_container.removeAllViews();
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        }, 500);
    }

    /**
     * Stops any running speech recognition so it does not keep writing into the editor after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nlsUtil != null) {
            nlsUtil.stopRecognizing();
        }
    }

    /**
     * The record toggle: checking it copies the current text and starts recognition, so each
     * result replaces the editor text with the copy plus the recognized text; unchecking stops
     * recognition and drops the copy. Any exception here is swallowed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.radio_audio:
                try {
                    if (isChecked) {
                        // The copy is cleared before the current text is appended, so it never
                        // holds text from an earlier session.
                        if (streditText == null) {
                            streditText = new SpannableStringBuilder();
                        }
                        streditText.clear();

                        /*语音识别--实例化的语音引擎*/
                        /*语音识别--开启语音识别监听*/
                        if (nlsUtil == null) {
                            // The recognizer and its listener are created once and reused by later
                            // recordings.
                            nlsUtil = new NlsUtil(getContext());
                            nlsUtil.addOnNlsListener(new OnNlsListener() {
                                @Override
                                public void onNlsListener(SpannableStringBuilder nls) {
                                    // The watcher is detached so the snapshot keeps its images and styles.
                                    mEditText.removeTextChangedListener(mTextWatcher);
                                    mEditText.setText(new SpannableStringBuilder(streditText).append(nls));
                                    mEditText.addTextChangedListener(mTextWatcher);
                                }
                            });
                        }
                        textRcording.setVisibility(View.VISIBLE);
                        // The copy is taken after the listener is set but before recognition
                        // starts, so every result lands after it.
                        streditText.append(mEditText.getText());
                        if (nlsUtil != null) {
                            nlsUtil.startRecognizing();
                        }
                    } else {
                        if (nlsUtil != null) {
                            nlsUtil.stopRecognizing();
                        }
                        // Dropping the copy means the next recording starts from a fresh one.
                        streditText = null;
                        textRcording.setVisibility(View.GONE);
                    }
                } catch (Exception e1) {
                }
                break;
        }
    }

    //  文字修改监听事件
    private boolean isDeleteKey;
    /**
     * Gives newly typed characters the current style by re-inserting them through insertChar; it
     * skips one change after a delete key press, and one after a bitmap insert when isInsertBm is
     * set.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A one-shot skip: the flag is cleared and the change is left as it is.
            if (isInsertBm) {
                isInsertBm = false;
                return;
            }
            // The watcher detaches itself while re-inserting, otherwise insertChar would fire it
            // again.
            mEditText.removeTextChangedListener(this);
            if (!isDeleteKey) {
                // Only the count characters that were just added, starting at start, are restyled.
                mEditText.insertChar(s.toString().substring(start, start + count), start, richTextStyle);
            } else {
                isDeleteKey = false;
            }
            mEditText.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Downloads an image with Picasso and inserts it under the given id; a failed load inserts
     * nothing.
     */
    private void setInsertNetBm(String path, final String id) {
        com.squareup.picasso.Picasso.with(getActivity()).load(path).into(new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                mEditText.removeTextChangedListener(mTextWatcher);
                mEditText.insertBitmap(bitmap, id);
                mEditText.addTextChangedListener(mTextWatcher);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Downloads an image with Glide and inserts it under the record's id, falling back to the
     * record's thumbnail path when the load fails.
     */
    private void setInsertNetBm(final EditorType editorType) {
        Glide.with(getActivity()).load(editorType.path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mEditText.removeTextChangedListener(mTextWatcher);
                mEditText.insertBitmap(resource, editorType.id);
                mEditText.addTextChangedListener(mTextWatcher);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // If no thumbnail path was set, this second load is given a null path.
                setInsertNetBmG(editorType.thumbnailPath, editorType.id);
            }
        });
    }

    /**
     * Last-try load used by the fallback; if it also fails, no image is inserted.
     */
    private void setInsertNetBmG(String path, final String id) {
        Glide.with(getActivity()).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mEditText.removeTextChangedListener(mTextWatcher);
                mEditText.insertBitmap(resource, id);
                mEditText.addTextChangedListener(mTextWatcher);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    /**
     * When the cursor moves, the editor reports the style at that spot; it becomes the style for
     * new text and is shown in the style controls.
     */
    private class SelectionChangedListener implements RichTextEditor.onSelectionChangedListener {
        @Override
        public void onStyle(RichTextStyle style) {
            richTextStyle.copy(style);
            controller.setStyle(style);
        }
    }

    /**
     * Returns an empty level-list drawable at once so HTML parsing does not wait; loadBitmap fills
     * it later.
     */
    private class NetworkImageGetter implements HtmlCompat.ImageGetter {
        @Override
        public Drawable getDrawable(String source, Attributes attributes) {
            // Level 0 has no image, so the span draws nothing until level 1 is added and selected.
            LevelListDrawable d = new LevelListDrawable();
            loadBitmap(source, d);
            return d;
        }
    }
    // 剧中插入bm 方法
    boolean isInsertBm = false;

    /**
     * Fetches the bitmap on the IO scheduler and puts it into the drawable on the main thread,
     * scaled to the screen width with the aspect ratio kept, then refreshes the editor so the span
     * gets the new size.
     */
    private void loadBitmap(final String source, final LevelListDrawable mDrawable) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                InputStream is;
                try {
                    // The video placeholder src and an empty src read images from the app assets;
                    // any other src is opened as a URL, and any failure is only logged, so nothing
                    // is emitted and the drawable stays empty.
                    if (source.equals("no_src_video.png")) {
                        is = getActivity().getAssets().open("no_src_video.png");
                    } else if (TextUtils.isEmpty(source)) {
                        is = getActivity().getAssets().open("no_src_img.png");
                    } else {
                        URL url = new URL(source);
                        is = url.openStream();
                    }
                    // Only one value is emitted, and onComplete is not called.
                    e.onNext(BitmapFactory.decodeStream(is));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                // A stream that does not decode gives a null bitmap, which is skipped.
                if (bitmap != null) {
                    BitmapDrawable d = new BitmapDrawable(bitmap);
                    mDrawable.addLevel(1, 1, d);
                    // Height follows the width ratio. Example: an 800 by 600 bitmap with PWidth
                    // 1080 gets bounds 1080 by 810.
                    mDrawable.setBounds(0, 0, AppConfigs.PWidth, bitmap.getHeight() * AppConfigs.PWidth / bitmap.getWidth());
                    mDrawable.setLevel(1);
                    CharSequence t = mEditText.getText();
                    // Setting the same text again forces a new layout, so the span picks up the
                    // drawable's new bounds; the watcher is detached so the spans are kept.
                    mEditText.removeTextChangedListener(mTextWatcher);
                    mEditText.setText(t);
                    mEditText.addTextChangedListener(mTextWatcher);
                }
            }
        });
    }

}
