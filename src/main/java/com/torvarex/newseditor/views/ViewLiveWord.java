/*
 * Shows one text-only live-feed entry, inflated from view_live_word, with the current user's name,
 * the time of the setWord call and the given text.
 */
package com.torvarex.newseditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Utils.StringUtils;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.utils.AppConfigs;

public class ViewLiveWord extends FrameLayout{
    TextView tx_author,tx_create_time,content;
    private Context mContext;

    /**
     * Each constructor stores the context before initView, which inflates with it.
     */
    public ViewLiveWord(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewLiveWord(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewLiveWord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    /**
     * The time shown is when setWord runs, formatted from the system clock; concatenating with an
     * empty string turns a null word into the text null.
     */
    public void setWord(String word){
        tx_author.setText(""+ AppConfigs.userInfo.getUserName());
        tx_create_time.setText(StringUtils.swapDateToStrgangHHMM(System.currentTimeMillis()));
        content.setText(""+word);
    }
    private void initView() {

        // The card spans the parent's width and takes its height from its content.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_live_word,null);
        tx_author = (TextView)view.findViewById(R.id.tx_author);
        tx_create_time = (TextView)view.findViewById(R.id.tx_create_time);
        content = (TextView)view.findViewById(R.id.content);
        addView(view);
    }
}
