/*
 * Callbacks the patient-manager presenter uses to deliver results; only messageBoxCountSuccess
 * must be implemented, as the other two have empty default bodies.
 */
package com.zz.doctors.fragment

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.http.okhttp.response.ResponseValue

interface ManagerView : BaseMvpView {
    fun messageBoxCountSuccess(data: String)
    fun labelGroupList(result: List<DataLabelGroupList> ,illnessLabels:ResponseValue,treatmentDates:ResponseValue){
    }
    fun patientPage(result: DataBaseList<PatientData>,page:Int){

    }
}
