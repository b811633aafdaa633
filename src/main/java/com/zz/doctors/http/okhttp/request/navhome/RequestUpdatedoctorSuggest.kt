/*
 * Request body that updates one record's diet, life, medication and motion plans for a patient.
 */
package com.zz.doctors.http.okhttp.request.navhome

data class RequestUpdatedoctorSuggest(
    val dietProgramme: String,
    val id: Int,
    val lifeProgramme: String,
    val medicationProgramme: String,
    val motionProgramme: String,
    val patientId: Int
)
