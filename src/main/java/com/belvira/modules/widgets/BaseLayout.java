/*
 * A page frame that inflates a shared base layout with a title bar and a content container, then
 * inflates the page's own layout into that container. Loading and error overlays are made only
 * when first shown and are added to the same container above the content. The error text, button
 * label and listener are stored by setErrorRetry or setErrorAction and reach the error view only
 * when setErrorStateVisible runs, so they must be set first.
 */
package com.belvira.modules.widgets;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

public class BaseLayout extends ConstraintLayout {

    private Context context;
    private FrameLayout titleBar;
    private FrameLayout container;

    private LoadingView loadingView;
    private NetErrorView errorView;
    private String errorText;
    private String buttonText;
    private OnClickListener buttonClickListener;

    /**
     * The resource is inflated into the container, not into this view, so it sits below the title
     * bar.
     */
    public BaseLayout(Context context, @LayoutRes int resource) {
        super(context);
        this.context = context;
        ViewUtils.inflateView(context, R.layout.activity_base_layout, this, true);
        titleBar = findViewById(R.id.title_bar);
        container = findViewById(R.id.base_container);
        // Top padding equal to the status bar height keeps the title bar content clear of the
        // status bar.
        titleBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(context),0,0);

        ViewUtils.inflateView(context, resource, container, true);
    }

    public void setLoadingVisible(boolean visible,  boolean animate) {
        // The overlay is made on the first show request only, and it stays in the container from
        // then on.
        if (loadingView == null && visible) {
            loadingView = new LoadingView(context);
            container.addView(loadingView);
        }
        if (visible) {
            ViewUtils.showViewWithFade(loadingView, animate);
        } else {
            ViewUtils.hideViewWithFade(loadingView, animate);
        }
    }

    public void setTitleBarInnerView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.title_bar_height)
        );
        // Each call adds one more child, as wide as the bar and as tall as the title bar height
        // dimension.
        titleBar.addView(view, params);
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorRetry(String errorText, @Nullable OnClickListener retryListener) {
        this.errorText = errorText;
        // Sets a fixed retry label for the button.
        this.buttonText = "点击重试";
        this.buttonClickListener = retryListener;
    }

    public void setErrorAction(String errorText, String buttonText, @Nullable OnClickListener clickListener) {
        this.errorText = errorText;
        this.buttonText = buttonText;
        this.buttonClickListener = clickListener;
    }

    public void setErrorStateVisible(boolean visible) {
        if (errorView == null && visible) {
            errorView = new NetErrorView(context);
            // Added after any loading view, so it would cover it without the bringToFront that
            // follows.
            container.addView(errorView);
        }
        // Keeps the loading overlay above the error view whenever both exist.
        if (loadingView != null) loadingView.bringToFront();
        // Hiding before any error view exists does nothing; otherwise the stored text, label and
        // listener are reapplied on each call.
        if (CollectionUtils.isNotNull(errorView)) {
            errorView.setErrorText(errorText);
            errorView.setButtonText(buttonText);
            errorView.setButtonClickListener(buttonClickListener);
            errorView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 填充父组件
     */
    public void fillContainerToParent() {
        // Anchors the container's top to the top of this layout and clears its top-to-bottom
        // anchor, so the content starts at the very top instead of under another view.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.topToBottom = LayoutParams.UNSET;
        container.setLayoutParams(layoutParams);
    }

    public FrameLayout getTitleBar() {
        return titleBar;
    }

    public void showLoading() {
        setLoadingVisible(true, false);
    }

}
