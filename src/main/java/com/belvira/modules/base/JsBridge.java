/*
 * Exposes methods to WebView JavaScript for toasts, payment, recharge, book details and login.
 * Bridge calls arrive off the main thread, so most methods post their UI work to a main-looper
 * handler. wxpay and alipay call ReaderActions.pay directly on the calling thread instead.
 */
package com.belvira.modules.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.belvira.modules.dialogs.PayWaySelectorDialog;
import com.belvira.modules.model.Book;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.BookInfoActivity;
import com.belvira.reader.MobileLoginActivity;
import com.belvira.reader.RechargeActivity;
import com.belvira.reader.common.ReaderActions;

public class JsBridge {
    public static final String NAME = "JsAndroid";
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface public void toast(int type, String text) {
        handler.post(() -> ToastUtils.horizontalToast(context, type, text));
    }

    @JavascriptInterface public void pay(String orderId,float price) {
        handler.post(() -> {
            // The selector reports a boolean: true takes the same path as wxpay below and false
            // the same path as alipay.
            PayWaySelectorDialog mPayWaySelectorDialog = new PayWaySelectorDialog(context, wxpay -> ReaderActions.pay(wxpay, orderId,price));
            mPayWaySelectorDialog.show();
        });
    }

    @JavascriptInterface public void wxpay(String orderId,float price) {
        ReaderActions.pay(true, orderId,price);
    }

    @JavascriptInterface public void alipay(String orderId,float price) {
        ReaderActions.pay(false, orderId,price);
    }

    @JavascriptInterface public void jumpToRecharge() {
        handler.post(() -> {
            Intent intent = RechargeActivity.newIntent(context);
            // NEW_TASK lets the start succeed when context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @JavascriptInterface public void jumpToBookInfo(String bookId) {
        handler.post(() -> {
            // Only id is set, so the book info screen receives a Book carrying just that id.
            Book book = new Book();
            book.id = bookId;
            context.startActivity(BookInfoActivity.createIntent(context, book));
        });
    }

    @JavascriptInterface public void login() {
        handler.post(() -> context.startActivity(MobileLoginActivity.createNewTaskIntent(context)));
    }
}
