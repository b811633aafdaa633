package com.zz.doctors.http.okhttp.response.navhome

/**
 * 搜索 患者 返回类
 */
data class SearchPatientPageFollow(
    val age: String,
    val bfsResult: String,
    val bgsResult: Any,
    val bindingDate: String,
    val bpsResult: String,
    val doctorSuggestCreatedAt: Any,
    val doctorSuggestId: Any,
    val groupNames: String,
    val illnessName: String,
    val name: String,
    val patientId: String,
    val photo: String,
    val result: Int,
    val sex: String,
    val timeOfLastVisit: String?
)
