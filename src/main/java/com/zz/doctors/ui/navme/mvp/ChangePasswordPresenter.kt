/*
 * Drives the password screen with two requests on the login API: one resets the password, and the
 * other asks the server to send a verification code to a phone number. Each method builds its own
 * request with its own loading dialog, so the two calls do not depend on each other. Only success
 * results reach the view.
 */
package com.zz.doctors.ui.navme.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.LoginApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navuser.RequestUserResetPwd
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class ChangePasswordPresenter : BasePresenter<ChangePasswordView>(){
    fun userResetPwd(requestUserResetPwd : RequestUserResetPwd){
        // The returned string is ignored, and the view is only told that the reset succeeded.
        RxHttpUtils.createApi(LoginApi::class.java)
            .userResetPwd(requestUserResetPwd)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.userResetPwdSuccess()
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
    fun sendVerifyCode(phoneNum:String){
        // Unlike the reset, this call forwards the server's string reply to the view unchanged.
        RxHttpUtils.createApi(LoginApi::class.java)
            .sendVerifyCode(phoneNum)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.sendVerifyCodeSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
}
