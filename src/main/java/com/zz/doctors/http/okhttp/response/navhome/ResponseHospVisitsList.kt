/*
 * Holds one page of visit follow records together with the paging info for that page.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class ResponseHospVisitsList(
    val follow_list: List<ResponseHospVisitsFollow>,
    val paginate_info: ResponseHospVisitsPaginateInfo
) : Serializable
