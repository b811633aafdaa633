/*
 * Sends an account cancellation request to the login API and notifies the view when the server
 * reports success. The request passes through the library's scheduler switch with a loading dialog
 * attached. Only the success path calls back into the attached view.
 */
package com.zz.doctors.ui.navme.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.LoginApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navuser.RequestUserCancel
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class AccountlogoutPresenter : BasePresenter<AccountlogoutView>() {
    fun userCancel(requestUserCancel: RequestUserCancel) {
        // The server's string payload is dropped, and success alone triggers userCancelSuccess
        // with no arguments.
        RxHttpUtils.createApi(LoginApi::class.java)
            .userCancel(requestUserCancel)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.userCancelSuccess()
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
}
