/*
 * Carries one video exercise's details, where every field, including exerciseId, exerciseLength
 * and sort, is a nullable String.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class VideoExerciseSubVO(
    val coverUrl: String?,
    val edition: String?,
    val exerciseId: String?,
    val exerciseLength: String?,
    val exerciseUrl: String?,
    val intensity: String?,
    val name: String?,
    val sort: String?,
    val subId: String?,
    val tag: String?,
    val type: String?
)
