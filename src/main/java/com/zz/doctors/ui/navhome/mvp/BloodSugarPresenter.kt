/*
 * Requests blood sugar values for a line graph from HealthApi and delivers them to the view
 * through bgsBrokenLineGraphSuccess. The whole query is described by the RequestbBrokenLineGraph
 * object, and an error causes no callback.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HealthApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.response.navhome.RequestbBrokenLineGraph
import com.zz.doctors.http.okhttp.response.navhome.RespouseBgsBrokenLineGraph
import com.zz.doctors.http.okhttp.widget.LoadingDialog

/**
 * 血糖数据
 */
class BloodSugarPresenter : BasePresenter<BloodSugarView>() {
    //血糖数据
    fun bgsBrokenLineGraph(requestbBrokenLineGraph: RequestbBrokenLineGraph) {
        // The request object is passed through unchanged, with a new LoadingDialog on mContext for
        // each call.
        RxHttpUtils.createApi(HealthApi::class.java).bgsBrokenLineGraph(requestbBrokenLineGraph)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext))).subscribe(object :
                BaseDataObservers<RespouseBgsBrokenLineGraph>() {
                // mView!! throws if the view is already gone.
                override fun onSuccess(data: RespouseBgsBrokenLineGraph) {
                    mView!!.bgsBrokenLineGraphSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })

    }
}
