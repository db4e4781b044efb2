/*
 * Loads recent shelf entries from SyncActions and shows their titles as a full-width
 * multiple-choice list anchored to the bottom. On confirm it maps the checked positions back to
 * those entries. onCreate fills both items and the list view, and removeChecked reads both, so row
 * i of the list always matches items.get(i).
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvira.modules.database.SyncActions;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.reader.R;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the books on the shelf. The checked books are taken off the shelf: they are
 * queued as removed (action 2), reported to the server, and the shelf reloads.
 */
public class ShelfManageDialog extends Dialog {

    private Context context;
    /**
     * Kept in the same order as the adapter's titles, because removeChecked depends on that index
     * match.
     */
    private List<BookShelfItem> items;
    private ListView mListView;

    public ShelfManageDialog(@NonNull Context context) {
        super(context, R.style.BottomSlideStyleDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shelf_manage);

        Window window = getWindow();
        // The window is made full width with height wrapping the list, then placed at the bottom
        // edge.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width  = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);

        items = SyncActions.listRecentBooks();
        // A null result becomes an empty list, so the dialog shows no rows and confirm removes
        // nothing.
        if (items == null) {
            items = new ArrayList<>();
        }
        List<String> titles = new ArrayList<>();
        for (BookShelfItem item : items) {
            // Each entry's book must be non-null here, or building the titles throws.
            titles.add(item.book.title);
        }
        mListView = findViewById(R.id.list_view);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, titles));
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm).setOnClickListener(v -> removeChecked());
    }

    private void removeChecked() {
        List<BookShelfItem> removed = new ArrayList<>();
        // Positions that were never checked read as false. For example, checking rows 0 and 2 of
        // three marks and uploads items 0 and 2 only.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            if (checked.get(i)) {
                BookShelfItem item = items.get(i);
                // The action is set on the shared item objects themselves before upload.
                item.action = 2;
                removed.add(item);
            }
        }
        // The dialog closes even when nothing was checked. The upload and the shelf-change notice
        // happen only for a non-empty selection.
        dismiss();
        if (CollectionUtils.isNotEmpty(removed)) {
            SyncActions.uploadActions(removed);
            ReaderActions.notifyBookShelfChanged();
        }
    }
}
