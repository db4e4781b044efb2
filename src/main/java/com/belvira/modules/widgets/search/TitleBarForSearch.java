/*
 * Search title bar that forwards user actions to one listener: live text changes, a search from
 * the icon or the keyboard's search key, and back. Each handler checks the listener for null, so
 * events before setOnTitleBarEventListener are dropped. A search hides the soft keyboard and
 * passes the current text.
 */
package com.belvira.modules.widgets.search;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvira.modules.views.PowerEditText;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.KeyboardUtils;
import com.belvira.reader.util.ViewUtils;

public class TitleBarForSearch extends ConstraintLayout {

    private Context context;

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.EditText)
    PowerEditText mEditText;
    @BindView(R.id.search)
    ImageView mSearch;

    private OnTitleBarEventListener listener;

    public interface OnTitleBarEventListener {
        //搜索内容发生变化，实时监听
        void onTextChanged(String mKeywords);

        //立即事件
        void onSearch(String key);

        //返回
        void onBack();
    }

    public TitleBarForSearch(Context context) {
        super(context);
        this.context = context;
        // Inflating must come first because ButterKnife.bind looks the views up in this layout,
        // and the tints below need the bound fields.
        ViewUtils.inflateView(context, R.layout.title_bar_for_search, this, true);
        ButterKnife.bind(this);
        mBack.setColorFilter(Color.WHITE);
        mSearch.setColorFilter(Color.WHITE);

        // The keyboard's search action takes the same path as tapping the search icon. Other
        // actions return false, so their default handling still runs.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClick();
                    return true;
                }
                return false;
            }
        });
        // Passes the full current text to the listener after each edit.
        mEditText.setOnTextChangeListener(new PowerEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (CollectionUtils.isNotNull(listener)) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if (CollectionUtils.isNotNull(listener)) {
            listener.onBack();
        }
    }

    @OnClick(R.id.search)
    public void onSearchClick() {
        if (CollectionUtils.isNotNull(listener)) {
            // The keyboard is hidden only when a listener exists, since otherwise the whole body
            // is skipped.
            KeyboardUtils.hideKeyboard(context, mEditText);
            listener.onSearch(mEditText.getText().toString());
        }
    }

    public void setEditText(@NonNull String keywords) {
        mEditText.setText(keywords);
        // Places the cursor after the new text.
        mEditText.setSelection(keywords.length());
        KeyboardUtils.hideKeyboard(context, mEditText);
    }

    /**
     * Replaces any earlier listener, and passing null silences all events.
     */
    public void setOnTitleBarEventListener(OnTitleBarEventListener l) {
        this.listener = l;
    }
}
