/*
 * Holds breakfast, lunch and dinner integers that share one unit string; nothing is nullable.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class DietStatistic(
    val breakfast: Int,
    val dinner: Int,
    val lunch: Int,
    val unit: String,
) : Serializable
