package com.zz.doctors.http.okhttp.response.navhome

/**
 *  获取首页患者分页列表
 */

data class ResposneHomePatientPages(
    val follow_list: List<HomePatientPagesFollow>,
    val paginate_info: HomePatientPagesPaginateInfo
)
