package com.zz.base.mvp;

import android.content.Context;

/**
 * The view side of every presenter: progress, error text, completion and a context.
 */
public interface BaseMvpView {

    void showProgressUI(boolean isShow);

    void showError(String msg);

    void complete();

    Context getContext();
}
