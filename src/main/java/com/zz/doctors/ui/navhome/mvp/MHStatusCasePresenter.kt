/*
 * Requests a patient's status index change detail from HomeApi.patientStatusIndexChangeDetail and
 * delivers the ResponseXueYaPSIChangeDetail to MHStatusCaseView. Both methods send the same
 * request type to the same endpoint under the same kind of loading dialog. They differ only in the
 * success callback, whose names mark one as the initial load and the other as load-more. Results
 * arrive through DataObserver, and neither error path reaches the view.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.DataObserver
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientStatusIndexChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueYaPSIChangeDetail
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class MHStatusCasePresenter : BasePresenter<MHStatusCaseView>() {

    /**
     * Passes the request object through unchanged, and the result goes to
     * patientStatusIndexChangeDetailSuccess.
     */
    fun patientStatus (requestPatientStatusIndexChangeDetail: RequestPatientStatusIndexChangeDetail){
        RxHttpUtils.createApi(HomeApi::class.java)
                .patientStatusIndexChangeDetail( requestPatientStatusIndexChangeDetail)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : DataObserver<ResponseXueYaPSIChangeDetail>(){
                    override fun onSuccess(data: ResponseXueYaPSIChangeDetail) {
                        mView!!.patientStatusIndexChangeDetailSuccess(data)
                    }

                    // Empty, so a failed request leaves the view without any callback or error
                    // message.
                    override fun onError(errorMsg: String) {

                    }
                })
    }
    /**
     * Same request path as patientStatus. The only difference is the target,
     * onLoadMorePatientStatusIndexChangeDetailSuccess, so how the extra data is merged is left to
     * the view.
     */
    fun onLoadpatientStatus(requestPatientStatusIndexChangeDetail: RequestPatientStatusIndexChangeDetail){
        RxHttpUtils.createApi(HomeApi::class.java)
                .patientStatusIndexChangeDetail( requestPatientStatusIndexChangeDetail)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : DataObserver<ResponseXueYaPSIChangeDetail>(){
                    override fun onSuccess(data: ResponseXueYaPSIChangeDetail) {
                     mView!!.onLoadMorePatientStatusIndexChangeDetailSuccess(data)
                    }

                    override fun onError(errorMsg: String) {

                    }
                })
    }

}
