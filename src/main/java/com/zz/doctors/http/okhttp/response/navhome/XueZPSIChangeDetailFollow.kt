/*
 * Holds one measurement record with Double chol, hdlC, ldlC and tg values, which are read against
 * the measuredUnit string.
 */
package com.zz.doctors.http.okhttp.response.navhome

/**
 * eventAppId is typed Any, so it accepts whatever value shape is assigned, unlike the Int
 * eventAppId in XueYaFollow.
 */
data class XueZPSIChangeDetailFollow(
    val chol: Double,
    val equipmentName: String,
    val equipmentNo: String,
    val eventAppId: Any,
    val eventMode: Int,
    val hdlC: Double,
    val id: String,
    val ldlC: Double,
    val measureBfResultsVO: MeasureBfResultsVO,
    val measuredAt: String,
    val measuredUnit: String,
    val tg: Double,
    val userId: String
)
