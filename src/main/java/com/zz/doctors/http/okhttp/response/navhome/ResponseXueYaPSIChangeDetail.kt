/*
 * Pairs a list of follow records with the shared PaginateInfo type describing its page.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseXueYaPSIChangeDetail(
    val follow_list: List<XueYaFollow>,
    val paginate_info: PaginateInfo
)
