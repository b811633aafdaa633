/*
 * Carries weekly health plan suggestion texts; four fields are declared nullable, while the five
 * suggestion strings are not.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseWeeklyHealthPlan(
    val defaultEdition: Int?,
    val exerciseSuggest: String,
    val foodSuggest: String,
    val highIntensityExercise: String?,
    val illnessLabelText: String?,
    val measureBfsSuggest: String,
    val measureBgsSuggest: String,
    val measureBpsSuggest: String,
    val moderateIntensityExercise: String?
)
