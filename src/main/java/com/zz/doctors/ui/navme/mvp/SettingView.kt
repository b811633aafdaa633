package com.zz.doctors.ui.navme.mvp

import com.zz.base.mvp.BaseMvpView

/**
 * Callbacks for logout and the two separately routed protocol requests.
 */
interface SettingView : BaseMvpView {
    fun userLogoutSuccess()
    fun getProtocolSuccess(data: String)
    fun getProtocol01Success(data: String)
}
