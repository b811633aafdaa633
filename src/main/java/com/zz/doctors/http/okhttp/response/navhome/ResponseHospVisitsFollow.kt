/*
 * One hospital visit entry with its id, time and numeric type.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class ResponseHospVisitsFollow(
    val hospName: String,
    val id: String,
    val visitedAt: String,
    val type : Int,
) : Serializable
