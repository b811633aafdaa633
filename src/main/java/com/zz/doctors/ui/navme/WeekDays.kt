/*
 * Immutable pair of time and weekday strings, compared by value as a data class.
 */
package com.zz.doctors.ui.navme

data class WeekDays(
    val time:String,
    val weekday:String
)
