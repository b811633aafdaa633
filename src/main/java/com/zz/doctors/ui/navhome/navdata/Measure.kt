/*
 * Measurement counts and labels; Serializable, and only totalCount can be reassigned after
 * construction.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

data class Measure(
    val completeCount: Int?,
    val measuredCount: Int?,
    val title: String?,
    var totalCount: Int,
    val type: String?
) : Serializable
