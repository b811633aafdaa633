/*
 * Base screen that wires up a TitleBar found in the layout and an immersive status bar once the
 * layout is in place. initLayout registers this activity as the bar's listener, copies the
 * activity title into an empty bar title, then applies the status bar settings. setTitle keeps the
 * bar's title in step with later changes.
 */
package com.zz.doctors.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.zz.base.BaseMvpActivity;
import com.zz.base.mvp.BasePresenter;
import com.zz.doctors.action.ToastAction;

/**
 * The app's screen base: an immersive status bar, the layout's TitleBar (its back arrow finishes,
 * its title follows the screen's title) and toasts.
 */
public abstract class AppMvpActivity<P extends BasePresenter> extends BaseMvpActivity<P>
        implements ToastAction, OnTitleBarListener {

    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    @Override
    @CallSuper
    protected void initLayout() {
        // The content view must exist before getTitleBar searches it.
        super.initLayout();
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            CharSequence title = titleBar.getTitle();
            if ((title == null || title.length() == 0) && getTitle() != null) {
                titleBar.setTitle(getTitle());
            }
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                // Lets ImmersionBar place the title bar below the status bar, since the screen
                // draws under it.
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    /** Whether this screen draws under an immersive status bar. */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        // The config is built once on first use; subclasses change its settings by overriding
        // createStatusBarConfig.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true);
    }

    /** The first TitleBar in this screen's layout, or null. */
    public TitleBar getTitleBar() {
        // The search runs only for screens with a layout id above 0 and its result is cached; a
        // null result is searched again on the next call.
        if (mTitleBar == null && getLayoutId() > 0) {
            mTitleBar = findTitleBar(getContentView());
        }
        return mTitleBar;
    }

    static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, so the first TitleBar in layout order
            // wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public void setTitle(int id) {
        // Routes through setTitle(CharSequence) so resource titles update the bar too.
        setTitle(getString(id));
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }
}
