/*
 * Callback contract through which MeatFoodDetailPresenter delivers a loaded food recommendation.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.ui.navhome.navdata.ResponseFoodRecommendGet

interface MeatFoodDetailView : BaseMvpView {
    fun foodsRecommendGetSuccess(data: ResponseFoodRecommendGet)
}
