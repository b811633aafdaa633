/*
 * Fetches measurement data of a given type for one patient on one date from HealthApi and delivers
 * it to OtherDataView.measureOtherDataSuccess.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.velbelor.doctors.ui.navdata.mvp.OtherDataView
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HealthApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureOtherData

/**
 * The view contract is imported from the com.velbelor.doctors package, not from this one.
 */
class OtherDataPresenter : BasePresenter<OtherDataView>(){


    /**
     * All three arguments are passed to measureOtherData unchanged and in the same order, date,
     * type and patientId, and the LoadingDialog here is built from mContext alone, without a
     * message.
     */
    fun measureOtherData(date: String, type: String, patientId: String) {
        RxHttpUtils.createApi(HealthApi::class.java)
            .measureOtherData(date, type, patientId)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext)))
            .subscribe(object : BaseDataObservers<ResponseMeasureOtherData> (){
                override fun onSuccess(data: ResponseMeasureOtherData) {
                    // The non-null assertion throws if mView is null when the data arrives.
                    mView!!.measureOtherDataSuccess(data)
                }
                override fun onError(errorMsg: String) {
                }

            })
    }


}
