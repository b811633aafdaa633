package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

/**
date (List[String], optional): 日 ,
normalDate (List[String], optional): 展现用的日期
 */
data class ExerciseStatistic(   // 运动统计
    val date: List<String>,
    val normalDate: List<String>,
    val exerciseTime: List<Int> = arrayListOf(),
    val unit:String
): Serializable
