/*
 * Callback the cancellation presenter invokes once the server accepts the request.
 */
package com.zz.doctors.ui.navme.mvp

import com.zz.base.mvp.BaseMvpView

interface AccountlogoutView : BaseMvpView {
    fun userCancelSuccess()
}
