/*
 * Holds dateList with diastolic and systolic integer lists; fields are non-null and Serializable.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class BpsStatistic(
    val dateList: List<String>,
    val dbpList: List<Int>,//舒张压集合
    val sbpList: List<Int>,//收缩压集合
) : Serializable
