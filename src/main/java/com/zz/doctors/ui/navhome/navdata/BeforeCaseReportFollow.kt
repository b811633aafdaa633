/*
 * Holds counts of normal and abnormal Bgs and Bps, two plan status codes, and start and end times
 * as strings.
 */
package com.zz.doctors.ui.navhome.navdata

data class BeforeCaseReportFollow(
    val abnormalBgs: Int,
    val abnormalBps: Int,
    val dietPlanStatus: Int,
    val endAt: String,
    val exercisePlanStatus: Int,
    val id: Int,
    val normalBgs: Int,
    val normalBps: Int,
    val startAt: String,
    val userId: Int
)
