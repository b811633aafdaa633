/*
 * Carries a list of dates, a list of minutes and one shared unit string, all serializable
 * together.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

data class ExerciseStatistic(
    val date: MutableList<String>,
    val minutes: MutableList<Int>,
    val unit: String,
) : Serializable
