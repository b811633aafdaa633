/*
 * Data class pairing an integer page number with a page size for paged requests.
 */
package com.zz.doctors.http.okhttp.request

data class CommonPage2(
    val pageNum: Int,
    val pageSize: Int,
)
