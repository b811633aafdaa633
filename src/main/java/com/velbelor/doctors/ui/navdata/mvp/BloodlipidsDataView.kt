/*
 * Callbacks for blood lipid data: one delivers fetched measurements, the other gives the list
 * position of a deleted entry.
 */
package com.velbelor.doctors.ui.navdata.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBfsData

interface BloodlipidsDataView : BaseMvpView {
    fun measureBfsDataSuccess(data: ResponseMeasureBfsData)
    fun measureBfsDeleteSuccess(position: Int)
}
