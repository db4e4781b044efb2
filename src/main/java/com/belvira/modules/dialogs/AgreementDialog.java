/*
 * Full-screen dialog that cannot be cancelled and shows an agreement text with two tappable links,
 * reporting the user's choice through ResultCallback. Cancel reports 0 and agree reports 1. The
 * dialog never dismisses itself, so the callback decides what happens next. Each link opens its
 * page in SimpleWebViewActivity.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvira.reader.R;
import com.belvira.reader.SimpleWebViewActivity;
import com.belvira.reader.util.ResourceUtils;

public class AgreementDialog extends Dialog {

    @BindView(R.id.cancel) TextView mCancel;
    @BindView(R.id.agree) TextView mAgree;
    @BindView(R.id.textView) TextView mTextView;
    private ResultCallback listener;
    private Context context;

    public interface ResultCallback{
        void onResult(Dialog dialog, int which);
    }

    public AgreementDialog(@NonNull Context context, ResultCallback listener) {
        super(context, R.style.AlphaAnimStyleDialog);
        // Back press and outside taps cannot close it, so a choice must come from one of the two
        // buttons.
        setCancelable(false);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        ButterKnife.bind(this,this);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width  = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        QMUIStatusBarHelper.translucent(window, Color.TRANSPARENT);
        mCancel.setOnClickListener(v -> listener.onResult(AgreementDialog.this,0));
        mAgree.setOnClickListener(v -> listener.onResult(AgreementDialog.this,1));
        String text = "你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
        SpannableString spannableString = new SpannableString(text);
        // Offsets count characters of text: 4 to 10 covers the first bracketed title (indices 4
        // through 9) and 11 to 17 the second (11 through 16), so editing text means recounting
        // them.
        spannableString.setSpan(new LinkSpan("http://static.app.example/upload/appinstall/agreement.html"), 4, 10,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan("http://static.app.example/upload/appinstall/privacy_policy.html"), 11, 17,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the spans respond to taps; a transparent highlight
        // hides the press background.
        mTextView.setHighlightColor(Color.TRANSPARENT);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(spannableString);
    }

    /**
     * Draws its range in the theme color without underline and opens url in SimpleWebViewActivity
     * on tap.
     */
    private class LinkSpan extends ClickableSpan {
        private String url;
        LinkSpan(String url) {
            this.url = url;
        }
        @Override public void onClick(@NonNull View widget) {
            context.startActivity(SimpleWebViewActivity.newIntent(context, url));
        }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ResourceUtils.getColor(context, R.color.themeColor));
            ds.setUnderlineText(false);
        }
    }
}
