/*
 * Bundles three status objects, two Measure lists, a patient count and a date range; every
 * property is nullable, so readers must null-check each.
 */
package com.zz.doctors.ui.navhome.navdata

data class ResponseOverview(
    val bfStatusVO: BfStatusVO?,
    val bgStatusVO: BgStatusVO?,
    val bpStatusVO: BpStatusVO?,
    val endDate: String?,
    val measureList: List<Measure>?,
    val nonMeasureList: List<Measure>?,
    val patientCount: Int?,
    val pendingVO: PendingVO?,
    val startDate: String?
)
