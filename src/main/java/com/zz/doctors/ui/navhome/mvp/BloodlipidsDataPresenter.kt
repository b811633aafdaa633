/*
 * Fetches one day of blood lipid data for a patient from HealthApi and hands it to a view
 * interface declared in a different package from this presenter.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.velbelor.doctors.ui.navdata.mvp.BloodlipidsDataView
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HealthApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBfsData

/**
 * 血脂单日数据
 */
class BloodlipidsDataPresenter : BasePresenter<BloodlipidsDataView>() {
    //血脂单日数据
    fun measureBfsData(date: String, patientId: String) {
        // The day's data reaches the view through measureBfsDataSuccess. On error the view gets no
        // callback and keeps its current state.
        RxHttpUtils.createApi(HealthApi::class.java).measureBfsData(date, patientId)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext))).subscribe(object :
                BaseDataObservers<ResponseMeasureBfsData>() {
                // mView!! throws if the view detaches before the response comes back.
                override fun onSuccess(data: ResponseMeasureBfsData) {
                    mView!!.measureBfsDataSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })

    }
}
