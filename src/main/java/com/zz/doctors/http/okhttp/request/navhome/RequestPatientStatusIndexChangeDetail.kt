/*
 * Adds a string type field to integer paging fields and a patient id.
 */
package com.zz.doctors.http.okhttp.request.navhome

data class RequestPatientStatusIndexChangeDetail(
    val pageNum: Int,
    val pageSize: Int,
    val patientId: Int,
    val type: String
)
