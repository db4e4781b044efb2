/*
 * An AppCompatEditText that forwards the end of every text change to one optional listener. Each
 * constructor registers a single TextWatcher, and that watcher reads the listener field at every
 * change, so setOnTextChangeListener works whether it is called before or after text is entered.
 */
package com.belvira.modules.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框：文字变化后回调 TextChangeListener
 */
public class PowerEditText extends AppCompatEditText {
    private TextChangeListener textChangeListener;

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    public PowerEditText(Context context) {
        super(context);
        init();
    }

    public PowerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PowerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the watcher exists whichever inflation path is used; only
     * afterTextChanged is forwarded, and the other two callbacks do nothing.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding, but the watcher stays
     * registered.
     */
    public void setOnTextChangeListener(TextChangeListener l) {
        this.textChangeListener = l;
    }
}
