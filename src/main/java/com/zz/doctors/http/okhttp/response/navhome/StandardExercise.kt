/*
 * Holds one exercise entry: isSelected is mutable and every other field is nullable.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class StandardExercise(
    var isSelected: Boolean,
    val coverUrl: String?,
    val exerciseLength: Int?,
    val id: Int?,
    val name: String?,
    val type: Int?
)
