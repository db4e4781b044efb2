/*
 * Full-screen dialog that cannot be cancelled, shows a book's cover and offers three actions:
 * close, open the book's info page, or add the book to the shelf. Each action dismisses the dialog
 * first and then does its work. The cover and the detail button both lead to the info page.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.reader.BookInfoActivity;
import com.belvira.reader.R;
import com.belvira.reader.util.ImageLoader;

public class ChapterRecommendDialog extends Dialog {

    @BindView(R.id.cover) QMUIRadiusImageView mCover;
    private Book book;
    private Context context;

    public ChapterRecommendDialog(@NonNull Context context, @NonNull Book book) {
        super(context, R.style.AlphaAnimStyleDialog);
        // Only close, detail or shelf can dismiss it.
        setCancelable(false);
        this.context = context;
        this.book = book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chapter_recommend);
        ButterKnife.bind(this,this);
        Window window = getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width  = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        QMUIStatusBarHelper.translucent(window, Color.TRANSPARENT);

        // The cover loads once here; the book is fixed at construction and never changed.
        ImageLoader.loadImage(context, book.image, mCover);
    }

    @OnClick(R.id.close)
    public void close(){
        dismiss();
    }

    @OnClick({R.id.detail, R.id.cover})
    public void detail(){
        dismiss();
        context.startActivity(BookInfoActivity.createIntent(context, book));
    }

    @OnClick(R.id.shelf)
    public void shelf(){
        dismiss();
        BookShelfItem.insertBookWithoutProgress(book);
    }

}
