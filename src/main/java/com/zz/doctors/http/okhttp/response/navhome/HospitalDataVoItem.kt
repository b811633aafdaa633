/*
 * One named value with its unit, all three kept as Strings.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class HospitalDataVoItem(
    val name: String,
    val unit: String,
    val value: String
) : Serializable
