/*
 * Has the same shape as MeasureOthersPatientBmiVO, but its nested result is of type
 * MeasureOtherPatientResultsVOX.
 */
package com.zz.doctors.http.okhttp.response.navhome

/**
 * measuredValue and measuredAt are strings, so they must be parsed before any numeric or time use.
 */
data class MeasureOthersPatientEGfrVO(
    val measureOtherPatientResultsVO: MeasureOtherPatientResultsVOX?,
    val measuredAt: String?,
    val measuredDisplayUnit: Any?,
    val measuredName: String?,
    val measuredType: String?,
    val measuredUnit: String?,
    val measuredValue: String?
)
