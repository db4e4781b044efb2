/*
 * Shows a full-screen, non-cancelable dialog that promotes one book with its cover. Tapping the
 * cover or the read button loads the book's reading progress and then opens the reader on that
 * book; the dialog stays open. Tapping close stores today's date under a key built from the
 * current user's id and dismisses.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.User;
import com.belvira.reader.R;
import com.belvira.reader.ReadActivity;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.PrefsUtils;

public class LaunchBookDialog extends Dialog {
    
    private Context context;
    /**
     * Book whose cover is shown and which is opened by read.
     */
    private Book book;
    
    @BindView(R.id.cover) QMUIRadiusImageView mCover;
    
    public LaunchBookDialog(@NonNull Context context, @NonNull Book book) {
        super(context, R.style.AlphaAnimStyleDialog);
        setCancelable(false);
        this.context = context;
        this.book = book;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_launch_book);
        ButterKnife.bind(this, this);
        
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Fills the whole screen and makes the status bar translucent.
        QMUIStatusBarHelper.translucent(window, 0);
        
        // Shows the shelf header drawable as a placeholder until the cover is loaded or if it
        // fails to load.
        ImageLoader.loadImageWithPlaceholder(context, book.image, R.drawable.shelf_header_pic, mCover);
    }
    
    @OnClick(R.id.close)
    public void closeDialog() {
        // remember per user the date on which the launch dialog was closed
        String key = "kLaunchDate_" + User.getUser().id;
        PrefsUtils.putString(PrefsUtils.getPropsPrefs(ApplicationX.getInstance()), key, DateTimes.todayDate());

        dismiss();
    }
    
    @OnClick({R.id.read, R.id.cover})
    public void read() {
        // loadProgress runs inside the emitter before the empty string is emitted, so ReadActivity
        // starts only after the book's progress has been loaded. The emitted value is only a
        // signal.
        ApiClient.subscribeMain(emitter -> {
            book.loadProgress();
            emitter.onNext("");
        }).subscribe(new SilentObserver<Object>() {
            @Override
            public void onNext(Object object) {
                context.startActivity(ReadActivity.newIntent(context, book));
            }
        });
    }
}
