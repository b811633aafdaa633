/*
 * Groups nullable lists of alternative and standard exercises; either list may be absent.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class Exercise(
    val alternativeExercise: List<AlternativeExercise>?,
    val standardExercise: List<StandardExercise>?
)
