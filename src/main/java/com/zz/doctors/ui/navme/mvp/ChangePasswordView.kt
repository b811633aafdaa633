/*
 * Success callbacks for the password reset and the verification code requests.
 */
package com.zz.doctors.ui.navme.mvp

import com.zz.base.mvp.BaseMvpView

interface ChangePasswordView : BaseMvpView {
    fun userResetPwdSuccess()
    fun sendVerifyCodeSuccess(data: String)
}
