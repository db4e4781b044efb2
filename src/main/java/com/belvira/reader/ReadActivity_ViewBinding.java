/*
 * Fills ReadActivity's drawer, page view, chapter-end recommendation list, catalog list, book
 * cover and text fields, and welfare views from the layout, and wires three debounced click
 * listeners. join_welfare and welfare_box both call joinWelfare, so a tap on either does the same
 * thing. unbind clears all fourteen view fields on the target and detaches the three listeners.
 */
package com.belvira.reader;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.views.UICollectionView;
import com.belvira.modules.widgets.read.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
    private ReadActivity target;

    /**
     * Only the views with click listeners are kept here; the rest need nothing at unbind beyond
     * nulling the target's fields.
     */
    private View reverseView;
    private View joinWelfareView;
    private View welfareBoxView;

    @UiThread
    public ReadActivity_ViewBinding(ReadActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadActivity_ViewBinding(final ReadActivity target, View source) {
        this.target = target;

        View view;
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mPageView = Utils.findRequiredViewAsType(source, R.id.pageView, "field 'mPageView'", PageView.class);
        target.mChapterEndRecommendView = Utils.findRequiredViewAsType(source, R.id.chapter_recommends, "field 'mChapterEndRecommendView'", UICollectionView.class);
        // mCatalogBox and mWelfareBlock are found without a type, so they are stored as plain View
        // and need no cast check.
        target.mCatalogBox = Utils.findRequiredView(source, R.id.catalog_box, "field 'mCatalogBox'");
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
        target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
        // One lookup fills mReverse and also attaches the listener that calls reverseCatalogView.
        view = Utils.findRequiredView(source, R.id.reverse, "field 'mReverse' and method 'reverseCatalogView'");
        target.mReverse = Utils.castView(view, R.id.reverse, "field 'mReverse'", TextView.class);
        reverseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reverseCatalogView();
            }
        });
        target.mCatalogView = Utils.findRequiredViewAsType(source, R.id.catalogView, "field 'mCatalogView'", RecyclerView.class);
        target.mWelfareBlock = Utils.findRequiredView(source, R.id.welfare_block, "field 'mWelfareBlock'");
        view = Utils.findRequiredView(source, R.id.join_welfare, "field 'mJoinWelfare' and method 'joinWelfare'");
        target.mJoinWelfare = Utils.castView(view, R.id.join_welfare, "field 'mJoinWelfare'", RadiusTextView.class);
        joinWelfareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.joinWelfare();
            }
        });
        // welfare_box is stored uncast and gets its own listener, which calls the same joinWelfare
        // handler as join_welfare.
        view = Utils.findRequiredView(source, R.id.welfare_box, "field 'mWelfareBox' and method 'joinWelfare'");
        target.mWelfareBox = view;
        welfareBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.joinWelfare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadActivity target = this.target;
        // A repeated unbind throws, because target was already nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.mPageView = null;
        target.mChapterEndRecommendView = null;
        target.mCatalogBox = null;
        target.mCover = null;
        target.mTitle = null;
        target.mDesc = null;
        target.mAuthor = null;
        target.mCount = null;
        target.mReverse = null;
        target.mCatalogView = null;
        target.mWelfareBlock = null;
        target.mJoinWelfare = null;
        target.mWelfareBox = null;

        // All three listeners are removed, so these views stop referring back to the activity.
        reverseView.setOnClickListener(null);
        reverseView = null;
        joinWelfareView.setOnClickListener(null);
        joinWelfareView = null;
        welfareBoxView.setOnClickListener(null);
        welfareBoxView = null;
    }
}
