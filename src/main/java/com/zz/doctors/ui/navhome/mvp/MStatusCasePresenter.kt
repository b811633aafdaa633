/*
 * Loads a patient's measurement collection. patientStatus sends a RequestpatientId to
 * HomeApi.patientStatus under a LoadingDialog built from mContext, and DataObserver routes the
 * ResponseQueryMeasureCollection to queryMeasureCollectionSuccess.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.DataObserver
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.request.navhome.RequestpatientId
import com.zz.doctors.http.okhttp.response.navhome.ResponseQueryMeasureCollection
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class MStatusCasePresenter : BasePresenter<MStatusCaseView>() {

    fun patientStatus(requestpatientId: RequestpatientId){
        RxHttpUtils.createApi(HomeApi::class.java)
                .patientStatus(requestpatientId)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : DataObserver<ResponseQueryMeasureCollection>(){
                    override fun onSuccess(data: ResponseQueryMeasureCollection) {
                        mView!!.queryMeasureCollectionSuccess(data)
                    }

                    // Empty, so a failed request produces no callback on MStatusCaseView.
                    override fun onError(errorMsg: String) {

                    }
                })
    }

}
