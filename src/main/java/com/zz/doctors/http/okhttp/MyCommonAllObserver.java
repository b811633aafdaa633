package com.zz.doctors.http.okhttp;

import android.text.TextUtils;

import com.allen.library.base.BaseObserver;
import com.zz.doctors.action.ToastAction;

import io.reactivex.disposables.Disposable;

/**
 * Hands the whole response (e.g. a BaseData) to onSuccess; a failed call's message goes to
 * onError after a toast.
 */
public abstract class MyCommonAllObserver<T> extends BaseObserver<T> implements ToastAction {

    @Override
    public void doOnSubscribe(Disposable d) {
    }

    @Override
    public void doOnNext(T t) {
        onSuccess(t);
    }

    @Override
    public void doOnError(String errorMsg) {
        if (!isHideToast() && !TextUtils.isEmpty(errorMsg)) {
            toast(errorMsg);
        }
        onError(errorMsg);
    }

    @Override
    public void doOnCompleted() {
    }

    protected abstract void onSuccess(T result);

    protected abstract void onError(String errorMsg);
}
