/*
 * Holds a title, a type and three counts, all nullable, so readers must handle null.
 */
package com.zz.doctors.ui.navhome.navdata

data class NonMeasure(
        val completeCount: Int?,
        val measuredCount: Int?,
        val title: String?,

        val totalCount: Int?,
        val type: String?
)
