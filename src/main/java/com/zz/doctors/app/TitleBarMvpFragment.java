/*
 * Wires the title bar found in the fragment's view to this fragment as its click listener. For
 * subclasses that turn the status bar on, it also places the bar below the status bar and applies
 * an ImmersionBar config each time the fragment resumes. That config is built lazily on first use
 * and then reused. A left click goes back through the host activity; title and right clicks do
 * nothing unless a subclass overrides them.
 */
package com.zz.doctors.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.zz.base.mvp.BasePresenter;

/**
 * A fragment with its own TitleBar and, when enabled, its own immersive status bar.
 */
public abstract class TitleBarMvpFragment<A extends AppMvpActivity, P extends BasePresenter> extends AppMvpFragment<A, P>
        implements OnTitleBarListener {

    private ImmersionBar mImmersionBar;
    private TitleBar mTitleBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The title bar is looked up before super.onViewCreated, so it is already set when the
        // base class does its own view setup; it stays null when the layout has none.
        mTitleBar = AppMvpActivity.findTitleBar(view);
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled() && mTitleBar != null) {
            // Only done when a title bar was found; without one, the status bar config is still
            // applied in onResume.
            ImmersionBar.setTitleBar(this, mTitleBar);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // Runs on every resume, not just the first, so the status bar returns to this
            // fragment's settings each time it becomes visible again.
            getStatusBarConfig().init();
        }
    }

    /** Whether this fragment sets the status bar itself; subclasses that do return true. */
    protected boolean isStatusBarEnabled() {
        return false;
    }

    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Dark status bar icons and keyboard-aware layout; the first call fixes the instance
            // that every later call returns.
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true);
        }
        return mImmersionBar;
    }

    @Nullable
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void onLeftClick(View view) {
        if (getActivity() != null) {
            // The title bar's back button goes through the activity's back handling, so whatever
            // that activity does on back applies here too.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }
}
