/*
 * Loads, creates and updates a doctor suggestion through HomeApi. Each call builds a fresh API
 * proxy, runs the request through Transformer.switchSchedulers with a new LoadingDialog made from
 * mContext, and forwards the result to DoctorSuggestView. A fetch yields a
 * ResponseGetDoctorSuggest, while add and update both yield a plain String. The three calls share
 * no state and need no order, and every onError here is empty, so a failed request gives the view
 * no callback.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navhome.RequestAdddoctorSuggest
import com.zz.doctors.http.okhttp.request.navhome.RequestUpdatedoctorSuggest
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetDoctorSuggest
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class DoctorSuggestPresenter :BasePresenter<DoctorSuggestView>(){

    /**
     * Fetches one suggestion by its id and passes it to getSuggestSuccess.
     */
    fun getDoctorSuggest(doctorSuggestId:Int){
        RxHttpUtils.createApi(HomeApi::class.java)
                .getDoctorSuggest(doctorSuggestId)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : BaseDataObservers<ResponseGetDoctorSuggest>(){
                    override fun onSuccess(data: ResponseGetDoctorSuggest) {
                        mView!!.getSuggestSuccess(data)
                    }
                    // Left empty, so a failed fetch shows nothing on the view.
                    override fun onError(errorMsg:String) {
                    }
                })
    }
    /**
     * Posts the RequestAdddoctorSuggest and forwards the String reply unchanged to
     * adddoctorSuggestSuccess.
     */
    fun addDoctorSuggest(requestAdddoctorSuggest:RequestAdddoctorSuggest){
        RxHttpUtils.createApi(HomeApi::class.java)
                .addDoctorSuggest(requestAdddoctorSuggest)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : BaseDataObservers<String>(){
                    override fun onSuccess(data: String) {
                        mView!!.adddoctorSuggestSuccess(data)
                    }
                    override fun onError(errorMsg:String) {
                    }
                })
    }
    /**
     * Same pattern as the add call, but it goes through HomeApi.upDatedoctorSuggest and the reply
     * reaches updatedoctorSuggestSuccess.
     */
    fun updatedoctorSuggest(requestUpdatedoctorSuggest:RequestUpdatedoctorSuggest){

        RxHttpUtils.createApi(HomeApi::class.java)
                .upDatedoctorSuggest(requestUpdatedoctorSuggest)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext,"正在加载中...")))
                .subscribe(object : BaseDataObservers<String>(){
                    override fun onSuccess(data: String) {
                        mView!!.updatedoctorSuggestSuccess(data)
                    }
                    override fun onError(errorMsg:String) {
                    }
                })
    }
}
