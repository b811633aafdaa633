/*
 * Holds the result details attached to one measurement: a numeric result plus inducement ids and
 * names.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class OPSIChangeDetailMeasureOtherResultsVO(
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
