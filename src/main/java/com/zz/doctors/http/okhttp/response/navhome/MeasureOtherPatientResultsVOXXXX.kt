/*
 * Four nullable fields; any may be null, and resultInducementName has no fixed type.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureOtherPatientResultsVOXXXX(
    val measuredResult: String?,
    val otherResultInducement: String?,
    val resultInducementId: String?,
    val resultInducementName: Any?
)
