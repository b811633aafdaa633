/*
 * Holds one measurement record: equipment name and number, event codes, timestamps as strings, a
 * Double measuredValue with its unit, and a nested measureBgResultsVO.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class XueTangPSIChangeDetailFollow(
    val createdAt: String,
    val equipmentName: String,
    val equipmentNo: String,
    val eventAppId: Int,
    val eventMode: Int,
    val id: Int,
    val measureBgResultsVO: MeasureBgResultsVO,
    val measuredAt: String,
    val measuredId: String,
    val measuredType: String,
    val measuredUnit: String,
    val measuredValue: Double,
    val updatedAt: String,
    val userId: String
)
