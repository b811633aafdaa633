/*
 * Holds one weekly health report: reading counts, plan statuses and nested statistics.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

/**
 * Java serialization of this object fails unless each nested statistic type is also Serializable.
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
): Serializable
