/*
 * Holds one page of follow records together with the pagination details for that page.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseXueTangPSIChangeDetail(
    val follow_list: List<XueTangPSIChangeDetailFollow>,
    val paginate_info: XueTangPSIChangeDetailPaginateInfo
)
