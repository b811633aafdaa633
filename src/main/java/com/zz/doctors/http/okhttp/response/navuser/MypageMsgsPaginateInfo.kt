/*
 * Same paging fields as HospPagePaginateInfo, with total again a String, but the two types cannot
 * be used in place of each other.
 */
package com.zz.doctors.http.okhttp.response.navuser

data class MypageMsgsPaginateInfo(
    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
)
