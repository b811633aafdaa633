/*
 * Matches MeasureBgResultsVO field for field, except that userId is an Int here rather than a
 * String; every property is non-null.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBpResultsVO(
    val goal: Any,
    val id: Int,
    val measureId: Int,
    val measuredResult: Int,
    val notification1: Any,
    val notification2: Any,
    val otherResultInducement: String,
    val resultInducementId: String,
    val resultInducementName: String,
    val userId: Int
)
