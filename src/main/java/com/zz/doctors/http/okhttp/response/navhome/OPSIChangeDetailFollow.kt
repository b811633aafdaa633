/*
 * Holds one measurement record (device, timestamps, measured value and unit) plus a nested object
 * of further result details.
 */
package com.zz.doctors.http.okhttp.response.navhome

/**
 * The fields typed Any have no declared shape, so code reading them must check their runtime type
 * first.
 */
data class OPSIChangeDetailFollow(
    val createdAt: String,
    val deletedAt: Any,
    val equipmentName: String,
    val equipmentNo: String,
    val eventAppId: Int,
    val eventMode: Int,
    val id: String,
    val measureOtherResultsVO: OPSIChangeDetailMeasureOtherResultsVO,
    val measuredAt: String,
    val measuredName: Any,
    val measuredType: Int,
    val measuredUnit: String,
    val measuredValue: String,
    val updatedAt: String,
    val userId: String
)
