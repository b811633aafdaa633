package com.zz.doctors.http.okhttp.request.navuser

//注销账户
data class RequestUserCancel(
    val cellPhone: String = "",
    val verifyCode: String = "",
    val name: String = "",
    val reason: String = "",
    val remark: String = "",
    val registrationId: String = "",
    val type: Int = 0,
    val id: Int = 0
)
