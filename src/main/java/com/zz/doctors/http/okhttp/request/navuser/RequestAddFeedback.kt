package com.zz.doctors.http.okhttp.request.navuser

//添加反馈
data class RequestAddFeedback(
    val appType: Int,
    val appVersion: String,
    val content: String,
    val imgUrl: String,
    val type: Int,
    val userAgent: String
)
