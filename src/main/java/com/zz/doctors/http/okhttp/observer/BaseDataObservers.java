/*
 * Base observer for BaseData responses that hands the payload to onSuccess or a message to
 * onError.
 */
package com.zz.doctors.http.okhttp.observer;

import android.text.TextUtils;

import com.allen.library.base.BaseObserver;
import com.allen.library.bean.BaseData;
import com.zz.doctors.action.ToastAction;

import io.reactivex.disposables.Disposable;

/**
 * Observer
 */
public abstract class BaseDataObservers<T> extends BaseObserver<BaseData<T>> implements ToastAction {

    @Override
    public void doOnError(String errorMsg) {
        // The toast is skipped when hidden or when the message is empty, but onError still runs.
        if (!isHideToast() && !TextUtils.isEmpty(errorMsg)) {
            toast(errorMsg);
        }
        onError(errorMsg);
    }

    @Override
    public void doOnCompleted() {

    }

    @Override
    public void doOnSubscribe(Disposable d) {

    }

    @Override
    public void doOnNext(BaseData<T> t) {
        // A nonzero code goes through doOnError, so server rejections get the same toast and
        // onError handling as request failures.
        if (t.getCode() != 0) {
            doOnError( t.getMsg());
        } else {
            onSuccess(t.getData());
        }

    }


    protected abstract void onSuccess(T data);

    protected abstract void onError(String msg);
}
