/*
 * Presenter for a food recommendation screen. getFoodsHome requests the home food data for a date
 * and an id from HealthApi and hands the parsed result to the view's getFoodsHomeSuccess.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HealthApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.ui.navhome.navdata.FoodReplaceDetails
import com.zz.doctors.ui.navhome.navdata.RequestFoodRecommendAdd
import com.zz.doctors.ui.navhome.navdata.RequestGetFoodsHome
import com.zz.doctors.ui.navhome.navdata.ResponseFoodsHomes

import java.util.ArrayList

class NewFoodRecommendPresenter : BasePresenter<NewFoodRecommendView>() {
    fun foodsReplaceList(mealType: Int, date: String, copies: Int) {

    }

    fun updateRecipeReplace(foodReplaceDetails: ArrayList<FoodReplaceDetails>) {

    }

    fun foodsRecommendGet(id: Int) {

    }

    /**
     * Unpacks the request object into its date and its id as a string, since the API call takes
     * them as separate arguments; for example an id of 7 is sent as "7".
     */
    fun getFoodsHome(requestGetFoodsHome: RequestGetFoodsHome) {
        RxHttpUtils.createApi(HealthApi::class.java)
            .getFoodsHome(requestGetFoodsHome.date, requestGetFoodsHome.id.toString())
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(mContext, "正在加载中...")
                )
            )
            .subscribe(object : BaseDataObservers<ResponseFoodsHomes>() {
                // Forwards the parsed ResponseFoodsHomes unchanged; the non-null assertion throws
                // if mView is null at this point.
                override fun onSuccess(data: ResponseFoodsHomes) {
                    mView!!.getFoodsHomeSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }

            })
    }

    fun foodsRecommendAdd(recommendAdd: RequestFoodRecommendAdd) {

    }

    fun foodsRecommendClockCaseList(date: String) {

    }
}
