package com.zz.doctors.app;

import android.graphics.drawable.Drawable;

import com.zz.base.mvp.BasePresenter;

/**
 * A screen without presenters: the same title bar, status bar and toasts as AppMvpActivity.
 */
public abstract class AppActivity extends AppMvpActivity<BasePresenter> {

    public void setRightIcon(Drawable drawable) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(drawable);
        }
    }
}
