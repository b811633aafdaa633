/*
 * Holds one page of patient search results together with its paging details.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseSearchPatientPage(
    val follow_list: List<SearchPatientPageFollow>,
    val paginate_info: SearchPatientPagePaginateInfo
)
