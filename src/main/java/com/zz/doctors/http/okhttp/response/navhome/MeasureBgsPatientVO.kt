/*
 * Pairs an optional MeasureBgPatientResultsVO with a measured value, its unit, type and time;
 * every property is nullable.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBgsPatientVO(
    val measureBgPatientResultsVO: MeasureBgPatientResultsVO?,
    val measuredAt: String?,
    val measuredType: String?,
    val measuredUnit: String?,
    val measuredValue: Double?,
    val name: String?,
    val type: String?
)
