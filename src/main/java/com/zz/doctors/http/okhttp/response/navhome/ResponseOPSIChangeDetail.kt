/*
 * Pairs one page of OPSI follow records with its paging info; unlike the visits list, not
 * Serializable.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseOPSIChangeDetail(
    val follow_list: List<OPSIChangeDetailFollow>,
    val paginate_info: OPSIChangeDetailPaginateInfo
)
