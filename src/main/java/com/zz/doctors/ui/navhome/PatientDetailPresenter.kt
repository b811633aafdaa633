/*
 * Loads one patient's details from HomeApi while a LoadingDialog is shown, and passes the parsed
 * ResponsePatientDetail to the attached PatientDetailView. PatientDetailActivity calls it from
 * onResume.
 */
package com.zz.doctors.ui.navhome

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientDetail
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class PatientDetailPresenter : BasePresenter<PatientDetailView>() {

    /**
     * Success goes to patientDetailSuccess through mView!!, which throws if no view is attached.
     */
    fun patientDetail(requestPatientDetail: RequestPatientDetail) {
        RxHttpUtils.createApi(HomeApi::class.java).patientDetail(requestPatientDetail)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : BaseDataObservers<ResponsePatientDetail>() {
                override fun onSuccess(data: ResponsePatientDetail) {
                    mView!!.patientDetailSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }

            })
    }
}
