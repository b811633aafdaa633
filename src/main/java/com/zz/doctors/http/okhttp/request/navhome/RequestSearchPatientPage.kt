/*
 * Holds the same four string fields as RequestHomePatientPages, but in a different constructor
 * order.
 */
package com.zz.doctors.http.okhttp.request.navhome

data class RequestSearchPatientPage(
    val resultAlarm: String,
    val pageSize: String,
    val pageNum: String,
    val patientName: String
)
