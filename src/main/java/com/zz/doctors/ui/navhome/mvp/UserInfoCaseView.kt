package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientInfo

interface UserInfoCaseView : BaseMvpView {

    /**
     * Receives the patient info loaded by getPatientInfo.
     */
    fun getPatientInfoSuccess( data: ResponsePatientInfo)
}
