/*
 * Wraps a single nullable patient user id, with value equality.
 */
package com.zz.doctors.http.model

data class LabelGroupSubDTO(
    val patientUserId: String?
)
