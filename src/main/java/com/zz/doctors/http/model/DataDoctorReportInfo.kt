/*
 * Report counts and percentages; only unmeasured is nullable, while the rest default to zero.
 */
package com.zz.doctors.http.model

class DataDoctorReportInfo {
    var unmeasured: Int? = null
    var measuredPercent: Double = 0.0
    var normalPercent: Double = 0.0
    var measured:Int=0
    var normal:Int=0
    var abnormal:Int=0
}
