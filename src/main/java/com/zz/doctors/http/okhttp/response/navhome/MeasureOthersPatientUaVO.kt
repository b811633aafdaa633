/*
 * Same shape as MeasureOthersPatientHbalcVO, but nests MeasureOtherPatientResultsVOXXX; all seven
 * fields may be null.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureOthersPatientUaVO(
    val measureOtherPatientResultsVO: MeasureOtherPatientResultsVOXXX?,
    val measuredAt: String?,
    val measuredDisplayUnit: Any?,
    val measuredName: String?,
    val measuredType: String?,
    val measuredUnit: String?,
    val measuredValue: String?
)
