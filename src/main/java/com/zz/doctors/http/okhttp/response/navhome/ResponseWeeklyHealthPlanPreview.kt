/*
 * Holds an optional list of exercise previews together with an optional integer type.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseWeeklyHealthPlanPreview(
    val exercisePreview: List<ExercisePreview>?,
    val type: Int?
)
