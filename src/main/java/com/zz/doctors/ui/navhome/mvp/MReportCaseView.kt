/*
 * Single callback through which MReportCasePresenter delivers the ResponseDetectionReport it
 * fetched.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseDetectionReport

interface MReportCaseView:BaseMvpView{
    /**
     * 获取监测报告
     */
    fun selectMonitoringReportListSuccess(data: ResponseDetectionReport)
}
