/*
 * Replaces a support Toolbar's content with a custom layout holding a left area (text and round
 * image), a back label, a centred title and a right area (image or text). Construction inflates
 * that layout, reads the baseTop XML attributes to set the initial visibility, text, colours and
 * drawables, and then wires the click handlers. Clicks go to a single TopListener set later
 * through setListener, and until then they are ignored. The public setters change each piece after
 * inflation, mostly by switching it between GONE, INVISIBLE and VISIBLE.
 */
package com.obnotia.livinglibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomToolbar extends Toolbar {
    private Context mContext;
    /**
     * The field is public and read at click time, so replacing it takes effect on the next click
     * without rewiring any handler.
     */
    public TopListener mListener;
    /**
     * These hold the initial state of the right image and the divider, read from XML attributes;
     * the setters never update them.
     */
    boolean mHideRight = false;
    boolean mHideDivide = false;
    FrameLayout base_layout_left;
    TextView base_top_Left_tv;
    CircleImageView base_top_Left_Image;
    TextView baseTopTitle;
    ImageView baseTopRight;
    TextView baseTopRightTx;
    TextView base_top_back_name;
    RelativeLayout base_top_right_ripple;

    /**
     * Both constructors pass attrs on to attachControllerView, which reads the baseTop attributes
     * from it.
     */
    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        attachControllerView(attrs);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        attachControllerView(attrs);
    }

    public void setListener(TopListener listener) {
        mListener = listener;
    }

    /**
     * Inflation must come first, because every findViewById below and every setter called during
     * setup relies on the child views existing; moving a setter above inflate would throw a
     * NullPointerException.
     */
    protected void attachControllerView(AttributeSet attrs) {
        inflate(mContext, R.layout.toolbar, this);
        offsetTopAndBottom(0);
        offsetLeftAndRight(0);
        base_layout_left = (FrameLayout) findViewById(R.id.base_layout_top_Left);
        base_top_Left_tv = (TextView) findViewById(R.id.base_top_Left_tv);
        base_top_Left_Image = (CircleImageView) findViewById(R.id.base_top_Left_Image);
        baseTopTitle = (TextView) findViewById(R.id.base_top_title);
        baseTopRight = (ImageView) findViewById(R.id.base_top_right);
        baseTopRightTx = (TextView) findViewById(R.id.base_top_right_tx);
        base_top_right_ripple = (RelativeLayout) findViewById(R.id.base_top_right_ripple);
        base_top_back_name = (TextView) findViewById(R.id.base_top_back_name);

        // Any attribute not set in XML falls back to the default given in its read below.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.baseTop);
        mHideRight = a.getBoolean(R.styleable.baseTop_base_hide_right, false);
        mHideDivide = a.getBoolean(R.styleable.baseTop_base_divide_hide, false);
        hideDivide(mHideDivide);


        // The defaults hide the right text, the whole left area, the left image and the left text,
        // but show the back label and the right image. A toolbar with no attributes therefore
        // shows only the back label, the title and the right image.
        boolean base_hide_righttx = a.getBoolean(R.styleable.baseTop_base_hide_righttx, true);
        boolean base_hide_layout_left = a.getBoolean(R.styleable.baseTop_base_hide_layout_left, true);
        String base_left_tx = a.getString(R.styleable.baseTop_base_left_tx);
        Drawable left_imageimageDrawable = a.getDrawable(R.styleable.baseTop_base_left_img);
        boolean base_hide_back_name = a.getBoolean(R.styleable.baseTop_base_hide_back_name, false);

        boolean base_hide_left_image = a.getBoolean(R.styleable.baseTop_base_hide_left_img, true);
        boolean base_hide_left_tv = a.getBoolean(R.styleable.baseTop_base_hide_left_tx, true);
        // The inner left views are toggled separately from their container, so a child shows only
        // when both it and the container (setLeftLayoutHide) are visible.
        setBaseTopLeftTvVisibility(base_hide_left_tv);
        setBasetopLeftImageVisibility(base_hide_left_image);
        String base_back_name = a.getString(R.styleable.baseTop_base_back_name);


        setBackNameHide(base_hide_back_name);
        setBackNameText(base_back_name);
        setLeftLayoutHide(base_hide_layout_left);
        setBaseTopLeftTv(base_left_tx);

        setBaseTopLeftImageDrawable(left_imageimageDrawable);
        setRightTxHide(base_hide_righttx);
        setRightHide(mHideRight);
        // The background defaults to transparent and the title to white.
        int rootBg = a.getColor(R.styleable.baseTop_base_root_bg, Color.TRANSPARENT);
        setBackgroundColor(rootBg);
        String title = a.getString(R.styleable.baseTop_base_title);
        // A missing or empty title leaves the layout's own text in place rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            baseTopTitle.setText(title);
        }
        int base_title_color = a.getColor(R.styleable.baseTop_base_title_color, Color.WHITE);
        baseTopTitle.setTextColor(base_title_color);

        Drawable imageDrawable = a.getDrawable(R.styleable.baseTop_base_right_img);
        // A null drawable keeps whatever image the layout declares.
        if (imageDrawable != null)
            setRightImageDrawable(imageDrawable);

        int base_right_title_color = a.getColor(R.styleable.baseTop_base_right_title_color, Color.WHITE);
        baseTopRightTx.setTextColor(base_right_title_color);
        String rightTitle = a.getString(R.styleable.baseTop_base_right_title);
        if (!TextUtils.isEmpty(rightTitle)) {
            baseTopRightTx.setText(rightTitle);
        }

        // Recycle only after the last read, since reading from the TypedArray afterwards is
        // invalid.
        a.recycle();


        base_layout_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.leftClick();
            }
        });

        base_top_back_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.back();
            }
        });
        // The right area reports the image while it is VISIBLE, and otherwise the text view, even
        // if that text is hidden as well. For example, base_hide_right set to true makes the image
        // INVISIBLE, so clicks pass baseTopRightTx.
        base_top_right_ripple.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (baseTopRight.getVisibility() == VISIBLE) {
                        mListener.rightClick(baseTopRight);
                    } else {
                        mListener.rightClick(baseTopRightTx);
                    }
                }
            }
        });
    }

    /**
     * Null and empty text both clear the label.
     */
    public void setBaseTopLeftTv(String text) {
        if (!TextUtils.isEmpty(text)) {
            base_top_Left_tv.setText(text);
        } else {
            base_top_Left_tv.setText("");
        }
    }

    public void setBaseTopLeftTvVisibility(boolean hide) {
        if (hide) {
            base_top_Left_tv.setVisibility(GONE);
        } else {
            base_top_Left_tv.setVisibility(VISIBLE);
        }
    }

    public String getBaseTopLeftText() {
        return base_top_Left_tv.getText().toString();
    }

    public void setBaseTopLeftImage(int rsid) {
        base_top_Left_Image.setImageResource(rsid);
    }

    public void setBasetopLeftImageVisibility(boolean hide) {
        if (hide) {
            base_top_Left_Image.setVisibility(GONE);
        } else {
            base_top_Left_Image.setVisibility(VISIBLE);
        }
    }

    public ImageView getBaseTopLeftImage() {
        return base_top_Left_Image;
    }

    public void setBaseTopLeftImageDrawable(Drawable drawable) {
        base_top_Left_Image.setImageDrawable(drawable);
    }

    /**
     * This overloads Toolbar.setTitle(CharSequence) rather than overriding it. Only a String
     * argument reaches baseTopTitle; a CharSequence or resource id goes to the Toolbar's built-in
     * title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            baseTopTitle.setText(title);
        } else {
            baseTopTitle.setText("");
        }
    }

    public void setRightImageSource(int rsid) {
        baseTopRight.setImageResource(rsid);
    }

    public void setRightImageDrawable(Drawable drawable) {
        baseTopRight.setImageDrawable(drawable);
    }

    /**
     * INVISIBLE keeps the right image's space in the layout, unlike the left-side setters, which
     * use GONE.
     */
    public void setRightHide(boolean hide) {
        if (hide) {
            baseTopRight.setVisibility(INVISIBLE);
        } else {
            baseTopRight.setVisibility(VISIBLE);
        }
    }

    public void setLeftLayoutHide(boolean hide) {
        if (hide) {
            base_layout_left.setVisibility(GONE);
        } else {
            base_layout_left.setVisibility(VISIBLE);
        }
    }

    public void setBackNameHide(boolean hide) {
        if (hide) {
            base_top_back_name.setVisibility(GONE);
        } else {
            base_top_back_name.setVisibility(VISIBLE);
        }
    }

    public void setBackNameText(String text) {
        if (TextUtils.isEmpty(text)) {
            base_top_back_name.setText("");
        } else {
            base_top_back_name.setText(text);
        }
    }

    /**
     * This also uses INVISIBLE, so the right area keeps its size while the text is hidden.
     */
    public void setRightTxHide(boolean hide) {
        if (hide) {
            baseTopRightTx.setVisibility(INVISIBLE);
        } else {
            baseTopRightTx.setVisibility(VISIBLE);
        }
    }

    public void setRightTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            baseTopRightTx.setText(title);
        } else {
            baseTopRightTx.setText("");
        }
    }

    public void hideDivide(boolean hide) {
    }

    public void setRootBackGround(int color) {
        setBackgroundColor(color);
    }

    public TextView getRightTv() {
        return baseTopRightTx;
    }

    /**
     * Callbacks for the back label, the left area and the right area; rightClick receives the view
     * chosen by the right-area handler.
     */
    public interface TopListener {
        void back();

        void leftClick();

        void rightClick(View image);
    }

}
