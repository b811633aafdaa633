package com.zz.doctors.http.okhttp.response.navhome

/**
coverUrl (str, optional): 封面url ,
exerciseLength (str, optional): 时长/分钟 ,
id (str, optional): 课程id ,
name (str, optional): 课程名称
 */
data class ExerciseTextVOS(
    val coverUrl: String,
    val exerciseLength: String,
    val id: String,
    val name: String,
    var isSelected :Boolean =false
)
