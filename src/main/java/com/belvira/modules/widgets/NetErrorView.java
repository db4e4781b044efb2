/*
 * Provides a white error overlay that inflates its own layout into itself and exposes a message
 * and a reload button. Being clickable and focusable, it takes taps and focus itself instead of
 * passing them on. Each setter keeps its view hidden when there is nothing to show.
 */
package com.belvira.modules.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

public class NetErrorView extends ConstraintLayout {

    private TextView reloadButton;
    private TextView errorText;

    public NetErrorView(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.WHITE);
        ViewUtils.inflateView(context, R.layout.layout_net_error_view, this, true);
        errorText = findViewById(R.id.textView);
        reloadButton = findViewById(R.id.reload);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
        // The button is GONE when CollectionUtils.isNull reports the listener as null, so passing
        // null both clears the handler and hides the button.
        reloadButton.setVisibility(CollectionUtils.isNull(listener)?GONE:VISIBLE);
    }

    public void setButtonText(String text) {
        reloadButton.setText(text);
    }

    public void setErrorText(String text){
        errorText.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so either hides the message line.
        errorText.setVisibility(TextUtils.isEmpty(text)?GONE:VISIBLE);
    }

}
