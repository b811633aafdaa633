/*
 * Holds paging numbers for a list response; total is a String, while the other counters are Int.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class OPSIChangeDetailPaginateInfo(
    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
)
