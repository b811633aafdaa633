/*
 * Holds text and a picture URL tied to doctor and patient IDs; only pictureUrl is non-nullable.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

data class Follow(
    val createdAt: String?,
    val doctorId: String?,
    val id: String?,
    val patientId: String?,
    val pictureUrl: String,
    val text: String?,
    val updatedAt: String?
) : Serializable
