/*
 * Holds four nullable fields; resultInducementName is Any?, so readers must check its type first.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureOtherPatientResultsVOXX(
    val measuredResult: String?,
    val otherResultInducement: String?,
    val resultInducementId: String?,
    val resultInducementName: Any?
)
