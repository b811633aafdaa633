/*
 * Callback that receives a patient's details once PatientDetailPresenter's request succeeds.
 */
package com.zz.doctors.ui.navhome

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientDetail

interface PatientDetailView : BaseMvpView {

    fun patientDetailSuccess(data: ResponsePatientDetail)
}
