/*
 * Holds breakfast, lunch and dinner Int values that all share one unit string.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

data class DietStatistic(
    val breakfast: Int,
    val dinner: Int,
    val lunch: Int,
    val unit: String
) : Serializable
