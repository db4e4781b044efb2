package com.belvira.modules.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvira.reader.R;
import com.belvira.reader.util.ViewUtils;

/**
 * A title bar with a left image, a title and two right images. It inflates its own layout into
 * itself, binds the four views, tints the left image white and exposes the views through getters
 * so callers can set icons, text and listeners.
 */
public class CommonTitleBar extends ConstraintLayout {

    /**
     * The fields are package-private so the binding class in the same package can assign them.
     */
    @BindView(R.id.left_image_view)
    ImageView mLeftImageView;

    @BindView(R.id.right_image_view_1)
    ImageView mRightImageView1;

    @BindView(R.id.right_image_view_2)
    ImageView mRightImageView2;

    @BindView(R.id.title)
    TextView mTitle;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.inflateView(context, R.layout.title_bar_for_common, this, true);
        // This view is both the target and the source, so the views are looked up among its own
        // inflated children.
        ButterKnife.bind(this, this);
        mLeftImageView.setColorFilter(Color.WHITE);
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public ImageView getRightImageView1() {
        return mRightImageView1;
    }

    public ImageView getRightImageView2() {
        return mRightImageView2;
    }

    public TextView getTitle() {
        return mTitle;
    }

}
