/*
 * Immutable record of three nullable strings plus resultInducementName typed Any?, needing type
 * checks.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureOtherPatientResultsVO(
    val measuredResult: String?,
    val otherResultInducement: String?,
    val resultInducementId: String?,
    val resultInducementName: Any?
)
