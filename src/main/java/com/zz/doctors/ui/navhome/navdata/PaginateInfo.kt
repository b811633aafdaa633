package com.zz.doctors.ui.navhome.navdata

/**
 * Total count arrives as a String, unlike the Int page indices; parse it before doing arithmetic.
 */
data class PaginateInfo(
    val current: Int, //当前页面索引
    val last: Int, //最后一页索引
    val next: Int, //下一页索引
    val per: Int, // 每页条数
    val prev: Int, //上一页索引
    val total: String //总条数
)
