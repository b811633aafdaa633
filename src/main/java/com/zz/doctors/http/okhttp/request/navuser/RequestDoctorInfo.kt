package com.zz.doctors.http.okhttp.request.navuser

import java.io.Serializable

/**
 * Serializable so the whole object can go through Java serialization; every field is a String or
 * Int.
 */
data class RequestDoctorInfo(
    //生日
    val brithday: String,
    //科室
    val department: String,
    //邮箱
    val email: String,
    //擅长
    val goodCondition: String,
    val hospId: String,
    //医院
    val hospital: String,
    val id:Int,
    //真实名字
    val name: String,
    //用户头像
    val photo: String,
    //职位
    val position: String,
    //医师执照
    val practiceCertificate: String,
    //性别
    val sex: Int,
    //个人简介
    val synopsis: String
): Serializable
