/*
 * Holds integer page counters for current, prev, next and last pages and the per-page size, with
 * total kept as a String.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class XueZPSIChangeDetailPaginateInfo(
    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
)
