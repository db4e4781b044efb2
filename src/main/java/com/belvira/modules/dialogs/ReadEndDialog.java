/*
 * Shows one recommended book in a dialog, with cover, title, author and description taken from the
 * Book passed in. The cover and the read button both go through read, which closes the dialog and
 * then opens the reader for that book. The close button only dismisses.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.modules.model.Book;
import com.belvira.reader.R;
import com.belvira.reader.ReadActivity;
import com.belvira.reader.util.ImageLoader;

/**
 * 读完全书后推荐一本书：封面和阅读按钮打开这本书
 */
public class ReadEndDialog extends Dialog {

    /**
     * Kept so the cover can load and the reader can start after the dialog is gone.
     */
    private Context context;
    private Book book;

    public ReadEndDialog(@NonNull Context context, @NonNull Book book) {
        super(context, R.style.AlphaAnimStyleDialog);
        this.context = context;
        this.book = book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_end);
        ImageView cover = findViewById(R.id.cover);
        // The shelf header drawable is shown while the image at book.image loads.
        ImageLoader.loadImageWithPlaceholder(context, book.image, R.drawable.shelf_header_pic, cover);
        ((TextView) findViewById(R.id.title)).setText(book.title);
        ((TextView) findViewById(R.id.author)).setText(book.author);
        ((TextView) findViewById(R.id.desc)).setText(book.desc);
        cover.setOnClickListener(v -> read());
        findViewById(R.id.read).setOnClickListener(v -> read());
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }

    private void read() {
        // Dismissing first means the dialog is already closed when the reading screen starts.
        dismiss();
        context.startActivity(ReadActivity.newIntent(context, book));
    }
}
