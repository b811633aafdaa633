/*
 * Paging values for a report list; only total is a String.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class PreviousReportListPaginateInfo(
    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
)
