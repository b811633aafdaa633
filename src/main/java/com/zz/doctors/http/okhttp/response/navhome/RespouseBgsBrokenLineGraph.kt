package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

/**
 *   获取患者统计折线图类
 */

data class RespouseBgsBrokenLineGraph(
    val dateList: List<String>,
    val limosisList: List<Int>,
    val nonFastingList: List<Int>
) : Serializable
