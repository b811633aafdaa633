/*
 * Groups start and end date strings with an integer patient id.
 */
package com.zz.doctors.http.okhttp.request.navhome

data class RequestDetectionReport(
    val endDate: String,
    val patientId: Int,
    val startDate: String
)
