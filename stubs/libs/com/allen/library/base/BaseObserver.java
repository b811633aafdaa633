/*
 * Stand-in for RxHttpUtils' BaseObserver (com.allen.library.base): an RxJava Observer that hands
 * each event to a do* method, with a failure already turned into a message by ApiException.
 */
package com.allen.library.base;

import android.util.Log;

import com.allen.library.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    protected abstract void doOnSubscribe(Disposable d);

    protected abstract void doOnNext(T t);

    protected abstract void doOnError(String errorMsg);

    protected abstract void doOnCompleted();

    /** Whether an error message is kept from the user; the subclasses toast it otherwise. */
    public boolean isHideToast() {
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
        doOnSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.w("RxHttpUtils", "request failed", e);
        doOnError(ApiException.handleException(e).getMessage());
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }
}
