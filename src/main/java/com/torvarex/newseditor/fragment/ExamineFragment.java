/*
 * Shows an article for review as a title and an HTML body in a WebView. The body comes from the
 * parcel passed to newInstance. initData sets up the WebView before the base class calls
 * setDetailData, which renders the stored content.
 */
package com.torvarex.newseditor.fragment;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.helper.DetailContentHelper;
import com.torvarex.newseditor.model.article_mine.ArticleDetailRetrunData;
import com.torvarex.newseditor.utils.api.cms.CMSjieko;

public class ExamineFragment extends ExamineBaseFragment {


    TextView title;
    WebView webView;

    WebSettings settings;

    /**
     * Stores the article parcel under ARG_PARAM1, where the base onCreate reads it back.
     */
    public static ExamineFragment newInstance(ArticleDetailRetrunData articleDetailRetrunData) {
        ExamineFragment fragment = new ExamineFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, articleDetailRetrunData);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setDetailData(ArticleDetailRetrunData data) {
        String content = data.getContent();
        // A null base URL with text/html and utf-8 renders the stored HTML string directly instead
        // of fetching a page.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        title.setText(data.getTitle());
    }

    @Override
    public int getFragLayout() {
        return R.layout.fragment_blank;
    }


    private void getArticleDetail() {

        CMSjieko.getWebArticleDetail(new LoadNetworkBack<DetailContentHelper>() {
            @Override
            public void Suceess(DetailContentHelper detailContentHelper) {
                String content = detailContentHelper.data.optString("content");
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }

            @Override
            public void Failure(Object s) {

            }

            @Override
            public void otherData(String s) {

            }

        }, id);
    }

    @Override
    public void initData() {
        title = (TextView) mView.findViewById(R.id.title);
        webView = (WebView) mView.findViewById(R.id.slidedetails_behind);
        settings = webView.getSettings();
        // Enables JavaScript, pinch and built-in zoom, a wide viewport and DOM storage for the
        // article markup.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });


        // Overview mode is set only on API level ECLAIR and up; with the wide viewport it starts
        // the page zoomed out to fit its width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            new Object() {
                public void setLoadWithOverviewMode(boolean mode) {
                    settings.setLoadWithOverviewMode(mode);
                }
            }.setLoadWithOverviewMode(true);
        }

        // LOAD_DEFAULT follows the normal cache rules of the responses.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

}
