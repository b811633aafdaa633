/*
 * Read-only record of one consultation's details; every property is nullable with no default, so
 * each value, null included, must be passed and null-checked when read.
 */
package com.zz.doctors.http.model

data class DataHealthReplyDetails(
    val age: String?,
    val audio: String?,
    val audioLength: String?,
    val consultAnswerVOS: ConsultAnswerVOS?,
    val consultModel: String?,
    val consultTime: String?,
    val content: String?,
    val currentStatus: String?,
    val dictionaryIllnessName: String?,
    val doctorId: String?,
    val id: String?,
    val images: String?,
    val labelNames: List<String>?,
    val name: String?,
    val photo: String?,
    val sex: String?,
    val userId: String?
)
