/*
 * Holds one measurement record as immutable values: equipment identifiers, string timestamps,
 * integer sbp, dbp and pulse, and a nested MeasureBpResultsVO.
 */
package com.zz.doctors.http.okhttp.response.navhome

/**
 * Generated equals compares every field, including the nested result object.
 */
data class XueYaFollow(
    val createdAt: String,
    val dbp: Int,
    val equipmentName: String,
    val equipmentNo: String,
    val eventAppId: Int,
    val eventMode: Int,
    val id: String,
    val measureBpResultsVO: MeasureBpResultsVO,
    val measuredAt: String,
    val pulse: Int,
    val sbp: Int,
    val updatedAt: String,
    val userId: String
)
