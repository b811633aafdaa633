package com.zz.doctors.http.okhttp.response.navhome

/**
 * 搜索患者
 * [SearchPatientPage] 页信息
 */
data class SearchPatientPagePaginateInfo(
    val current: Int,
    val last: Int,
    val next: Int,
    val per: Int,
    val prev: Int,
    val total: String
)
