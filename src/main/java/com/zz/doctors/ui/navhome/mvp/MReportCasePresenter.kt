/*
 * Fetches a detection report by sending a RequestDetectionReport to HomeApi.detectionReport under
 * a LoadingDialog built from mContext. It hands the ResponseDetectionReport to MReportCaseView's
 * selectMonitoringReportListSuccess. Like DoctorSuggestPresenter, it subscribes with
 * BaseDataObservers rather than the library's DataObserver.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navhome.RequestDetectionReport
import com.zz.doctors.http.okhttp.response.navhome.ResponseDetectionReport
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class MReportCasePresenter : BasePresenter<MReportCaseView>() {

    /**
     * Builds a new API proxy on each call and sends the request unchanged.
     */
    fun detectionReport(requestDetectionReport: RequestDetectionReport){
        RxHttpUtils.createApi(HomeApi::class.java)
                .detectionReport(requestDetectionReport)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : BaseDataObservers<ResponseDetectionReport>(){
                    override fun onSuccess(data: ResponseDetectionReport) {
                        mView!!.selectMonitoringReportListSuccess(data)
                    }

                    // Empty, so on failure the view receives neither data nor an error.
                    override fun onError(errorMsg: String) {
                    }
                })
    }
}
