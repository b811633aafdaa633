/*
 * Declares the callbacks a presenter uses to return blood-sugar measurement data, edit and delete
 * results, and dictionary values by code. The edit and delete callbacks carry an Int position
 * alongside the result.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBgsData
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBgsEditResults
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureState

interface BloodsugarDataView:BaseMvpView{
    /**
     * 获取血糖检测数据
     */
    fun measureBgsDataSuccess(data: ResponseMeasureBgsData)
    /**
     * 血糖数据修改
     */
    fun measureBgsEditResultsSuccess(position:Int,data: ResponseMeasureBgsEditResults)
    /**
     * 血糖数据删除
     */
    fun measureBgsDeleteSuccess(position: Int)
    /**
     * 获取数据字典编码
     */
    fun dictionaryValueByCodeSuccess(data: ResponseMeasureState)
}
