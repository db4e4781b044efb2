/*
 * Wraps an XWebView in a pull-to-refresh layout with a page-load progress bar, all inflated from
 * one layout resource. A pull reloads the page. The refresh indicator stays on until the owner
 * calls stopRefreshing, since nothing else in this class ends it. The owner passes load progress
 * to setProgress to drive the bar.
 */
package com.belvira.modules.widgets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvira.reader.R;

public class RefreshWebView extends FrameLayout {

    private SmartRefreshLayout refreshLayout;
    private XWebView webView;
    private ProgressBar progressBar;

    public RefreshWebView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_webview, this);
        refreshLayout = findViewById(R.id.RefreshLayout);
        webView = findViewById(R.id.WebView);
        progressBar = findViewById(R.id.ProgressBar);
        // The lambda ignores its own layout argument and only reloads the web view.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> webView.reload());
    }

    public void stopRefreshing() {
        refreshLayout.finishRefresh();
    }

    public boolean isRefreshing() {
        // True only while the layout is in the Refreshing state, not during the pull or the
        // closing animation.
        return refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing;
    }

    public XWebView getWebView() {
        return webView;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The bar hides only at exactly 100. For example, 60 shows it with that progress, and any
        // later value below 100 shows it again.
        progressBar.setVisibility(progress == 100 ? GONE : VISIBLE);
    }

    public void setRefreshEnable(boolean refreshEnable) {
        refreshLayout.setEnableRefresh(refreshEnable);
    }
}
