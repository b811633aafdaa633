/*
 * Each property is a non-null val; goal and both notification fields are typed Any, so any
 * non-null value fits them.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBgResultsVO(
    val goal: Any,
    val id: Int,
    val measureId: Int,
    val measuredResult: Int,
    val notification1: Any,
    val notification2: Any,
    val otherResultInducement: String,
    val resultInducementId: String,
    val resultInducementName: String,
    val userId: String
)
