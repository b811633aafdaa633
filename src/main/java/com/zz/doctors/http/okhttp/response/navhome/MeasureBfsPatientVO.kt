/*
 * Holds one patient measurement: four Double readings, a measured time and unit as strings, and a
 * nested MeasureBfPatientResultsVO. Every field may be null.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBfsPatientVO(
    val chol: Double?,
    val hdlC: Double?,
    val ldlC: Double?,
    val measureBfPatientResultsVO: MeasureBfPatientResultsVO?,
    val measuredAt: String?,
    val measuredUnit: String?,
    val name: String?,
    val tg: Double?,
    val type: String?
)
