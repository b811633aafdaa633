/*
 * Fragment base that creates its presenters in onCreate, inflates getLayoutId, and runs initView
 * then initData once, on the first view. PresenterProviders.inject fills the PresenterVariable
 * fields. PresenterDispatch attaches this fragment as the view, saves presenter state with the
 * fragment's state and detaches in onDestroy. Subclasses can rely on initView having finished
 * before initData.
 */
package com.zz.doctors.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zz.base.BaseFragment;
import com.zz.base.action.ActivityAction;
import com.zz.base.action.BundleAction;
import com.zz.base.action.ClickAction;
import com.zz.base.action.HandlerAction;
import com.zz.base.action.KeyboardAction;
import com.zz.base.mvp.BaseMvpView;
import com.zz.base.mvp.BasePresenter;
import com.zz.base.mvp.PresenterDispatch;
import com.zz.base.mvp.PresenterProviders;
import com.zz.doctors.action.ToastAction;

/**
 * The app's fragment base: presenters as in AppMvpActivity, a layout, then initView and initData
 * once per fragment. A pager that rebuilds the fragment's view gets the view it inflated first.
 *
 * @param <A> the activity that hosts this fragment
 */
public abstract class AppMvpFragment<A extends AppMvpActivity, P extends BasePresenter> extends BaseFragment
        implements ActivityAction, BundleAction, ClickAction, HandlerAction, KeyboardAction, ToastAction, BaseMvpView {

    private PresenterProviders mPresenterProviders;
    private PresenterDispatch mPresenterDispatch;
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenterProviders = PresenterProviders.inject(this);
        mPresenterDispatch = new PresenterDispatch(mPresenterProviders);
        // Attaching comes before onCreatePresenter, so presenters have a view and context when
        // they are created.
        mPresenterDispatch.attachView(getContext(), this);
        mPresenterDispatch.onCreatePresenter(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView != null) {
            return mView;
        }
        // Returns null for a layout id of 0 or less, which leaves the fragment without a view.
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mView is set only once, so a later view creation skips initView and initData.
        if (mView == null) {
            mView = view;
            initView();
            initData();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenterDispatch != null) {
            mPresenterDispatch.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks();
        if (mPresenterDispatch != null) {
            mPresenterDispatch.detachView();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected P getPresenter() {
        // Returns the presenter at index 0, the first one provided for this fragment.
        return mPresenterProviders.getPresenter(0);
    }

    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // The cast is unchecked, so A must match the real host activity or callers get a
        // ClassCastException on use.
        return (A) getActivity();
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    @Override
    public <V extends View> V findViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so view lookups belong in
        // initView or later.
        return getView() == null ? null : getView().findViewById(id);
    }

    @Override
    public void startActivity(Class<? extends android.app.Activity> clazz) {
        startActivity(new android.content.Intent(getContext(), clazz));
    }

    @Override
    public void showProgressUI(boolean isShow) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void complete() {
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }
}
