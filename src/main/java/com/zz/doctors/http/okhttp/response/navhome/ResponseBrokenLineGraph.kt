/*
 * Holds a list of date strings and two Int lists; it implements Serializable.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class ResponseBrokenLineGraph(

    val dateList: List<String>,
    val dbpList: List<Int>,
    val sbpList: List<Int>

):Serializable
