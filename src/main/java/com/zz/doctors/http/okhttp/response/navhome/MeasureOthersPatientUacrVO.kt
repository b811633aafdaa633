/*
 * Mirrors the other MeasureOthersPatient records, differing only in its nested type,
 * MeasureOtherPatientResultsVOXXXX; all fields are nullable.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureOthersPatientUacrVO(
    val measureOtherPatientResultsVO: MeasureOtherPatientResultsVOXXXX?,
    val measuredAt: String?,
    val measuredDisplayUnit: Any?,
    val measuredName: String?,
    val measuredType: String?,
    val measuredUnit: String?,
    val measuredValue: String?
)
