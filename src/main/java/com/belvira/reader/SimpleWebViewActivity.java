/*
 * Shows one web page in a RefreshWebView below a title bar with a back button. newIntent puts the
 * address in the "path" extra, and initListeners loads it. The chrome client passes load progress
 * to the view and copies page titles into the title bar. The web client stops any running refresh
 * once a page finishes loading. onDestroy destroys the WebView before the base teardown runs.
 */
package com.belvira.reader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.belvira.modules.base.BaseActivity;
import com.belvira.modules.widgets.CommonTitleBar;
import com.belvira.modules.widgets.RefreshWebView;

public class SimpleWebViewActivity extends BaseActivity {

    @BindView(R.id.refreshWebView)
    RefreshWebView mRefreshWebView;

    private CommonTitleBar titleBar;

    @NonNull
    public static Intent newIntent(@NonNull Context context, @NonNull String path) {
        return new Intent(context, SimpleWebViewActivity.class).putExtra("path", path);
    }

    /**
     * Reads titleBar and mRefreshWebView when each callback fires, so both must be set, by
     * initViews and view binding, before any page loads.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mRefreshWebView.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Placeholder titles (blank page or bare host) leave the title bar unchanged
            if (!TextUtils.isEmpty(title) && !"about:blank".equals(title) && !title.startsWith("web.example")) {
                titleBar.getTitle().setText(title);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mRefreshWebView.isRefreshing()) {
                mRefreshWebView.stopRefreshing();
            }
        }

    };

    @Override
    protected void onDestroy() {
        // The WebView is destroyed explicitly, so it stops loading and releases its resources
        // together with the activity.
        mRefreshWebView.getWebView().destroy();
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        String path = getIntent().getStringExtra("path");
        // Loads whatever string was passed under "path" in newIntent.
        mRefreshWebView.getWebView().loadUrl(path);
    }

    @Override
    public void initViews() {
        titleBar = new CommonTitleBar(context);
        titleBar.getLeftImageView().setOnClickListener(v -> finish());
        layout.setTitleBarInnerView(titleBar);
        mRefreshWebView.getWebView().setWebChromeClient(chromeClient);
        mRefreshWebView.getWebView().setWebViewClient(webViewClient);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_webview;
    }
}
