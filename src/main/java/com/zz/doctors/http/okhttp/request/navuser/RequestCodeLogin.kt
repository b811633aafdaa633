package com.zz.doctors.http.okhttp.request.navuser

//验证码登录
data class RequestCodeLogin(
    val username: String,
    val verifyCode: String,
    var registrationId: String
)
