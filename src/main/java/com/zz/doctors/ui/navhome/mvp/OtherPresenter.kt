/*
 * Requests a patient's status index change detail from HomeApi and routes the same response type
 * to one of two view callbacks. patientStatus reports through
 * patientStatusIndexChangeDetailSuccess, while onLoadpatientStatus reports through
 * onLoadMorePatientStatusIndexChangeDetailSuccess, so the view can handle the two loads
 * separately. Both subscribe with the library's DataObserver rather than the app's
 * BaseDataObservers.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.DataObserver
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientStatusIndexChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseOPSIChangeDetail
import com.zz.doctors.http.okhttp.widget.LoadingDialog

/**
 * 患者mvp实现层
 */
class OtherPresenter : BasePresenter<OtherView>() {

    /**
     * The request object is sent exactly as the caller built it, and nothing here changes it.
     */
    fun patientStatus(requestPatientStatusIndexChangeDetail: RequestPatientStatusIndexChangeDetail) {
        RxHttpUtils.createApi(HomeApi::class.java)
            .patientOStatusIndexChangeDetail(requestPatientStatusIndexChangeDetail)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(mContext, "正在加载中...")
                )
            )
            .subscribe(object : DataObserver<ResponseOPSIChangeDetail>() {
                override fun onSuccess(data: ResponseOPSIChangeDetail) {
                    mView!!.patientStatusIndexChangeDetailSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }

    /**
     * Issues the same request as patientStatus, each with its own loading dialog; only the success
     * callback differs.
     */
    fun onLoadpatientStatus(requestPatientStatusIndexChangeDetail: RequestPatientStatusIndexChangeDetail) {
        RxHttpUtils.createApi(HomeApi::class.java)
            .patientOStatusIndexChangeDetail(requestPatientStatusIndexChangeDetail)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(mContext, "正在加载中...")
                )
            )
            .subscribe(object : DataObserver<ResponseOPSIChangeDetail>() {
                override fun onSuccess(data: ResponseOPSIChangeDetail) {
                    mView!!.onLoadMorePatientStatusIndexChangeDetailSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }


}
