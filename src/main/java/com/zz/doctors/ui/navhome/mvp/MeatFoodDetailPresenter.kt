/*
 * Loads one food recommendation by id through HealthApi and passes it to the attached
 * MeatFoodDetailView, while a failure message is shown as a short Toast on mContext instead of
 * reaching the view.
 */
package com.zz.doctors.ui.navhome.mvp

import android.widget.Toast
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HealthApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.ui.navhome.navdata.ResponseFoodRecommendGet

class MeatFoodDetailPresenter : BasePresenter<MeatFoodDetailView>() {
    fun foodsRecommendGet(id: Int) {
        // A new HealthApi proxy is built on each call, and the request is composed with
        // Transformer.switchSchedulers, given a LoadingDialog on mContext, before subscribing, so
        // this relies on mContext being available when the method is called.
        RxHttpUtils.createApi(HealthApi::class.java)
            .foodsRecommendGet(id)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(mContext, "正在加载中...")
                )
            )
            .subscribe(object : BaseDataObservers<ResponseFoodRecommendGet>() {
                override fun onSuccess(data: ResponseFoodRecommendGet) {
                    // The non-null assertion throws if mView is null when the response arrives.
                    mView!!.foodsRecommendGetSuccess(data)
                }

                override fun onError(errorMsg: String) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show()
                }

            })
    }
}
