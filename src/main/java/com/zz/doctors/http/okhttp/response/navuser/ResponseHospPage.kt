/*
 * Bundles a list of follow entries with their pagination info.
 */
package com.zz.doctors.http.okhttp.response.navuser

data class ResponseHospPage(val follow_list: List<HospPageFollow>, val paginate_info: HospPagePaginateInfo)
