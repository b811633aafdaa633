/*
 * Holds one previous-report record; every field is nullable, so a missing value is null rather
 * than a default.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class PreviousReportListFollow(
    val abnormalBgs: Int?,
    val abnormalBps: Int?,
    val dietPlanStatus: Int?,
    val endAt: String?,
    val exercisePlanStatus: Int?,
    val id: Int?,
    val normalBgs: Int?,
    val normalBps: Int?,
    val startAt: String?,
    val userId: Int?
)
