/*
 * Callbacks for other measurement data: one delivers fetched records, the other gives the list
 * position of a deleted entry.
 */
package com.velbelor.doctors.ui.navdata.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureOtherData

interface OtherDataView : BaseMvpView {
    fun measureOtherDataSuccess(data: ResponseMeasureOtherData)
    fun measureOthersDeleteSuccess(position: Int)
}
