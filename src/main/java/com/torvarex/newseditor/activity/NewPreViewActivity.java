/*
 * Shows a saved article's page in a WebView with JavaScript enabled, titled from the intent;
 * without a preViewPath extra the view stays blank.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;

/**
 * Preview of a saved article: shows the page at extra "preViewPath" under extra "title".
 */
public class NewPreViewActivity extends BaseBackActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles(getIntent().getStringExtra("title"));
        setHideEndMenu();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String path = getIntent().getStringExtra("preViewPath");
        if (path != null) {
            webView.loadUrl(path);
        }
    }

    @Override
    public int getResID() {
        return R.layout.activity_new_pre_view;
    }
}
