/*
 * Handles the verification-code login screen's network calls: code login, sending a verification
 * code and fetching protocol text through LoginApi. Each method builds the API proxy, composes a
 * scheduler switch and subscribes with a BaseDataObservers whose onSuccess passes the result to
 * the attached CodeLoginView. The two login-related calls pass a LoadingDialog into the scheduler
 * switch, while the protocol calls pass none. A view must be attached before any response arrives,
 * because each callback dereferences mView with !!, which throws on null.
 */
package com.zz.doctors.ui.login.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.LoginApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navuser.RequestCodeLogin
import com.zz.doctors.http.okhttp.response.navuser.LoginBean
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class CodeLoginPresenter : BasePresenter<CodeLoginView>() {

    /**
     * Sends the code-login request; on success the parsed LoginBean is handed unchanged to
     * userVcLoginSuccess.
     */
    fun userVcLogin(requestLogin: RequestCodeLogin) {
        RxHttpUtils.createApi(LoginApi::class.java).userVcLogin(requestLogin)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : BaseDataObservers<LoginBean>() {
                override fun onSuccess(data: LoginBean) {
                    mView!!.userVcLoginSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }

            })
    }
    /**
     * Asks the server to send a verification code to phoneNum; the String body from the server is
     * forwarded to sendVerifyCodeSuccess.
     */
    fun sendVerifyCode(phoneNum: String) {
        RxHttpUtils.createApi(LoginApi::class.java).sendVerifyCode(phoneNum)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.sendVerifyCodeSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }

            })
    }

    /**
     * Takes no LoadingDialog, unlike the two calls above.
     */
    fun getProtocol(type: Int) {
        RxHttpUtils.createApi(LoginApi::class.java).getProtocol(type)
            .compose(
                Transformer.switchSchedulers()
            )
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.getProtocolSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }

            })
    }
    /**
     * Calls the same getProtocol endpoint as getProtocol but reports through getProtocol01Success,
     * so the view can tell which of two protocol requests answered.
     */
    fun getProtocol01(type: Int) {
        RxHttpUtils.createApi(LoginApi::class.java).getProtocol(type)
            .compose(
                Transformer.switchSchedulers()
            )
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.getProtocol01Success(data)
                }

                override fun onError(errorMsg: String) {

                }

            })
    }

}
