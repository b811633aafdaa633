/*
 * Holds one measurement record as an immutable data class, with its extra result details nested in
 * a PSICDMeasureOtherResultsVO; fields typed Any take any non-null value.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class PSICDDetailFollow(
    val createdAt: String,
    val deletedAt: Any,
    val equipmentName: String,
    val equipmentNo: String,
    val eventAppId: Int,
    val eventMode: Int,
    val id: String,
    val measureOtherResultsVO: PSICDMeasureOtherResultsVO,
    val measuredAt: String,
    val measuredName: Any,
    val measuredType: Int,
    val measuredUnit: String,
    val measuredValue: String,
    val updatedAt: String,
    val userId: String
)
