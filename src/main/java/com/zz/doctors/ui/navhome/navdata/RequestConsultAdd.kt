package com.zz.doctors.ui.navhome.navdata

//---------------------  请求数据 ↓ ----------------------------
//医生回复
data class RequestConsultAdd(
    val answerAudio: String,
    val answerAudioLength: String,
    val answerContent: String,
    val answerImages: String,
    val consultId: String,
    val patientId: String
)
