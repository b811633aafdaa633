package com.zz.doctors.http.okhttp.response.navuser

//个人信息的数据
data class User(
    val cell: String,
    val createdAt: String,
    val deletedAt: String,
    val id: String,
    val loginPwd: String,
    val registerAppId: String,
    val status: Int,
    val updatedAt: String,
    val doctorInfoId: String,
    val idStatus: Int
)
