/*
 * Holds one measured result record, linked to a user and a measure by id strings, with the result
 * as an Int. The goal and both notification fields are typed Any, so callers must check their
 * runtime type before using them.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBfResultsVO(
    val goal: Any,
    val id: String,
    val measureId: String,
    val measuredResult: Int,
    val notification1: Any,
    val notification2: Any,
    val otherResultInducement: String,
    val resultInducementId: String,
    val resultInducementName: String,
    val userId: String
)
