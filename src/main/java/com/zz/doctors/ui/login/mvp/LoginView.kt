/*
 * Callbacks LoginPresenter uses to deliver login results and protocol text to the screen.
 */
package com.zz.doctors.ui.login.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navuser.LoginBean

interface LoginView : BaseMvpView {

    fun loginSuccess(data: LoginBean)
    fun getProtocolSuccess(data: String)
    fun getProtocol01Success(data: String)


}
