/*
 * Carries one measurement reading with its nested patient result, and every field may be null.
 */
package com.zz.doctors.http.okhttp.response.navhome

/**
 * Unlike MeasureOtherResultsVO, it does not implement Serializable.
 */
data class MeasureOthersPatientBmiVO(
    val measureOtherPatientResultsVO: MeasureOtherPatientResultsVO?,
    val measuredAt: String?,
    val measuredDisplayUnit: Any?,
    val measuredName: String?,
    val measuredType: String?,
    val measuredUnit: String?,
    val measuredValue: String?
)
