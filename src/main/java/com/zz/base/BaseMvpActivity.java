/*
 * Base screen for MVP subclasses. onCreate injects presenters through PresenterProviders, attaches
 * this view via PresenterDispatch and lets presenters restore saved state, then runs initLayout,
 * initView and initData in that order. State saving and destruction are forwarded to the same
 * dispatcher. It also offers key events to resumed BaseFragments before handling them itself, and
 * hides the keyboard when finishing or launching screens. Its startActivityForResult overloads
 * take a callback keyed by a random request code and call it once from onActivityResult.
 * Subclasses supply getLayoutId, initView and initData.
 */
package com.zz.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.base.action.ActivityAction;
import com.zz.base.action.BundleAction;
import com.zz.base.action.ClickAction;
import com.zz.base.action.HandlerAction;
import com.zz.base.action.KeyboardAction;
import com.zz.base.context.MyContextWrapper;
import com.zz.base.mvp.BaseMvpView;
import com.zz.base.mvp.BasePresenter;
import com.zz.base.mvp.PresenterDispatch;
import com.zz.base.mvp.PresenterProviders;

import java.util.List;
import java.util.Random;

/**
 * 支持MVP架构使用的BaseActivity
 *
 */
public abstract class BaseMvpActivity<P extends BasePresenter>
    extends AppCompatActivity
    implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction, BaseMvpView {

    /** Presenter Holder */
    private PresenterProviders mPresenterProviders;
    private PresenterDispatch mPresenterDispatch;

    /** Activity 回调 */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here happens before any resources are loaded, so every lookup of this activity
        // goes through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters must exist before the dispatcher is made from them, and the view is attached
        // before onCreatePresenter. initActivity comes last, so initView and initData can already
        // use getPresenter.
        mPresenterProviders = PresenterProviders.inject(this);
        mPresenterDispatch = new PresenterDispatch(mPresenterProviders);
        mPresenterDispatch.attachView(this,this);
        mPresenterDispatch.onCreatePresenter(savedInstanceState);
        // 初始化 Activity
        initActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenterDispatch.onSaveInstanceState(outState);
    }

    /**
     * 初始化 Activity 的 Layout, View, Data
     */
    @CallSuper
    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /**
     * 获取第一个Presenter
     */
    @CallSuper
    protected P getPresenter(){
        // Returns the presenter at index 0, the first one injected.
        return mPresenterProviders.getPresenter(0);
    }

    /**
     * 获得PresenterProviders
     *
     * @return  PresenterProviders
     */
    public PresenterProviders getPresenterProviders(){
        return  mPresenterProviders;
    }

    /**
     * 获取布局 ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    @CallSuper
    protected void initLayout() {
        // An id of 0 or less skips both setContentView and the keyboard hookup, leaving the
        // subclass to set its own content.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initSoftKeyboard();
        }
    }

    @CallSuper
    protected void initSoftKeyboard() {
        // 点击外部隐藏软键盘
        getContentView().setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            hideKeyboard(getCurrentFocus());
        });
    }


    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Handler callbacks are dropped before the presenters are detached.
        removeCallbacks();
        mPresenterDispatch.detachView();
    }

    @Override
    public void finish() {
        hideKeyboard(getCurrentFocus());
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this,intent);
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent and getBundle calls see it instead of the
        // launching one.
        setIntent(intent);
    }

    @Override
    public Bundle getBundle() {
        // getExtras returns null when the intent carries no extras, so callers must allow for
        // null.
        return getIntent().getExtras();
    }

    /**
     * 获取当前 Activity 的容器对象
     */
    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * {@link View.OnKeyListener}
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // Only BaseFragments in the RESUMED state are offered the event, in fragment-manager
        // order; the first that returns true ends the dispatch.
        for (Fragment item : fragmentList) {
            if (item instanceof BaseFragment && item.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                if (((BaseFragment) item).dispatchKeyEvent(event)) {
                    // 如果这个 Fragment 拦截了这个事件，那么就不交给 Activity 处理
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // 隐藏软键盘
        hideKeyboard(getCurrentFocus());
        super.startActivityForResult(intent, requestCode, options);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, Bundle options, OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 这里采用随机数的方式生成请求码，在 startActivityForResult(Intent, int) 方法中，不允许传入负数
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivityCallbacks != null) {
            OnActivityCallback callback = mActivityCallbacks.get(requestCode);
            // A callback fires once and is then removed; codes with no stored callback fall
            // through to the normal handling.
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
                mActivityCallbacks.remove(requestCode);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty defaults for the MVP view callbacks; subclasses override those they need.
     */
    @Override
    public void showProgressUI(boolean isShow) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void complete() {

    }

    /**
     * Activity 结果回调
     */
    public interface OnActivityCallback {

        /**
         * 结果回调
         *
         * @param resultCode        结果码
         * @param data              数据
         */
        void onActivityResult(int resultCode, Intent data);
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context handed to presenters.
        return this;
    }
}
