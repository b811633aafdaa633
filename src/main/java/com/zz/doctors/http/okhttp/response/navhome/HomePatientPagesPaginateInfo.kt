/*
 * Page counters for a result; total is a String, unlike the Int fields.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class HomePatientPagesPaginateInfo(

    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
)
