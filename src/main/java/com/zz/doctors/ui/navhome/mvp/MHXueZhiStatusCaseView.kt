/*
 * Receives the status detail from MHXueZhiStatusCasePresenter, with one callback for the first
 * load and one for load-more.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueZPSIChangeDetail

interface MHXueZhiStatusCaseView : BaseMvpView {
    fun patientStatusIndexChangeDetailSuccess(data: ResponseXueZPSIChangeDetail)
    fun onLoadMorePatientStatusIndexChangeDetailSuccess(data: ResponseXueZPSIChangeDetail)
}
