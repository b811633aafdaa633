/*
 * Receives the status detail from MHXueTangStatusCasePresenter, with one callback for the initial
 * load and one for loading more.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueTangPSIChangeDetail

interface MHXueTangStatusCaseView : BaseMvpView {
    fun patientStatusIndexChangeDetailSuccess(data: ResponseXueTangPSIChangeDetail)
    fun onLoadMorePatientStatusIndexChangeDetailSuccess(data: ResponseXueTangPSIChangeDetail)
}
