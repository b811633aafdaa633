/*
 * Callback contract through which MePresenter hands fetched doctor info to its view.
 */
package com.zz.doctors.ui.navme

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo

interface MeView : BaseMvpView {
   fun userInfoGetSuccess(data: ResponseDoctorInfo)
}
