package com.zz.doctors.ui.navhome.navdata

/**
 * This is the nullable form of PaginateInfo, used by ResponseAdvice, so null-check each field
 * before use.
 */
data class PaginateInfo3(
    val current: Int?, //当前页面索引
    val last: Int?, //最后一页索引
    val next: Int?, //下一页索引
    val per: Int?, // 每页条数
    val prev: Int?, //上一页索引
    val total: String? //总条数
)
