/*
 * Carries one exercise record: paired before and after readings of blood glucose, blood pressure,
 * heart rate and pulse, plus an RPE score with its config object.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

/**
 * Only ischeck is a var, so a list row's selected state can be toggled in place while every other
 * field stays fixed.
 */
data class ExerciseRecordsResultVOS(
    val bgsAfter: Double,
    val bgsBefore: Double,
    val dbpAfter: Int,
    val dbpBefore: Int,
    val exerciseId: Int,//运动id
    val exerciseTime: Int,//运动时长
    val exerciseType: Int,//运动记录
    val exerciseVideoAndTextTime: Any,//运动录入时长
    val exerciseVideoAndTextName: String,//运动录入名称
    val heartRateAfter: Int,
    val heartRateBefore: Int,
    val id: Int,//运动记录id
    val pulseAfter: Int,
    val pulseBefore: Int,
    val rpe: Int,
    val rpeConfigVO: RpeConfigVOs,
    val sbpAfter: Int,
    val sbpBefore: Int,
    val userId: Any,
    val weekHealthPlanId: Any,
    var ischeck: Boolean, //是否选中
) : Serializable
