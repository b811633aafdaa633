/*
 * Paging numbers and page size for a follow list.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class ResponseHospVisitsPaginateInfo(
    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
) : Serializable
