/*
 * Requests line graph data from HealthApi with a request built by the caller and forwards the
 * response to SevenBloodPressureView, while the dialog shown during loading is built from mContext
 * without a message.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HealthApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.response.navhome.RequestbBrokenLineGraph
import com.zz.doctors.http.okhttp.response.navhome.ResponseBrokenLineGraph
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class SevenBloodPressurePresenter : BasePresenter<SevenBloodPressureView>() {
    /**
     * Fetches line graph data through brokenLineGraph and passes the result to
     * brokenLineGraphSuccess.
     */
    fun brokenLineGraph(requestbBrokenLineGraph: RequestbBrokenLineGraph) {
        // A new API proxy is created on each call, and the request object is sent without changes.
        RxHttpUtils.createApi(HealthApi::class.java)
            .brokenLineGraph(requestbBrokenLineGraph)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext)))
            .subscribe(object : BaseDataObservers<ResponseBrokenLineGraph>() {
                override fun onSuccess(data: ResponseBrokenLineGraph) {
                    // mView is asserted non-null here, so it has to be set when the response
                    // arrives or the call throws.
                    mView!!.brokenLineGraphSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
}
