/*
 * Stand-in for the hjq Toast framework (com.hjq.toast). show(...) puts up an android.widget.Toast
 * on the main thread, either the system one or, after setView(layout), one made from that layout:
 * the text goes into its TextView with id android:id/message (else its first TextView).
 */
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static int sLayoutId;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Later toasts are made from this layout. */
    public static void setView(int layoutId) {
        sLayoutId = layoutId;
    }

    public static void show(int id) {
        CharSequence text;
        try {
            text = application().getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        Application app = application();
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        if (sLayoutId != 0) {
            View view = LayoutInflater.from(app).inflate(sLayoutId, null);
            toast = new Toast(app);
            toast.setView(view);
            toast.setDuration(duration);
            TextView message = view.findViewById(android.R.id.message);
            if (message != null) {
                toast.setText(text);
            } else {
                message = firstTextView(view);
            }
            if (message != null) {
                message.setText(text);
            }
        } else {
            toast = Toast.makeText(app, text, duration);
        }
        toast.show();
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Application application() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        return sApplication;
    }
}
