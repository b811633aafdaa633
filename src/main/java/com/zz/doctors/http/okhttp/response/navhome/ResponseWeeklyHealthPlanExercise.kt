/*
 * Groups exercise content into two non-nullable lists, one of text items and one of video items.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseWeeklyHealthPlanExercise(
    val exerciseTextVOS: List<ExerciseTextVOS>,
    val exerciseVideoVOS: List<ExerciseVideoVOS>
)
