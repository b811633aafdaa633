/*
 * Takes the line-graph blood sugar data once it has loaded.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.RespouseBgsBrokenLineGraph

interface BloodSugarView : BaseMvpView {
    //血糖数据
    fun bgsBrokenLineGraphSuccess(data: RespouseBgsBrokenLineGraph)
}
