/*
 * A WebView that turns on JavaScript and DOM storage in every constructor and lets pages mix
 * secure and plain-HTTP content.
 */
package com.belvira.modules.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView with JavaScript and DOM storage on, as the pages' JsBridge calls need.
 */
public class XWebView extends WebView {

    public XWebView(Context context) {
        super(context);
        initSettings();
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    /**
     * Called after super() in each constructor, so the settings are in place before a caller loads
     * any page; the lint suppression covers the JavaScript switch.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
