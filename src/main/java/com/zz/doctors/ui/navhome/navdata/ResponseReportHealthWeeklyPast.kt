/*
 * Pairs a list of BeforeCaseReportFollow entries with their pagination info.
 */
package com.zz.doctors.ui.navhome.navdata

data class ResponseReportHealthWeeklyPast(
    val follow_list: List<BeforeCaseReportFollow>,
    val paginate_info: PaginateInfo
)
