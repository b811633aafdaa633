/*
 * Callbacks through which DoctorSuggestPresenter returns a fetched suggestion, plus the String
 * replies from adding or updating one.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetDoctorSuggest

interface DoctorSuggestView:BaseMvpView{
    //添加医生建议成功
    fun adddoctorSuggestSuccess(data:String)
    //修改医生建议成功
    fun updatedoctorSuggestSuccess(data:String)
    //获取医生建议信息
    fun getSuggestSuccess(data: ResponseGetDoctorSuggest)
}
