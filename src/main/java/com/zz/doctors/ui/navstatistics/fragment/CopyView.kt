/*
 * Report callbacks have empty default bodies, so implementers override only those they use.
 */
package com.zz.doctors.ui.navstatistics.fragment

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.model.DataDoctorReportInfo

interface CopyView : BaseMvpView {


    fun doctorReportInfo(data: DataDoctorReportInfo){}

    fun doctorReportDownload(data: String){}

}
