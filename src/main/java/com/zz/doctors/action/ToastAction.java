package com.zz.doctors.action;

import com.hjq.toast.ToastUtils;
import com.zz.doctors.R;

/**
 *    desc   : Toast 意图
 */
public interface ToastAction {

    /**
     * 显示 Toast
     *
     * @param text          显示的内容 CharSequence text 或者 @StringRes int id
     */
    default void toast(CharSequence text) {
        // Every overload goes through ToastUtils.show, so all toasts share one display path.
        ToastUtils.show(text);
    }

    /**
     * 显示 Toast
     *
     * @param id         显示的内容 CharSequence text 或者 @StringRes int id
     */
    default void toast(int id) {
        ToastUtils.show(id);
    }

    /**
     * 可传入任何对象 会调用该对象的 toString() 方法
     */
    default void toast(Object object) {
        ToastUtils.show(object);
    }

    default void customWarnToast(CharSequence text){
        // The layout is set before show so that this toast is drawn with the warning layout.
        ToastUtils.setView(R.layout.toast_warn_layout);
        ToastUtils.show(text);
    }

    default void customErrorToast(CharSequence text){
        // Same order as the warning toast, but with the error layout.
        ToastUtils.setView(R.layout.toast_error_layout);
        ToastUtils.show(text);
    }
}
