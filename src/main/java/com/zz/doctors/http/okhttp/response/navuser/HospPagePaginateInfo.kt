/*
 * Holds paging numbers for a result page; total is kept as a String while the others are Int.
 */
package com.zz.doctors.http.okhttp.response.navuser

data class HospPagePaginateInfo(
    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
)
