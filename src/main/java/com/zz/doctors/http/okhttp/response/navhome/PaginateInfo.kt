/*
 * Same fields and types as PSICDPaginateInfo, but as a distinct type neither can be passed where
 * the other is expected.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class PaginateInfo(
    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
)
