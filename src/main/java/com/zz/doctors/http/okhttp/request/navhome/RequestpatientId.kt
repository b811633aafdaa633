/*
 * Request body pairing a patient id with page number and page size.
 */
package com.zz.doctors.http.okhttp.request.navhome

data class RequestpatientId(
    val pageNum: Int,
    val pageSize: Int,
    val patientId: Int
)
