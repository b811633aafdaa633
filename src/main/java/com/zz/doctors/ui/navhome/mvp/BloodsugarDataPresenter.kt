/*
 * Fetches one day of blood sugar data for a patient from HealthApi and passes it to
 * measureBgsDataSuccess, ignoring errors.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HealthApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBgsData

/**
 * 血糖单日数据
 */
class BloodsugarDataPresenter : BasePresenter<BloodsugarDataView>() {
    //血糖单日数据
    fun measureBgsData(date: String, patientId: String) {
        // Both arguments go to the API as strings, and a new LoadingDialog on mContext is built
        // for every call.
        RxHttpUtils.createApi(HealthApi::class.java).measureBgsData(date, patientId)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext))).subscribe(object :
                BaseDataObservers<ResponseMeasureBgsData>() {
                // mView!! throws if the view has been detached.
                override fun onSuccess(data: ResponseMeasureBgsData) {
                    mView!!.measureBgsDataSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })

    }
}
