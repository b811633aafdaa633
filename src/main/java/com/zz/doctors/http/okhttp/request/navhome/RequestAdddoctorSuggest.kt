/*
 * A plain class, not a data class, so it has no generated equals or copy; it holds four programme
 * texts plus a patient id.
 */
package com.zz.doctors.http.okhttp.request.navhome

class RequestAdddoctorSuggest(
    val dietProgramme: String,
    val lifeProgramme: String,
    val medicationProgramme: String,
    val motionProgramme: String,
    val patientId: Int
)
