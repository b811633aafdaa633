package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseBrokenLineGraph

interface SevenBloodPressureView : BaseMvpView {

    /**
     * Receives the line graph data requested by brokenLineGraph.
     */
    fun brokenLineGraphSuccess(data: ResponseBrokenLineGraph)

}
