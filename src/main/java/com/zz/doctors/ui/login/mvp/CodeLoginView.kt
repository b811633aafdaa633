/*
 * Callbacks through which CodeLoginPresenter delivers successful login, verification-code and
 * protocol responses to its screen.
 */
package com.zz.doctors.ui.login.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navuser.LoginBean

interface CodeLoginView : BaseMvpView {

    fun userVcLoginSuccess(data: LoginBean)
    fun sendVerifyCodeSuccess(data: String)
    fun getDoctorInfo(data: String)
    fun getProtocolSuccess(data: String)
    fun getProtocol01Success(data: String)


}
