/*
 * Immutable record with every field nullable, including nested MeasureBpPatientResultsVO;
 * data-class equality compares all seven fields.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBpsPatientVO(
    val dbp: String?,
    val measureBpPatientResultsVO: MeasureBpPatientResultsVO?,
    val measuredAt: String?,
    val name: String?,
    val pulse: String?,
    val sbp: String?,
    val type: String?
)
