/*
 * Fetches patient status index change detail through HomeApi for MHXueZhiStatusCaseView. There are
 * two entry points that share one request path: patientStatus feeds
 * patientStatusIndexChangeDetailSuccess, and onLoadpatientStatus feeds
 * onLoadMorePatientStatusIndexChangeDetailSuccess. Each call creates a new API proxy and its own
 * LoadingDialog from mContext. Unlike the two sibling presenters, both error paths here report to
 * the view, so the view must handle showError, inherited from BaseMvpView, as well as the success
 * callbacks.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.DataObserver
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientStatusIndexChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueZPSIChangeDetail
import com.zz.doctors.http.okhttp.widget.LoadingDialog

/**
 * Same flow as MHStatusCasePresenter, but calls patientXzStatusIndexChangeDetail and returns
 * ResponseXueZPSIChangeDetail. A failure goes to the view's showError.
 */
class MHXueZhiStatusCasePresenter :BasePresenter<MHXueZhiStatusCaseView>(){

    /**
     * Initial-load entry point; the request is sent exactly as passed in.
     */
    fun patientStatus (requestPatientStatusIndexChangeDetail: RequestPatientStatusIndexChangeDetail){
        RxHttpUtils.createApi(HomeApi::class.java)
                .patientXzStatusIndexChangeDetail( requestPatientStatusIndexChangeDetail)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : DataObserver<ResponseXueZPSIChangeDetail>(){
                    override fun onSuccess(data: ResponseXueZPSIChangeDetail) {
                        mView!!.patientStatusIndexChangeDetailSuccess(data)
                    }

                    // Passes errorMsg to showError unchanged.
                    override fun onError(errorMsg: String) {
                        mView!!.showError(errorMsg)
                    }
                })
    }
    /**
     * Same endpoint and request as patientStatus; only the success callback differs.
     */
    fun onLoadpatientStatus(requestPatientStatusIndexChangeDetail: RequestPatientStatusIndexChangeDetail){
        RxHttpUtils.createApi(HomeApi::class.java)
                .patientXzStatusIndexChangeDetail( requestPatientStatusIndexChangeDetail)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : DataObserver<ResponseXueZPSIChangeDetail>(){
                    override fun onSuccess(data: ResponseXueZPSIChangeDetail) {
                        mView!!.onLoadMorePatientStatusIndexChangeDetailSuccess(data)
                    }

                    // Load-more failures use the same showError as first loads, so this call gives
                    // the view no way to tell which request failed.
                    override fun onError(errorMsg: String) {
                        mView!!.showError(errorMsg)
                    }
                })
    }

}
