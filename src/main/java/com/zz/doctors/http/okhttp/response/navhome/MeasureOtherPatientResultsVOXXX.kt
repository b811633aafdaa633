/*
 * Immutable record whose equals and hashCode cover all four nullable fields, including untyped
 * resultInducementName.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureOtherPatientResultsVOXXX(
    val measuredResult: String?,
    val otherResultInducement: String?,
    val resultInducementId: String?,
    val resultInducementName: Any?
)
