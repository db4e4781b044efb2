/*
 * Builds and shows toasts with a custom view: a message and an optional icon, in a vertical
 * centred layout or a horizontal one. Every public method sends its fixed choice of layout, style
 * and icon to buildToast, which inflates the view, formats the text, picks the icon, shows the
 * toast and returns it.
 */
package com.belvira.modules.widgets;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvira.reader.R;
import com.belvira.reader.util.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class ToastUtils {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastStyle {
    }

    /**
     * Style codes read by buildToast. Success, info and error use built-in notify icons, custom
     * uses the given drawable, and plain or any unlisted value hides the icon.
     */
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_INFO = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_CUSTOM = 4;

    @NonNull
    public static Toast horizontalToast(@NonNull Context context, int style, String message, Object... args) {
        return buildToast(context, false, style, 0, message, args);
    }

    @NonNull
    public static Toast verticalToast(@NonNull Context context, int style, @NonNull String message, Object... args) {
        return buildToast(context, true, style, 0, message, args);
    }

    /**
     * The only entry point that passes a real drawable resource, and it always uses TYPE_CUSTOM.
     */
    @NonNull
    public static Toast verticalIconToast(@NonNull Context context, @DrawableRes int drawableRes, @NonNull String message, Object... args) {
        return buildToast(context, true, TYPE_CUSTOM, drawableRes, message, args);
    }

    @NonNull
    public static Toast horizontalTextToast(@NonNull Context context, String message, Object... args) {
        return buildToast(context, false, TYPE_PLAIN, 0, message, args);
    }

    @NonNull
    public static Toast verticalTextToast(@NonNull Context context, String message, Object... args) {
        return buildToast(context, true, TYPE_PLAIN, 0, message, args);
    }

    @NonNull
    private static Toast buildToast(@NonNull Context context, boolean vertical, int style, @DrawableRes int drawableRes, String message, Object... args) {
        View toastView;
        if (vertical) {
            // The view is inflated without a parent because the Toast becomes its container
            // through setView.
            toastView = ViewUtils.inflateView(context, R.layout.layout_toast_text_icon_v, null, false);
        } else {
            toastView = ViewUtils.inflateView(context, R.layout.layout_toast_text_icon_h, null, false);
        }
        TextView textView = toastView.findViewById(R.id.textView);
        // The message is a format string filled from args with the device's default locale, so "%d
        // books" with 3 gives "3 books".
        textView.setText(String.format(Locale.getDefault(), message, args));
        ImageView imageView = toastView.findViewById(R.id.imageView);
        switch (style) {
            case TYPE_SUCCESS:
                imageView.setImageResource(R.drawable.qmui_icon_notify_done);
                break;
            case TYPE_INFO:
                imageView.setImageResource(R.drawable.qmui_icon_notify_info);
                break;
            case TYPE_ERROR:
                imageView.setImageResource(R.drawable.qmui_icon_notify_error);
                break;
            case TYPE_CUSTOM:
                imageView.setImageResource(drawableRes);
                break;
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Only the vertical layout is centred on screen; horizontal toasts keep the system's
        // default position.
        if (vertical) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // The toast is already showing when returned, so callers can keep the reference only to
        // cancel it early.
        toast.show();
        return toast;
    }
}
