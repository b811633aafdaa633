/*
 * Same four nullable fields as MeasureOtherPatientResultsVO, but a separate type, so instances
 * never compare equal.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureOtherPatientResultsVOX(
    val measuredResult: String?,
    val otherResultInducement: String?,
    val resultInducementId: String?,
    val resultInducementName: Any?
)
