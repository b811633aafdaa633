/*
 * Callbacks that a food recommendation screen implements to receive replacement lists, home food
 * data and clock-in case lists, and to learn that recipe updates and additions are done.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.ui.navhome.navdata.ResponseClockCaseList
import com.zz.doctors.ui.navhome.navdata.ResponseFoodsHomes
import com.zz.doctors.ui.navhome.navdata.ResponseFoodsReplaceList

interface NewFoodRecommendView : BaseMvpView {
    fun foodsReplaceListSuccess(data: ResponseFoodsReplaceList, mealType: Int, copies: Int)
    fun updateRecipeReplaceSuccess()
    fun getFoodsHomeSuccess(data: ResponseFoodsHomes)
    fun foodsRecommendAdd()
    fun foodsRecommendClockCaseListSuccess(data: ResponseClockCaseList)
}
