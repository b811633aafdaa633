/*
 * Pairs one page of follow entries with that page's pagination details.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponsePatientStatusIndexChangeDetail(
    val follow_list: List<PSICDDetailFollow>,
    val paginate_info: PSICDPaginateInfo
)
