/*
 * Pairs a list of follow records with its own pagination info type for that page.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseXueZPSIChangeDetail(
    val follow_list: List<XueZPSIChangeDetailFollow>,
    val paginate_info: XueZPSIChangeDetailPaginateInfo
)
