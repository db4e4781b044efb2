/*
 * Sets up the common title bar once, in the constructor; nothing in this class changes it
 * afterwards.
 */
package com.belvira.modules.widgets.shelf;

import android.content.Context;
import android.view.View;

import com.belvira.modules.widgets.CommonTitleBar;

/**
 * Title bar of the shelf tab: the title "书架" with no back icon.
 */
public class TitleBarForShelf extends CommonTitleBar {

    public TitleBarForShelf(Context context) {
        super(context);
        getTitle().setText("书架");
        // GONE rather than INVISIBLE, so the left image also gives up its room in the layout.
        getLeftImageView().setVisibility(View.GONE);
    }
}
