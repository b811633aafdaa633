/*
 * Carries one measurement record; measuredValue is a list, so one reading may hold several string
 * values.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseQueryMeasureCollectionItem(
    val measuredAt: String,
    val measuredStatus: String,
    val measuredUnit: String,
    val measuredValue: List<String>,
    val name: String,
    val sort: Int,
    val type: Int
)
