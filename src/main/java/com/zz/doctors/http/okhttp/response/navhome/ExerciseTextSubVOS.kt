package com.zz.doctors.http.okhttp.response.navhome

/**
coverUrl (str, optional): 封面URL ,
edition (int, optional): 版本 ,
exerciseId (int, optional): 所属套课id ,
exerciseLength (int, optional): 时长 ,
exerciseUrl (str, optional): 动作视频URL ,
subId (int, optional): 课程id ,
intensity (int, optional): 热量系数 ,
name (str, optional): 名称 ,
sort (int, optional): 排序 ,
tag (int, optional): 业务标签 ,
type (int, optional): 类型 1课程 2休息 0无
 */
data class ExerciseTextSubVOS(
    val coverUrl: String?,
    val edition: Int?,
    val exerciseId: Int?,
    val exerciseLength: Int?,
    val exerciseUrl: String?,
    val intensity: Int?,
    val name: String?,
    val sort: Int?,
    val subId: Int?,
    val tag: Int?,
    val type: Int?
)
