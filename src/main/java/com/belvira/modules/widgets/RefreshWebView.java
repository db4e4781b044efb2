package com.belvira.modules.widgets;

import a.a.i0;
import a.a.j0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;
import com.belvira.reader.R;

public class RefreshWebView extends FrameLayout {

    private SmartRefreshLayout refreshLayout;
    private XWebView webView;
    private ProgressBar progressBar;

    public RefreshWebView(@i0 Context context) {
        this(context, null);
    }

    public RefreshWebView(@i0 Context context, @j0 AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_webview, this);
        refreshLayout = findViewById(R.id.RefreshLayout);
        webView = findViewById(R.id.WebView);
        progressBar = findViewById(R.id.ProgressBar);
        // Pull to refresh reloads the page. The spinner keeps running until stopRefreshing is
        // called.
        refreshLayout.a((d_2) refreshLayout -> webView.reload());
    }

    public void stopRefreshing() {
        refreshLayout.e();
    }

    public boolean isRefreshing() {
        return refreshLayout.getState() == com.scwang.smartrefresh.layout.c.b_2.Refreshing;
    }

    public XWebView getWebView() {
        return webView;
    }

    /**
     * The bar hides only at exactly 100. Any other value, including out-of-range ones, keeps it
     * visible.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress == 100 ? GONE : VISIBLE);
    }

    public void setRefreshEnable(boolean refreshEnable) {
        refreshLayout.h(refreshEnable);
    }
}
