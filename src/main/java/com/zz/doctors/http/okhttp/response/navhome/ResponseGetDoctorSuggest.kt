/*
 * Carries one doctor suggestion record as immutable values; every field is a String except
 * lifeImages, which is typed Any and needs a cast.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseGetDoctorSuggest(
    val createdAt: String,
    val dietProgramme: String,
    val doctorId: String,
    val id: String,
    val lifeImages: Any,
    val lifeProgramme: String,
    val medicationProgramme: String,
    val motionProgramme: String,
    val patientId: String,
    val updatedAt: String,
    val weekReportId: String
)
