/*
 * Holds one measurement record with nested results; every field is nullable, and
 * measuredDisplayUnit is untyped Any.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureOthersPatientHbalcVO(
    val measureOtherPatientResultsVO: MeasureOtherPatientResultsVOXX?,
    val measuredAt: String?,
    val measuredDisplayUnit: Any?,
    val measuredName: String?,
    val measuredType: String?,
    val measuredUnit: String?,
    val measuredValue: String?
)
