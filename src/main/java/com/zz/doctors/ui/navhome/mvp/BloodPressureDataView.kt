/*
 * Lists the callbacks for the blood pressure screen: dictionary values, the results of deleting
 * and editing, and a single day's data.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBpsData
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBpsEditResults
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureState

interface BloodPressureDataView : BaseMvpView {
    //字典值列表
    fun dictionaryValueByCodeSuccess(data: ResponseMeasureState)
    /**
     * The delete and edit-result callbacks carry the list position of the affected row.
     */
    fun measureBpsDeleteSuccess(position: Int)
    fun measureBpsEditSuccess()
    fun measureBpsEditResultsSuccess(position: Int, data: ResponseMeasureBpsEditResults)
    fun measureBpsDataSuccess(data: ResponseMeasureBpsData)
}
