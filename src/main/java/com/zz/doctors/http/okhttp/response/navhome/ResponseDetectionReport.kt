/*
 * Carries one detection report as immutable values; most fields are typed Any, so callers must
 * cast them before use.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseDetectionReport(
    val bgsLineChart: Any,
    val bpsLineChart: Any,
    val doctorAdvice: Any,
    val drugHistoryList: Any,
    val endDate: String,
    val exerciseMessage: Any,
    val result: Int,
    val startDate: String,
    val statusTitle: String,
    val weekReport: Any,
    val weekReportId: Any
)
