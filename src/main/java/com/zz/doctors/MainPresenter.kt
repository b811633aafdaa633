/*
 * Builds each request through RxHttpUtils.createApi on CommonApi or HomeApi, applies
 * Transformer.switchSchedulers and subscribes with a BaseDataObservers whose callbacks reach the
 * view through mView. checkApp runs without a loading dialog, while eventLoginAdd and
 * isOpenConsult pass a LoadingDialog built from mContext. The three methods are independent of
 * each other, so the activity can call them in any order.
 */
package com.zz.doctors

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.ktrequest.RequestMyBluetooth
import com.zz.doctors.http.model.ResponseMyBluetooth
import com.zz.doctors.http.okhttp.api.CommonApi
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.CheckApp
import com.zz.doctors.http.okhttp.response.ResponseCheckApp
import com.zz.doctors.http.okhttp.widget.LoadingDialog

/**
 * Runs the main-screen requests and forwards successful results to MainView. Request errors are
 * dropped without calling the view, except the consult flag's, which goes to showError.
 */
class MainPresenter : BasePresenter<MainView>() {

    fun checkApp(app: CheckApp){
        RxHttpUtils.createApi(CommonApi::class.java)
            .checkApp(app)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : BaseDataObservers<ResponseCheckApp>(){
                override fun onSuccess(data: ResponseCheckApp) {
                    mView!!.checkAppSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }

            })

    }

    fun eventLoginAdd() {
        // Both outcomes are ignored, so nothing on screen depends on this request.
        RxHttpUtils.createApi(HomeApi::class.java).eventLoginAdd()
            .compose(Transformer.switchSchedulers(LoadingDialog( mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>(){

                override fun onError(errorMsg: String) {

                }

                override fun onSuccess(data: String) {

                }

            })
    }

    fun isOpenConsult(requestMyBluetooth: RequestMyBluetooth){
        // The bluetooth endpoint's response carries the consult flag; routing its error to
        // showError means the activity still builds its pages when this call fails.
        RxHttpUtils.createApi(HomeApi::class.java).bluetooth(requestMyBluetooth)
            .compose(Transformer.switchSchedulers(LoadingDialog( mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<ResponseMyBluetooth>(){
                override fun onSuccess(data: ResponseMyBluetooth) {
                    mView!!.isOpenConsult(data)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }

            })
    }
}
