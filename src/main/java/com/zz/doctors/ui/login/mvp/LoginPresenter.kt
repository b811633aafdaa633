/*
 * Runs the password-style login screen's network calls through LoginApi and hands successful
 * results to the attached LoginView. Every call composes a scheduler switch and subscribes with a
 * BaseDataObservers whose onSuccess forwards data to mView. The call dereferences mView with !!,
 * so a view must be attached when the response arrives.
 */
package com.zz.doctors.ui.login.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.LoginApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navuser.RequestLogin
import com.zz.doctors.http.okhttp.response.navuser.LoginBean
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class LoginPresenter : BasePresenter<LoginView>() {

    /**
     * Login shows a LoadingDialog while the request is running; the LoginBean reaches loginSuccess
     * untouched.
     */
    fun login(requestLogin: RequestLogin) {
        RxHttpUtils.createApi(LoginApi::class.java).login(requestLogin)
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
                    mView!!.loginSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }

            })
    }
    /**
     * No LoadingDialog here, so protocol text loads without a visible loading dialog.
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
     * Same endpoint as getProtocol, reported through getProtocol01Success so two protocol types
     * can be told apart by the view.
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
