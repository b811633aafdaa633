package com.zz.doctors.http.model

/**
 * Flag fields are integers, 1 for yes and 0 for no.
 */
data class ResponseMyBluetooth(
        val appType: Int, //应用类型
        val isOpenBluetooth: Int, //是否开启蓝牙（1是 0否）
        val isOpenConsult: Int, // 是否开通互联网诊疗证（1是 0否）
        val version: String, //版本号
        val versionCode: String
)
