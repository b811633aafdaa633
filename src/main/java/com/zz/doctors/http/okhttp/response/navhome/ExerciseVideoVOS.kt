/*
 * Describes one exercise video from a response; only isSelected is var, so the selection can
 * change in place.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class ExerciseVideoVOS(
    val coverUrl: String,
    val edition: String,
    val id: String,
    val intensity: String,
    val name: String,
    val sort: String,
    val tag: String,
    val videoLength: String,
    var isSelected: Boolean
) : Serializable
