/*
 * Keeps the view and context that attachView supplies; detachView clears only the view, so
 * mContext stays set afterwards. The two bundle hooks are empty defaults.
 */
package com.zz.base.mvp;

import android.content.Context;
import android.os.Bundle;

/**
 * Holds its view and context between attachView and detachView.
 */
public abstract class BasePresenter<V extends BaseMvpView> {

    protected V mView;
    protected Context mContext;

    public void attachView(Context context, V view) {
        mContext = context;
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void onCreatePresenter(Bundle savedState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
