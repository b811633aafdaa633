/*
 * Answer record whose nine fields are all nullable, so readers must handle absent values;
 * doctor_id is typed Any.
 */
package com.zz.doctors.http.model

data class ConsultAnswerVOS(
    val answerAudio: String?,
    val answerAudioLength: String?,
    val answerContent: String?,
    val answerImages: String?,
    val consultAnswerTime: String?,
    val consultId: Int?,
    val consultModel: Int?,
    val doctor_id: Any?,
    val id: String?
)
