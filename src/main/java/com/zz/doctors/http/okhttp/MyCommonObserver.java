package com.zz.doctors.http.okhttp;

import com.zz.doctors.http.okhttp.observer.BaseDataObservers;

/**
 * Unwraps BaseData: code 0 hands its data to onSuccess, any other code its msg to onError.
 */
public abstract class MyCommonObserver<T> extends BaseDataObservers<T> {
}
