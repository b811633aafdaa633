/*
 * Holds one user's weekly health report for the startAt to endAt span, with normal and abnormal
 * glucose and pressure counts.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

/**
 * Java serialization of a report succeeds only if every nested statistic object is also
 * serializable.
 */
data class ResponseReportHealthWeeklyInfo(
    val abnormalBgs: Int,
    val abnormalBps: Int,
    val dietPlanStatus: Int,
    val dietStatistic: DietStatistic,
    val endAt: String,
    val exercisePlanStatus: Int,
    val exerciseStatistic: ExerciseStatistic,
    val id: Int,
    val measureStatistic: MeasureStatistic,
    val medicineStatistic: MedicineStatistic,
    val normalBgs: Int,
    val normalBps: Int,
    val startAt: String,
    val userId: Int
) : Serializable
