/*
 * Handles logout and protocol text loading for the settings screen through the login API.
 * getProtocol and getProtocol01 send the same request and differ only in which view callback
 * receives the text. This lets two protocol types be loaded and routed separately. Each call opens
 * its own loading dialog, and failures reach no view callback.
 */
package com.zz.doctors.ui.navme.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.LoginApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class SettingPresenter : BasePresenter<SettingView>(){
    fun userLogout(){
        // The logout reply string is ignored, and the view is only told that it succeeded.
        RxHttpUtils.createApi(LoginApi::class.java)
            .userLogout()
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.userLogoutSuccess()
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
    /**
     * type is passed to LoginApi.getProtocol unchanged, and the text goes to getProtocolSuccess.
     */
    fun getProtocol(type: Int){
        RxHttpUtils.createApi(LoginApi::class.java)
            .getProtocol(type)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.getProtocolSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
    /**
     * Same request as getProtocol; only the target callback differs.
     */
    fun getProtocol01(type: Int){
        RxHttpUtils.createApi(LoginApi::class.java)
            .getProtocol(type)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.getProtocol01Success(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
}
