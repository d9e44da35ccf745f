/*
 * Keeps this web view from consuming touches itself while mirroring each touch event to an
 * attached texture view. Every event is dispatched to the texture view first and then goes through
 * the normal web view dispatch.
 */
package com.obnotia.livinglibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

import me.lake.librestreaming.sample.ui.AspectTextureView;

public class PushWebView extends WebView {
    private AspectTextureView mTextureView;
    public PushWebView(Context context) {
        this(context, null);
    }

    public PushWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
     /**
      * This must be set before the first touch reaches the view, since dispatchTouchEvent uses
      * mTextureView without a null check.
      */
     public void setTextureView(AspectTextureView textureView){
         mTextureView=textureView;
     }
      @Override
    public boolean onTouchEvent(MotionEvent event) {
          // Returning false reports every touch as unhandled by this view's own touch handling.
          return false;
      }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTextureView.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
