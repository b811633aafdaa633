/*
 * Wraps a single integer patient id as an immutable data class.
 */
package com.zz.doctors.http.okhttp.request.navhome

data class RequestPatientDetail(
    val patientId: Int,
)
