/*
 * Stand-in for RxHttpUtils' CommonObserver (com.allen.library.observer): hands each value as it
 * is to onSuccess; a failure's message is toasted (unless isHideToast), logged under setTag(), and
 * handed to onError.
 */
package com.allen.library.observer;

import android.text.TextUtils;
import android.util.Log;

import com.allen.library.base.BaseObserver;
import com.allen.library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public abstract class CommonObserver<T> extends BaseObserver<T> {

    protected abstract void onSuccess(T t);

    protected abstract void onError(String errorMsg);

    /** A name for this request, used in the log. */
    protected String setTag() {
        return null;
    }

    @Override
    protected void doOnSubscribe(Disposable d) {
    }

    @Override
    protected void doOnNext(T t) {
        onSuccess(t);
    }

    @Override
    protected void doOnError(String errorMsg) {
        String tag = setTag();
        Log.w(tag != null ? tag : "RxHttpUtils", "error: " + errorMsg);
        if (!isHideToast() && !TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(errorMsg);
        }
        onError(errorMsg);
    }

    @Override
    protected void doOnCompleted() {
    }
}
