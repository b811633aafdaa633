/*
 * Fetches blood pressure data for one date and one patient from HealthApi and passes it to the
 * view's measureBpsDataSuccess. Failures are ignored.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HealthApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBpsData

/**
 * 血压单日数据
 */
class BloodPressureDataPresenter : BasePresenter<BloodPressureDataView>() {
    //血压单日数据
    fun measureBpsData(date: String, patientId: String) {
        // date and patientId are sent as strings unchanged, and a new LoadingDialog on mContext is
        // built for every call.
        RxHttpUtils.createApi(HealthApi::class.java).measureBpsData(date, patientId)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext))).subscribe(object :
                BaseDataObservers<ResponseMeasureBpsData>() {
                override fun onSuccess(data: ResponseMeasureBpsData) {
                    mView!!.measureBpsDataSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })

    }
}
