/*
 * Callbacks receiving a status index change detail, split between a first load and a load-more
 * request made by OtherPresenter.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseOPSIChangeDetail

interface OtherView : BaseMvpView {

    fun patientStatusIndexChangeDetailSuccess(data: ResponseOPSIChangeDetail)

    fun onLoadMorePatientStatusIndexChangeDetailSuccess(data: ResponseOPSIChangeDetail)



}
