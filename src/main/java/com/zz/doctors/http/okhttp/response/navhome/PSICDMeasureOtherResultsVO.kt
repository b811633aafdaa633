/*
 * Immutable data class of the details nested in PSICDDetailFollow; its id and userId are Int,
 * while the parent's are String.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class PSICDMeasureOtherResultsVO(
    val goal: Any,
    val id: Int,
    val measureId: Int,
    val measuredResult: Int,
    val notification1: Any,
    val notification2: Any,
    val otherResultInducement: String,
    val resultInducementId: String,
    val resultInducementName: Any,
    val userId: Int
)
