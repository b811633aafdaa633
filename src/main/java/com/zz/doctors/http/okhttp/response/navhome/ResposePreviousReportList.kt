package com.zz.doctors.http.okhttp.response.navhome

/**
 * 获取患者以往报告列表
 */

data class ResposePreviousReportList(
    val follow_list: List<PreviousReportListFollow>,
    val paginate_info: PreviousReportListPaginateInfo
)
