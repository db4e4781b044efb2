/*
 * A full-cover loading overlay. It starts hidden, and it loads the loading image only while it is
 * visible, clearing the image again when it is hidden.
 */
package com.belvira.modules.widgets;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvira.reader.R;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

public class LoadingView extends ConstraintLayout {

    private ImageView imageView;

    public LoadingView(Context context) {
        super(context);
        // Being clickable and focusable lets the overlay take touches and focus, so the views
        // under it get no input while it shows.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The white background hides the content underneath.
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        ViewUtils.inflateView(context, R.layout.layout_loading_view, this, true);
        imageView = findViewById(R.id.imageView);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The image is loaded on each show and released on each hide, so it takes no resources
        // while the overlay is gone.
        if (visibility == VISIBLE) {
            ImageLoader.loadResource(getContext(), R.drawable.icon_loading, imageView);
        } else {
            ImageLoader.clear(getContext(), imageView);
        }
    }

}
