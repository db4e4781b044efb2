/*
 * Shows a full-screen, non-cancelable promotion dialog with one recommended item's image. Tapping
 * the image opens the item and leaves the dialog showing. Tapping close stores today's date under
 * a key built from the current user's id and then dismisses.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.User;
import com.belvira.reader.R;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.PrefsUtils;

public class LaunchActivityDialog extends Dialog {
    
    private Context context;
    /**
     * Supplies the image URL that is loaded in onCreate and the target opened by joinActivity.
     */
    private RecommendItem recommendItem;
    
    @BindView(R.id.cover) ImageView mCover;
    
    public LaunchActivityDialog(@NonNull Context context, @NonNull RecommendItem recommendItem) {
        super(context, R.style.AlphaAnimStyleDialog);
        setCancelable(false);
        this.context = context;
        this.recommendItem = recommendItem;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_launch_activity);
        ButterKnife.bind(this, this);
        
        Window window = getWindow();
        // Fills the whole screen; the status bar is made translucent with a transparent color.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        QMUIStatusBarHelper.translucent(window, Color.TRANSPARENT);
        
        ImageLoader.loadImage(context, recommendItem.image, mCover);
    }
    
    @OnClick(R.id.close)
    public void closeDialog() {
        // remember per user the date on which the launch dialog was closed
        String key = "kLaunchDate_" + User.getUser().id;
        PrefsUtils.putString(PrefsUtils.getPropsPrefs(ApplicationX.getInstance()), key, DateTimes.todayDate());

        dismiss();
    }
    
    @OnClick(R.id.cover)
    public void joinActivity() {
        // The dialog stays open; only closeDialog dismisses it.
        recommendItem.open(context);
    }
}
