/*
 * Requests an event record for a history case through the HomeApi service. A loading dialog is
 * shown while the request runs, and the result goes to a data observer.
 */
package com.velbelor.doctors.ui.navcase.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class HistoryCaseDetailPresenter : BasePresenter<HistoryCaseDetailView>() {

    /**
     * Creates the API client and passes hisId and userId through unchanged; switchSchedulers
     * applies the schedulers with a LoadingDialog built on mContext, then the observer subscribes.
     */
    fun eventRecord(hisId: String, userId: String) {
        RxHttpUtils.createApi(HomeApi::class.java)
            .eventRecord(hisId, userId)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {

                }

                override fun onError(errorMsg: String) {


                }
            })
    }

    fun hospVisitsGet(id: String, type:Int) {
    }
}
