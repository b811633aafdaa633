/*
 * Receives the status index change detail from MHStatusCasePresenter, with separate callbacks for
 * the initial load and for loading more.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueYaPSIChangeDetail

interface MHStatusCaseView : BaseMvpView {
    fun patientStatusIndexChangeDetailSuccess(data: ResponseXueYaPSIChangeDetail)
    fun onLoadMorePatientStatusIndexChangeDetailSuccess(data: ResponseXueYaPSIChangeDetail)
}
