/*
 * Fetches a patient's status index change detail through HomeApi.patientXTStatusIndexChangeDetail
 * and hands the ResponseXueTangPSIChangeDetail to MHXueTangStatusCaseView. The two methods build
 * the same request under a fresh LoadingDialog from mContext and differ only in which view
 * callback receives the data. The callback names separate a first load from a load-more. Both
 * observers are DataObserver, and neither error handler calls the view.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.DataObserver
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientStatusIndexChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueTangPSIChangeDetail
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class MHXueTangStatusCasePresenter :BasePresenter<MHXueTangStatusCaseView>(){

    /**
     * Sends the request as given and routes the result to patientStatusIndexChangeDetailSuccess.
     */
    fun patientStatus (requestPatientStatusIndexChangeDetail: RequestPatientStatusIndexChangeDetail){
        RxHttpUtils.createApi(HomeApi::class.java)
                .patientXTStatusIndexChangeDetail( requestPatientStatusIndexChangeDetail)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : DataObserver<ResponseXueTangPSIChangeDetail>(){
                    override fun onSuccess(data: ResponseXueTangPSIChangeDetail) {
                        mView!!.patientStatusIndexChangeDetailSuccess(data)
                    }

                    // Empty, so on failure the view gets neither data nor an error.
                    override fun onError(errorMsg: String) {

                    }
                })
    }
    /**
     * Identical request, but the result goes to onLoadMorePatientStatusIndexChangeDetailSuccess,
     * so the view can tell appended data from a fresh load.
     */
    fun onLoadpatientStatus(requestPatientStatusIndexChangeDetail: RequestPatientStatusIndexChangeDetail){
        RxHttpUtils.createApi(HomeApi::class.java)
                .patientXTStatusIndexChangeDetail( requestPatientStatusIndexChangeDetail)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : DataObserver<ResponseXueTangPSIChangeDetail>(){
                    override fun onSuccess(data: ResponseXueTangPSIChangeDetail) {
                        mView!!.onLoadMorePatientStatusIndexChangeDetailSuccess(data)
                    }

                    override fun onError(errorMsg: String) {

                    }
                })
    }

}
