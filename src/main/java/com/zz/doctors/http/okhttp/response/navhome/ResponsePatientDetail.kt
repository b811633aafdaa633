/*
 * Patient detail: identity, illness, groups, binding date and latest doctor suggestion, mostly
 * held as strings.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponsePatientDetail(
    val age: String,
    val bfsResult: Any,
    val bgsResult: Any,
    val bindingDate: String,
    val bpsResult: Any,
    val doctorSuggestCreatedAt: String,
    val doctorSuggestId: String,
    val groupNames: String,
    val illnessName: String,
    val name: String,
    val patientId: String,
    val photo: String,
    val result: Int,
    val sex: String
)
