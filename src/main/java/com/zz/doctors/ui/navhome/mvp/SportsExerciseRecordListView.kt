/*
 * Callback contract through which a loaded exercise record list reaches its screen.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.ui.navhome.navdata.ResponseExerciseRecordList

interface  SportsExerciseRecordListView : BaseMvpView {
    fun exerciseDateRecordListSuccess(data: ResponseExerciseRecordList)
}
