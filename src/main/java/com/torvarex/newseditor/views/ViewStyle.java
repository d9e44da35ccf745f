/*
 * Provides a text-style panel whose controls edit one shared TextStyles object and pass it to a
 * registered listener. Check boxes and alignment radio buttons write their field and report at
 * once through mCheckedListener. The four galleries for font color, background color, font size
 * and row space instead post a delayed message on each selection. The handler then reads all four
 * current positions, fills the matching fields and reports. The same TextStyles instance is passed
 * on every report, so the listener also sees later changes through it.
 */
package com.torvarex.newseditor.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.RadioButton;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.GalleryAdapter.BackgroundColorAdapter;
import com.torvarex.newseditor.adapter.GalleryAdapter.FontColorAdapter;
import com.torvarex.newseditor.adapter.GalleryAdapter.RowSpaceAdapter;
import com.torvarex.newseditor.adapter.GalleryAdapter.TextSizeAdapter;
import com.torvarex.newseditor.model.TextStyles;

public class ViewStyle extends FrameLayout implements AdapterView.OnItemSelectedListener {
    RadioButton isStart,isCenter,isEnd;
    CheckBox isBund,isxieti,isXiahuaxian,isShanchuxian;
    Gallery fontColor,backgroundColor,fontSize,rowSpace;

    /**
     * Check-box cases copy the checked state straight into the matching flag. Radio cases act only
     * on a checked event, so the unchecked event from a deselected button leaves align alone;
     * align is 0 for start, 1 for center and 2 for end. The listener is called after every event,
     * including ones that changed nothing.
     */
    CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            switch (compoundButton.getId()){
                case R.id.isBund:
                    mTextStyles.isBold = b;
                    break;
                case R.id.isxieti:
                    mTextStyles.isItalic = b;
                    break;
                case R.id.isXiahuaxian:
                    mTextStyles.isUnderline = b;
                    break;
                case R.id.isShanchuxian:
                    mTextStyles.isDeleteline = b;
                    break;
                case R.id.isStart:
                    if(b){
                        mTextStyles.align = 0;
                    }
                    break;
                case R.id.isCenter:
                    if(b){
                        mTextStyles.align = 1;
                    }
                    break;
                case R.id.isEnd:
                    if(b){
                        mTextStyles.align = 2;
                    }
                    break;
            }
            if(mTextStyles!=null){
               mOnStyleResultListener.onResult(mTextStyles);
            }
        }
    };

    //callback
    public interface OnStyleResultListener {
        /**
         * Receives the panel's shared TextStyles after each check change and after each settled
         * gallery selection.
         */
        void onResult(TextStyles s);
    }

    /**
     * Both the check listener and the handler call this listener directly, so it needs to be set
     * before the user touches any control.
     */
    public void setOnStyleResultListener(OnStyleResultListener l){
        mOnStyleResultListener = l;
    }

    //fields;
    TextStyles mTextStyles;
    OnStyleResultListener mOnStyleResultListener;
    Context mContext;

    public ViewStyle(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewStyle(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ViewStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }


    FontColorAdapter mFontColorAdapter;
    BackgroundColorAdapter mBackgroundColorAdapter;
    TextSizeAdapter mTextSizeAdapter;
    RowSpaceAdapter mRowSpaceAdapter;

    private void initView() {
        // mTextStyles is created first so it exists before any control listener can write to it.
        mTextStyles = new TextStyles();
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
        View view = LayoutInflater.from(mContext).inflate(R.layout.views_style,null);
        isStart = (RadioButton) view.findViewById(R.id.isStart);
        isCenter = (RadioButton) view.findViewById(R.id.isCenter);
        isEnd = (RadioButton) view.findViewById(R.id.isEnd);
        isBund = (CheckBox) view.findViewById(R.id.isBund);
        isxieti = (CheckBox) view.findViewById(R.id.isxieti);
        isXiahuaxian = (CheckBox) view.findViewById(R.id.isXiahuaxian);
        isShanchuxian = (CheckBox) view.findViewById(R.id.isShanchuxian);
        fontColor = (Gallery) view.findViewById(R.id.font_color);
        backgroundColor = (Gallery) view.findViewById(R.id.background_color);
        fontSize = (Gallery) view.findViewById(R.id.font_size);
        rowSpace = (Gallery) view.findViewById(R.id.row_space);

        mFontColorAdapter = new FontColorAdapter();
        mBackgroundColorAdapter = new BackgroundColorAdapter();
        mTextSizeAdapter = new TextSizeAdapter();
        fontColor.setAdapter(mFontColorAdapter);
        // Gallery positions are reduced modulo each table's length when read, so any starting
        // position maps to an entry; for font size, 7808 % 65 = 8 gives 8 + 8 = 16.
        fontColor.setSelection(10000);
        backgroundColor.setAdapter(mBackgroundColorAdapter);
        backgroundColor.setSelection(10000);
        fontSize.setAdapter(mTextSizeAdapter);
        fontSize.setSelection(7808);
        mRowSpaceAdapter = new RowSpaceAdapter();
        rowSpace.setAdapter(mRowSpaceAdapter);
        rowSpace.setSelection(10000);
        addView(view);
        // Listeners are attached only after the adapters and starting selections are in place.
        initListener();
    }

    private void initListener() {
        isBund.setOnCheckedChangeListener(mCheckedListener);
        isShanchuxian.setOnCheckedChangeListener(mCheckedListener);
        isXiahuaxian.setOnCheckedChangeListener(mCheckedListener);
        isxieti.setOnCheckedChangeListener(mCheckedListener);
        isCenter.setOnCheckedChangeListener(mCheckedListener);
        isStart.setOnCheckedChangeListener(mCheckedListener);
        isEnd.setOnCheckedChangeListener(mCheckedListener);

        fontColor.setOnItemSelectedListener(this);
        backgroundColor.setOnItemSelectedListener(this);
        fontSize.setOnItemSelectedListener(this);
        rowSpace.setOnItemSelectedListener(this);
    }

    //延迟1 '000ms的接收
    int UPDATE_MESSAGE = 1001;
    /**
     * Removing the pending message before posting a new one restarts the 1000 ms wait, so a quick
     * fling through many items produces one update, 1000 ms after the last selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        mHandler.removeMessages(UPDATE_MESSAGE);
        mHandler.sendEmptyMessageDelayed(UPDATE_MESSAGE,1000);
    }

    /**
     * Nothing changes here; the styles keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Handler() binds to the Looper of the thread that builds the view, so the delayed update runs
     * on that thread.
     */
    android.os.Handler mHandler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All four galleries are read here, not just the one that changed, so a single message
            // applies every pending selection.
            mTextStyles.fontColor = mFontColorAdapter.getFontColor(fontColor.getSelectedItemPosition()%FontColorAdapter.colors.length);
            mTextStyles.textBackGroundColor = BackgroundColorAdapter.colors[backgroundColor.getSelectedItemPosition()%BackgroundColorAdapter.colors.length];
            // Row space comes from parsing the adapter's tag string at the wrapped position.
            mTextStyles.rowSpace = Float.parseFloat(RowSpaceAdapter.tag[rowSpace.getSelectedItemPosition()%RowSpaceAdapter.tag.length]);
            // Font size covers 8 to 72: the position modulo 65 gives 0 to 64, and 8 is added.
            mTextStyles.fontSize = (8)+(fontSize.getSelectedItemPosition()%65);
            if(mTextStyles!=null){
                mOnStyleResultListener.onResult(mTextStyles);
            }
        };
    };
}
