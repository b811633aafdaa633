/*
 * Stand-in for RxHttpUtils' ToastUtils (com.allen.library.utils): shows a short system toast on
 * the main thread, with the context given to RxHttpUtils.init.
 */
package com.allen.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.allen.library.RxHttpUtils;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(RxHttpUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(msg));
        }
    }
}
