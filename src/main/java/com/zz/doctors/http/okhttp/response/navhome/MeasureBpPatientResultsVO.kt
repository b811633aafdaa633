/*
 * Holds the sbp, dbp and overall result strings, each of which may be null.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBpPatientResultsVO(
    val dbpResult: String?,
    val measuredResult: String?,
    val sbpResult: String?
)
