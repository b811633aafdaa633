package com.zz.doctors.http.okhttp.request.navuser

//修改密码
data class RequestUserResetPwd(
    val cellPhone: String = "",
    val password: String = "",
    val verifyCode: String = ""
)
