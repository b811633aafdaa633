/*
 * Holds one doctor's profile as an immutable value. Because it is a data class, equality, hashing
 * and copy use every constructor property, and it implements java.io.Serializable.
 */
package com.zz.doctors.http.okhttp.response.navuser

import java.io.Serializable

/**
 * Only id has a default, so callers may omit it. Among the String properties, only idStatus may be
 * null.
 */
data class ResponseDoctorInfo(
        val area: Any,
        val brithday: String,
        val createdAt: Any,
        val department: String,
        val doctorId: String,
        val email: String,
        val goodCondition: String,
        val hospId: String,
        val hospital: String,
        val id: String = "",
        val idStatus: String?,
        val msgContent: String,
        val name: String,
        val opUser: Any,
        val photo: String,
        val position: String,
        val practiceCertificate: String,
        val qrcode: String,
        val sex: Int,
        val age: Int,
        val synopsis: String,
        val updatedAt: Any
) : Serializable
