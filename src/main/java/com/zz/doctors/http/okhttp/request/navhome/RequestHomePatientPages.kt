/*
 * Its paging fields are strings, unlike the Int paging fields in sibling requests.
 */
package com.zz.doctors.http.okhttp.request.navhome

data class RequestHomePatientPages(
    val pageNum: String,
    val pageSize: String,
    val patientName: String,
    val resultAlarm: String
)
