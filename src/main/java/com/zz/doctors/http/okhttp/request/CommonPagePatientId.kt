/*
 * Carries the integer page number, page size and user id together as one value.
 */
package com.zz.doctors.http.okhttp.request

data class CommonPagePatientId(
    val pageNum: Int,
    val pageSize: Int,
    val userId: Int,
)
