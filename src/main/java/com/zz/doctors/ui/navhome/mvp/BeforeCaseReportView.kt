/*
 * Receives the first page and later pages of past reports as separate callbacks.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResposePreviousReportList

interface BeforeCaseReportView : BaseMvpView {
    fun previousReportListSuccess(data: ResposePreviousReportList)

    fun onLoadMorepreviousReportListSuccess(data: ResposePreviousReportList)
}
