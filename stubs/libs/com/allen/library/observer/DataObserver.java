/*
 * Stand-in for RxHttpUtils' DataObserver (com.allen.library.observer): observes a BaseData
 * envelope; code 0 hands its data to onSuccess, any other code or a failure hands the message to
 * onError after toasting it (unless isHideToast).
 */
package com.allen.library.observer;

import android.text.TextUtils;

import com.allen.library.base.BaseObserver;
import com.allen.library.bean.BaseData;
import com.allen.library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public abstract class DataObserver<T> extends BaseObserver<BaseData<T>> {

    protected abstract void onSuccess(T data);

    protected abstract void onError(String errorMsg);

    @Override
    protected void doOnSubscribe(Disposable d) {
    }

    @Override
    protected void doOnNext(BaseData<T> data) {
        if (data.getCode() == 0) {
            onSuccess(data.getData());
        } else {
            doOnError(data.getMsg());
        }
    }

    @Override
    protected void doOnError(String errorMsg) {
        if (!isHideToast() && !TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(errorMsg);
        }
        onError(errorMsg);
    }

    @Override
    protected void doOnCompleted() {
    }
}
