/*
 * Extends EditText to insert styled text runs and inline images as spans, report the style under
 * the cursor, and split the plain text on a marker character. Image insertion first gets a bitmap,
 * either by decoding a file with a sample size from calculateInSampleSize and scaling it to the
 * screen width in getSmallBitmap, or by scaling a given bitmap to AppConfigs.PWidth in
 * getScaxBitmap. The bitmap is then shown through an ImageSpan over the path text, with a newline
 * on each side. setTyles maps a RichTextStyle onto spans, and getStyleAt maps spans back to a
 * RichTextStyle, which onSelectionChanged passes to the registered listener.
 */
package com.torvarex.newseditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;

import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.views.style_controller.ALGIN;
import com.torvarex.newseditor.views.style_controller.RichTextStyle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends EditText {
    private List<String> mContentList;
    private Context mContext;
    private final String TAG = "PATEditorView";

    /**
     * Separator that getmContentList splits the newline-stripped text on.
     */
    public static final String mBitmapTag = "☆";

    /**
     * Used as a regular expression by replaceAll in getmContentList, where it removes every line
     * break before splitting.
     */
    private String mNewLineTag = "\n";

    public ALGIN align;
    public float rowSpace = 1.0f;

    /**
     * Flipped by the three-argument insertChar on each call; the deprecated overload reads it to
     * choose red (false) or green (true).
     */
    boolean isChange = false;

    /**
     * Y of the last ACTION_DOWN; onTouchEvent measures vertical drag distance from it.
     */
    float oldY = 0;
    private int lastPosition = -1;
    private int lastStart;
    private int count = 0;
    private boolean insetBitMap;
    private RichTextStyle richTextStyle = new RichTextStyle();

    public RichTextEditor(Context context) {
        super(context);
        init(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so the content list is built once from whatever text the view
     * holds at construction.
     */
    private void init(Context context) {
        this.mContext = context;
        mContentList = getmContentList();
    }

    /**
     * Three inserts at the same index leave the image tag between two newlines. For text "ab" with
     * the cursor at 1: "a\nb", then "a<tag>\nb", then "a\n<tag>\nb".
     */
    private SpannableString insertBitmap(String realPath, Bitmap bitmap, String imagePath) {
        insetBitMap = true;
        Editable etext = getEditableText();
        int index = getSelectionStart();
        SpannableString ss = new SpannableString("\n");
        // A negative selection start means there is no cursor, so the image goes at the end and
        // the cursor is moved there first.
        if (index < 0) {
            setSelection(length());
            index = length();
        }
        etext.insert(index, ss);
        String tagName = imagePath;
        // 通过TextView显示图片
        ss = new SpannableString(tagName);
        // 根据bitmap大小创建ImageSpan
        ImageSpan span = new ImageSpan(mContext, bitmap);
        // 用ImageSpan替换指定的文字
        ss.setSpan(span, 0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (index < 0 || index >= etext.length()) {
            etext.append(ss);
        } else {
            etext.insert(index, ss);
        }
        etext.insert(index, new SpannableString("\n"));
        // Returns the span-bearing tag string, not the whole edited text.
        return ss;
    }
    /**
     * Scales the bitmap to AppConfigs.PWidth before inserting; like the private overload, a
     * negative selection start puts the image at the end of the text.
     */
    public SpannableString insertBitmap(Bitmap bitmap, String imagePath) {
        insetBitMap = true;
        // The scaled copy, not the given bitmap, backs the ImageSpan; the insert sequence below
        // matches the private overload.
        Bitmap scaxBitmap = getScaxBitmap(bitmap);
        // 当前光标位置（光标就是靠鼠标双击，选中内容后出现的两个小图标） 用于插入图片
        Editable etext = getEditableText();
        int start = getSelectionStart();
        if (start < 0) {
            setSelection(length());
            start = length();
        }
        SpannableString ss = new SpannableString("\n");
        etext.insert(start, ss);
        String tagName = imagePath;
        // 通过TextView显示图片
        ss = new SpannableString(tagName);
        // 根据bitmap大小创建ImageSpan
        ImageSpan span = new ImageSpan(mContext, scaxBitmap);
        // 用ImageSpan替换指定的文字
        ss.setSpan(span, 0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (start < 0 || start >= etext.length()) {
            etext.append(ss);
        } else {
            etext.insert(start, ss);
        }
        etext.insert(start, new SpannableString("\n"));
        return ss;
    }

    /**
     * Overwrites text.length() characters from start with the new text, coloured by the current
     * isChange value.
     */
    @Deprecated
    public void insertChar(String text, int start) {
        Editable etext = getEditableText();
        getSelectionStart();
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan what = new ForegroundColorSpan(!isChange ? Color.RED : Color.GREEN);
        ss.setSpan(what, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etext.replace(start, start + text.length(), ss);
    }

    /**
     * A null style leaves the text untouched.
     */
    public void insertChar(String text, int start, RichTextStyle style) {
        if (style == null)
            return;
        Editable etext = getEditableText();
        SpannableString ss = new SpannableString(text);
        ss = setTyles(ss, style);
        // Replaces text.length() characters from start, so the new text overwrites exactly
        // as many characters as it has.
        etext.replace(start, start + text.length(), ss);
    }

    public void insertChar(String text, int start, int end) {
        // Toggling here makes successive calls to the deprecated overload alternate between red
        // and green.
        isChange = !isChange;
        Editable etext = getEditableText();
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan what = new ForegroundColorSpan(Color.BLUE);
        ss.setSpan(what, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan style = new StyleSpan(Typeface.BOLD_ITALIC);
        ss.setSpan(style, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Delete then insert, so the replaced range and the new text may differ in length. For
        // example, start 2, end 5 and text "xy" shorten the text by one.
        etext.delete(start, end);
        etext.insert(start, ss);
    }

    /**
     * Same delete-then-insert as above, but the spans come from style through setTyles.
     */
    public void insertChar(String text, int start, int end, RichTextStyle style) {
        Editable etext = getEditableText();
        SpannableString ss = new SpannableString(text);
        ss = setTyles(ss, style);
        etext.delete(start, end);
        etext.insert(start, ss);
    }

    /**
     * Applies each set style attribute as a span covering all of ss and returns the same object. A
     * font size or colour of 0 counts as unset and adds no span. The size span is in dp because
     * its second argument is true. SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed later at either
     * edge unstyled.
     */
    public SpannableString setTyles(SpannableString ss, RichTextStyle style) {
        if (style.getFontSize() != 0) {
            AbsoluteSizeSpan what = new AbsoluteSizeSpan((int) style.getFontSize(), true);
            ss.setSpan(what, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.getFontColor() != 0) {
            ForegroundColorSpan what = new ForegroundColorSpan(style.getFontColor());
            ss.setSpan(what, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.isFullColor()) {
            // The fill is always yellow; the style only says whether a fill is present.
            BackgroundColorSpan what = new BackgroundColorSpan(Color.YELLOW);
            ss.setSpan(what, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.isStrickout()) {
            StrikethroughSpan what = new StrikethroughSpan();
            ss.setSpan(what, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Bold plus italic becomes one BOLD_ITALIC span, which getStyleAt decodes back into both
        // flags.
        if (style.isBold() && style.isItalic()) {
            StyleSpan spanBOLD = new StyleSpan(Typeface.BOLD_ITALIC);
            ss.setSpan(spanBOLD, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (style.isItalic()) {
                StyleSpan spanITA = new StyleSpan(Typeface.ITALIC);
                ss.setSpan(spanITA, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (style.isBold()) {
                StyleSpan spanBOLD = new StyleSpan(Typeface.BOLD);
                ss.setSpan(spanBOLD, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (style.isUnderline()) {
            UnderlineSpan what = new UnderlineSpan();
            ss.setSpan(what, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    /**
     * 插入一张图片
     *
     * @param imagePath
     */
    public void insertBitmap(String imagePath, String path) {
        // The 480 and 800 limits set the decode sample size; the result is then scaled to the
        // screen width.
        Bitmap bitmap = getSmallBitmap(imagePath, 480, 800);
        // getSmallBitmap returns null when the file is missing or cannot be decoded; nothing is
        // inserted then.
        if (bitmap == null) {
            return;
        }
        insertBitmap(imagePath, bitmap, path);
    }

    /**
     * 解析所有的内容
     */
    public List<String> getmContentList() {
        if (mContentList == null) {
            mContentList = new ArrayList<>();
        }
        // Line breaks are removed before splitting. For example, "ab☆cd\n" becomes "ab☆cd" and
        // then ["ab", "cd"]. String.split drops trailing empty pieces, so "ab☆" yields ["ab"].
        String allContent = getText().toString().replaceAll(mNewLineTag, "");
        // 存在图片
        if (allContent.length() > 0 && allContent.contains(mBitmapTag)) {
            String[] imgs = allContent.split(mBitmapTag);
            // Both branches clear the list, so repeated calls do not keep adding entries.
            mContentList.clear();
            for (String img : imgs) {
                mContentList.add(img);
            }
        } else {
            mContentList.clear();
            // Without the marker the list holds one entry, which is the empty string for empty
            // text.
            mContentList.add(allContent);
        }
        return mContentList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Focus is requested on every press.
                oldY = event.getY();
                requestFocus();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                // A vertical movement of more than 20 px from the press point drops focus; super
                // still handles the event either way.
                if (Math.abs(oldY - nowY) > 20) {
                    clearFocus();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 从文件读取图片，并按屏幕宽度等比缩放
     */
    public Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        // 首先不加载图片,仅获取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeFile(filePath, options);
        // The sample size comes from the requested limits: large images decode smaller, small
        // ones keep their full size.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 当inJustDecodeBounds设为false时,BitmapFactory.decode...就会返回图片对象了
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;

        try {
            FileInputStream fs = new FileInputStream(filePath);

            bitmap = BitmapFactory.decodeStream(fs, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The target width is the screen width in pixels, so smaller images are scaled up as well
        // as down.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int w_width = dm.widthPixels;

        // If the file was not found or could not be decoded, there is no image to scale.
        if (bitmap == null) {
            return null;
        }
        int b_width = bitmap.getWidth();
        int b_height = bitmap.getHeight();
        // Integer arithmetic keeps the aspect ratio and truncates. For example, a 400x300 bitmap
        // on a 1080 px wide screen gives 1080*300/400 = 810.
        int w_height = w_width * b_height / b_width;

        return Bitmap.createScaledBitmap(bitmap, w_width, w_height, false);
    }

    /**
     * Same aspect-preserving scale as getSmallBitmap but to AppConfigs.PWidth. For example, a
     * 1000x500 bitmap with PWidth 720 gives 720x360.
     */
    public Bitmap getScaxBitmap(Bitmap bitmap) {
        int w_width = AppConfigs.PWidth;

        int b_width = bitmap.getWidth();
        int b_height = bitmap.getHeight();
        int w_height = w_width * b_height / b_width;

        return Bitmap.createScaledBitmap(bitmap, w_width, w_height, false);
    }

    /**
     * 计算图片的缩放值
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // An image within both limits keeps sample size 1, meaning full resolution.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽度和目标宽度的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller rounded ratio. For example, a 3000x2000 image with limits 480x800
            // gives widthRatio round(6.25)=6 and heightRatio round(2.5)=3, so the result is 3.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        return inSampleSize;
    }

    /**
     * Null until setSelectionChangedListener is called; while null, selection changes report
     * nothing.
     */
    private onSelectionChangedListener listener;

    /**
     * Reports the style of the character before the cursor, so the style toolbar follows the cursor.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // At position 0 there is no character before the cursor to read a style from.
        if (listener != null && selStart > 0) {
            listener.onStyle(getStyleAt(selStart - 1));
        }
    }

    /**
     * The style of the spans covering the character at index; size, colour and fill count only
     * when a span sets them.
     */
    public RichTextStyle getStyleAt(int index) {
        RichTextStyle style = new RichTextStyle();
        Editable text = getText();
        // getSpans can also return spans that only touch the range. The check below keeps only
        // spans that cover the character at index; for example, a span over [0,3) is skipped when
        // index is 3.
        for (Object span : text.getSpans(index, index + 1, Object.class)) {
            if (text.getSpanStart(span) > index || text.getSpanEnd(span) <= index) {
                continue;
            }
            if (span instanceof StyleSpan) {
                int s = ((StyleSpan) span).getStyle();
                // Several StyleSpans combine by OR, so bold from one span and italic from another
                // give both.
                style.setBold(style.isBold() || s == Typeface.BOLD || s == Typeface.BOLD_ITALIC);
                style.setItalic(style.isItalic() || s == Typeface.ITALIC || s == Typeface.BOLD_ITALIC);
            } else if (span instanceof UnderlineSpan) {
                style.setUnderline(true);
            } else if (span instanceof StrikethroughSpan) {
                style.setStrickout(true);
            } else if (span instanceof BackgroundColorSpan) {
                style.setFullColor(true);
            } else if (span instanceof ForegroundColorSpan) {
                // Colour and size take the last matching span in getSpans order; a
                // BackgroundColorSpan of any colour counts as fill.
                style.setFontColor(((ForegroundColorSpan) span).getForegroundColor());
            } else if (span instanceof AbsoluteSizeSpan) {
                style.setFontSize(((AbsoluteSizeSpan) span).getSize());
            }
        }
        return style;
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setSelectionChangedListener(onSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface onSelectionChangedListener {
        void onStyle(RichTextStyle richTextStyle);
    }

}
